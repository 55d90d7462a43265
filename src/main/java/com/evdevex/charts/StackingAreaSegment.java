/*
 * Fills the band between a bottom list and a top list of y values over shared x values. setData
 * stores the lists and widens the series axis range to cover the band. Once the series has at
 * least two points, onLayout builds the fill outline, and when a stroke is set it also adds a line
 * along the top values only. Hit testing reports no hit for any touch.
 */
package com.evdevex.charts;

import java.util.ArrayList;

/**
 * The class <code>StackingAreaSegment</code> represents a segment that provides functionality to draw 
 * a stacked area between its top and bottom values.
 */
public class StackingAreaSegment extends AreaSegment {

	/**
	 * Holds the list of top y-values
	 */
	private ArrayList<Double> topValues;

	/**
	 * Holds the list of bottom y-values
	 */
	private ArrayList<Double> bottomValues;


	/**
	 * Returns the list of top y-coordinate values of current segment.
	 * 
	 * @return  list of top y-coordinate values of current segment
	 */
	public ArrayList<Double> getTopValues() {
		return topValues;
	}

	/**
	 * Returns the list of bottom y-coordinate values of current segment.
	 * 
	 * @return list of bottom y-coordinate values of current segment
	 */
	public ArrayList<Double> getBottomValues() {
		return bottomValues;
	}

	/**
	 * Sets the data of the segment and updates the axis ranges of the series.
	 * 
	 * @param xValues
	 * 			list of x-values
	 * @param topValues 
	 * 			list of top y-values
	 * @param bottomValues 
	 * 			list of bottom y-values
	 */
	public void setData(ArrayList<Double> xValues, ArrayList<Double> topValues,
			ArrayList<Double> bottomValues) {
		// The lists are stored by reference, and topValues and bottomValues must each hold at
		// least xValues.size() entries.
		this.xValues = xValues;
		this.topValues = topValues;
		this.bottomValues = bottomValues;
		dataCount = xValues.size();

		double xMin = Double.MAX_VALUE;
		double xMax = -Double.MAX_VALUE;

		double yMin = Double.MAX_VALUE;
		double yMax = -Double.MAX_VALUE;

		// In indexed mode the x range is the point positions rather than the x values; for
		// example, a series of 5 points gives 0 to 4.
		if (series.isIndexed()) {
			xMin = 0;
			xMax = series.mDataCount - 1;

			for (int i = 0; i < dataCount; i++) {
				double topValue = topValues.get(i);
				double bottomValue = bottomValues.get(i);

				yMax = topValue > yMax ? topValue : yMax;
				yMin = topValue < yMin ? topValue : yMin;

				yMax = bottomValue > yMax ? bottomValue : yMax;
				yMin = bottomValue < yMin ? bottomValue : yMin;
			}
		} else {
			for (int i = 0; i < dataCount; i++) {
				double xValue = xValues.get(i); 
				double yValue = topValues.get(i);
				double bottomValue = bottomValues.get(i);

				xMax = xValue > xMax ? xValue : xMax;
				xMin = xValue < xMin ? xValue : xMin;

				yMax = yValue > yMax ? yValue : yMax;
				yMin = yValue < yMin ? yValue : yMin;

				yMax = bottomValue > yMax ? bottomValue : yMax;
				yMin = bottomValue < yMin ? bottomValue : yMin;
			}
		}
		// The segment's extent is merged with the existing series bounds, so earlier ranges are
		// kept and only widened.
		series.xAxisMin = Math.min(xMin, series.xAxisMin);
		series.xAxisMax = Math.max(xMax, series.xAxisMax);
		series.yAxisMin = Math.min(yMin, series.yAxisMin);
		series.yAxisMax = Math.max(yMax, series.yAxisMax);
	}

	@Override
	void generateInteriorPoints() {
		// Traces the bottom values forward, then the top values backward.
		fillPath.reset();
		// For three points the outline visits bottom 0, 1, 2 and then top 2, 1, 0. Filling closes
		// it back to bottom 0, painting the band between the two lines. At least one point is
		// required, and onLayout calls this only when the series has more than one.
		fillPath.moveTo(series.transformToVisibleX(xValues.get(0), bottomValues.get(0)),
				series.transformToVisibleY(xValues.get(0), bottomValues.get(0)));

		for (int i = 1; i < dataCount; i++) {
			fillPath.lineTo(series.transformToVisibleX(xValues.get(i), bottomValues.get(i)),
					series.transformToVisibleY(xValues.get(i), bottomValues.get(i)));
		}

		for (int i = dataCount - 1; i >= 0; i--) {
			fillPath.lineTo(series.transformToVisibleX(xValues.get(i), topValues.get(i)),
					series.transformToVisibleY(xValues.get(i), topValues.get(i)));
		}
	}

	@Override
	public void onLayout() {
		if (series.mDataCount > 1 && !isEmpty) {
			generateInteriorPoints();

			if (mStrokeWidth > 0 && mStrokeColor != 0) {

				// generate points for top line
				generateStrokePoints(xValues, topValues);
			}
		}
	}


	@Override
	protected int hitTest(float xPoint, float yPoint) {
		// -1 is returned for every point, whatever its position.
		return -1;
	}
}
