/*
 * Turns the series' x and y values into step-shaped filled areas, and places data marker labels
 * and tooltips over them. createSegments splits the points into runs separated by NaN y values,
 * and each run becomes one StepAreaSegment whose series field points back to this series.
 * updateRange pulls the lower y bound down to zero so the filled area has a baseline inside the
 * axis. Label placement, connector end points, point lookup and tooltip lookup all convert between
 * data values and pixels through the actual x and y axes and the chart area's series bounds.
 */
package com.evdevex.charts;

import android.content.Context;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * The <b>StepAreaSeries</b> will render the area chart in step. It is like area chart but the
 * connection between the points is made in step pattern. A step Area Series is created and added to
 * Chart as shown in the following code.
 * <p/>
 * <b>StepAreaSeries stepAreaSeries = new StepAreaSeries();
 * <p/>
 * ChartViewModel viewModel = new ChartViewModel();
 * <p/>
 * stepAreaSeries.setItemsSource(viewModel.getData());
 * <p/>
 * stepAreaSeries.setXValuePath("XValue");
 * <p/>
 * stepAreaSeries.setYValuePath("YValue");
 * <p/>
 * sfChart.getSeries().add(stepAreaSeries);</b>
 * <p/>
 * ChartViewModel class will provide the collection. You can set XValuePath and YValuePath of the
 * series
 */
public class StepAreaSeries extends XyDataSeries {

	public void setStrokeColor(int value) {
		// The strokeColor field is inherited. onColorChanged runs only when the colour really
		// changes, so setting the same colour again does nothing.
		if (strokeColor != value) {
			strokeColor = value;
			onColorChanged();
		}
	}

	public int getStrokeColor() {
		return strokeColor;
	}
	
	// #region Constructor

	/**
	 * Initializes a new instance of the StepAreaSeries class.
	 */
	public StepAreaSeries() {
		super();
		// Anti-aliasing smooths the sloped and curved edges the paint draws.
		mPaint.setAntiAlias(true);
	}

	// #endregion

	// #region Overrides

	/**
	 * Updates the range of the Y values in a series.
	 */
	@Override
	void updateRange() {
		// The base class computes the y range from the data first; this override then only adjusts
		// its start.
		super.updateRange();

		if (mYRange != null) {
			double yStart = mYRange.mStart;
			// A range that starts above zero is stretched down to zero so the area fills to the
			// baseline. For example, 5..20 becomes 0..20, while -3..20 stays as it is.
			if (yStart > 0)
				yStart = 0;
			// A new DoubleRange is built rather than changing the old one, keeping the same end
			// value.
			mYRange = new DoubleRange(yStart, mYRange.mEnd);
		}
	}

	/**
	 * Creates Series segments.
	 */
	@Override
	protected void createSegments() {
		double[] xValues = getXValues();
		double[] yValues = getYValues();

		createStepLineAreaSegment(xValues, yValues);
	}

	// #endregion

	// #region Private Methods

	private void createStepLineAreaSegment(double[] xValues, double[] yValues) {
		// Both lists are created together and set back to null when a run ends, so a null
		// segXValues means no run is open.
		ArrayList<Double> segXValues = null;
		ArrayList<Double> segYValues = null;

		// Traced for y = [1, 2, NaN, 4]: indices 0 and 1 form one segment, index 2 ends it and
		// gets an empty-point segment, and index 3 forms a second segment when the loop reaches
		// the last point.
		for (int i = 0; i < mDataCount; i++) {
			if (!Double.isNaN(yValues[i])) {
				if (segXValues == null) {
					segXValues = new ArrayList<Double>();
					segYValues = new ArrayList<Double>();
				}

				segXValues.add(xValues[i]);
				segYValues.add(yValues[i]);
			}

			// A run closes either at a NaN point or at the last point, so a run that reaches the
			// end of the data is never lost.
			if (Double.isNaN(yValues[i]) || i == mDataCount - 1) {
				if (segXValues != null) {
					StepAreaSegment stepAreaSegment = (StepAreaSegment) createSegment();
					// The segment needs its series reference before setData, which reads it.
					stepAreaSegment.series = this;
					stepAreaSegment.setData(segXValues, segYValues);
					mChartSegments.add(stepAreaSegment);
					segXValues = null;
				}

				if (Double.isNaN(yValues[i])) {
					createEmptyPointSegment(xValues[i], yValues[i]);
					// Clearing the list again makes sure the next valid point starts a new run and
					// does not join the one before the gap.
					segXValues = null;
				}
			}
		}

	}

	/**
	 * Builds a one-point segment for a NaN y value and marks it with isEmpty, so it stays apart
	 * from the runs of valid points around it.
	 */
	private void createEmptyPointSegment(double xValue, double yValue) {

		// Creates area segment here for Empty Points.
		ArrayList<Double> segXValues = new ArrayList<Double>();
		ArrayList<Double> segTopValues = new ArrayList<Double>();

		segXValues.add(xValue);
		segTopValues.add(yValue);

		StepAreaSegment stepAreaSegment = (StepAreaSegment) createSegment();
		stepAreaSegment.series = this;
		stepAreaSegment.isEmpty = true;
		stepAreaSegment.setData(segXValues, segTopValues);
	}

	// #endregion

	// #region Protected Methods

	/**
	 * Creates individual sgement.
	 */
	@Override
	protected ChartSegment createSegment() {
		return new StepAreaSegment();
	}

	/**
	 * Gets the renderer of this series.
	 */
	@Override
	public ChartRenderer getRenderer(Context context) {
		// The base call sets up mSeriesRenderer; this override only changes the layer type of its
		// view.
		super.getRenderer(context);

		// Renders the series view in a software layer.
		mSeriesRenderer.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		return mSeriesRenderer;
	}

	@Override
	boolean isIndividualSegment() {
		return false;
	}

	// #endregion
	@Override
	public int getDataPointIndex(float x, float y) {
		// Touch coordinates are shifted into series-local space so they can be compared with the
		// axes' valueToPoint results.
		float xPos = x - mArea.getSeriesBounds().left;
		float yPos = y - mArea.getSeriesBounds().top;
		// This is a linear scan that returns the first point whose pixel position lies within a
		// box the size of the stroke width around the touch. It returns -1 if no point does.
		for (int i = 0; i < mDataCount; i++) {
			float pixelX = getActualXAxis().valueToPoint(getXValues()[i]);
			float pixelY = getActualYAxis().valueToPoint(getYValues()[i]);
			if (ChartSegment.isRectContains(pixelX, pixelY, xPos, yPos, getStrokeWidth())) {
				return i;
			}
		}

		return -1;
	}

	@Override
	void drawInnerLabel(int index, DataMarkerLabel label, String formattedLabel, float xPos, float yPos,
			float labelWidth, float labelHeight, double value, float padding) {
		{
			// Inner placement is handed to the shared area helper, which receives this series and
			// the raw label geometry.
			ChartDataMarkerHelper.drawAreaInnerPosition(this, index, label, formattedLabel, xPos, yPos, labelWidth,
					labelHeight, value, padding);
		}

	}

	@Override
	void drawOuterLabel(int index, DataMarkerLabel label, String formattedLabel, float xPos, float yPos,
			float labelWidth, float labelHeight, double value, float padding) {

		ChartDataMarkerHelper.drawAreaOuterPosition(this, index, label, formattedLabel, xPos, yPos, labelWidth,
				labelHeight, value, padding);

	}

	@Override
	void drawAutoLabel(int index, DataMarkerLabel dataMarkerLabel, String formattedLabel, float xPos, float yPos,
			float labelWidth, float labelHeight, double value, float padding) {
		// The label moves away from the area along the value axis. In the normal layout a positive
		// value moves it up by half its height plus padding, and zero or negative moves it down.
		// In the transposed layout the shift is horizontal instead.
		if (isActualTransposed()) {
			if (value > 0) {
				xPos = xPos + labelWidth / 2 + padding;
			} else {
				xPos = xPos - (labelWidth / 2) - padding;
			}
		} else {
			if (value > 0) {
				yPos = yPos - (labelHeight / 2) - padding;
			} else {
				yPos = yPos + labelHeight / 2 + padding;
			}
		}

		// The label is kept inside the series clip rectangle horizontally. For example, with width
		// 40, padding 5 and xPos 10, the check gives 10 - 20 - 5 = -15 <= 0, so xPos becomes 25.
		if (xPos - labelWidth / 2 - padding <= 0) {
			xPos = labelWidth / 2 + padding;
		} else if (xPos + labelWidth / 2 + padding >= mArea.mSeriesClipRect.width()) {
			xPos = mArea.mSeriesClipRect.width() - labelWidth / 2 - padding;
		}

		// The top check subtracts the full label height. With height 20, padding 5 and yPos 20, it
		// gives 20 - 20 - 5 = -5, so yPos becomes 15.
		if (yPos - labelHeight - padding <= 0) {
			yPos = labelHeight / 2 + padding;
		} else if (yPos + labelHeight / 2 + padding >= mArea.mSeriesClipRect.height()) {
			yPos = mArea.mSeriesClipRect.height() - labelHeight / 2 - padding;
		}

		setDataMarkerLabel(index, dataMarkerLabel, formattedLabel, xPos, yPos);

	}

	@Override
	float getConnectorLineEndPointX(int index, float x, double value, float angle, float connectorHeight) {
		// The connector ends connectorHeight pixels from x along the given angle; at angle 0 that
		// is x + connectorHeight.
		return (float) (x + connectorHeight * Math.cos(angle));
	}

	@Override
	float getConnectorLineEndPointY(int index, float y, double value, float angle, float connectorHeight) {

		// The vertical direction flips with the sign of the value and the label position. Inner
		// labels of positive values go down (y grows), while outer labels of positive values go
		// up. With height 10 and angle π/2, an outer positive label ends at y - 10.
		if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
			return value > 0 ? (float) (y + connectorHeight * Math.sin(angle))
					: (float) (y - connectorHeight * Math.sin(angle));
		} else {
			return value > 0 ? (float) (y - connectorHeight * Math.sin(angle))
					: (float) (y + connectorHeight * Math.sin(angle));
		}

	}

	@Override
	int getTooltipIndex(float x, float y) {
		for (ChartSegment segment : getChartSegments()) {
			StepAreaSegment stepAreaSegment = ((StepAreaSegment) segment);
			// The touch is shifted by both the series bounds and the chart padding before the
			// segment's path hit test.
			if (stepAreaSegment.isPathSelected(x - (mArea.getSeriesBounds().left + mArea.getPaddingLeft()),
					y - (mArea.getPaddingTop() + mArea.getSeriesBounds().top))) {

				// Taking the nearest chart point
				List<ChartDataPoint> dataPoints = findNearestChartPoints((x - mArea.getPaddingLeft()),
						(y - mArea.getPaddingTop()));
				// After a hit, the nearest chart point found for the padding-adjusted touch is
				// looked up in the data source by indexOf. That lookup gives -1 if the point is
				// not found in the list.
				return ((List) getDataSource()).indexOf(dataPoints.get(0));
			}
		}
		return -1;
	}
}
