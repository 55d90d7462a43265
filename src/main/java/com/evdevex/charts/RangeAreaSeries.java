/*
 * Renders a range area series by splitting its x, high and low arrays into runs of points and
 * giving each run to a RangeAreaSegment. createSegments reads the arrays and hands them to
 * createRangeAreaSegment, which assigns each segment's series before setData so the segment can
 * widen this series' axis bounds. Touch handling maps screen points to data indices, either by
 * nearness to a high or low point or by hit-testing the filled segment paths.
 */
package com.evdevex.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Range area series will cover the area
 * between the high and low values of a data point with some color filled
 */

public class RangeAreaSeries extends RangeSeriesBase {

	/**
	 * onColorChanged runs only when the color actually differs.
	 */
	public void setStrokeColor(int StrokeColor) {
		if (this.strokeColor != StrokeColor) {
			this.strokeColor = StrokeColor;
			onColorChanged();
		}
	}

	public int getStrokeColor() {
		return this.strokeColor;
	}

	public RangeAreaSeries() {
		super();
		mPaint.setAntiAlias(true);
		setAlpha(0.6f);
		// White is the default stroke; RangeAreaSegment draws a white stroke in the segment's own
		// color.
		strokeColor = Color.WHITE;
	}

	@Override
	protected void createSegments() {
		double[] xValues = this.getXValues();
		double[] highValues = this.getHighValues();
		double[] lowValues = this.getLowValues();
		createRangeAreaSegment(xValues, highValues, lowValues);
	}

	private final void createRangeAreaSegment(double[] xValues,
			double[] highValues, double[] lowValues) {
		// Lists for the run being collected; null means no run is open.
		ArrayList<Double> segXValues = null, segHighValues = null, segLowValues = null;
		for (int i = 0; i < mDataCount; i++) {
			// A point joins the run unless its high or low is NaN; if just one is NaN the point is
			// skipped but the run continues.
			if (!Double.isNaN(highValues[i]) && !Double.isNaN(lowValues[i])) {
				if (segXValues == null) {
					segXValues = new ArrayList<Double>();
					segHighValues = new ArrayList<Double>();
					segLowValues = new ArrayList<Double>();
				}
				segXValues.add(xValues[i]);
				segHighValues.add(highValues[i]);
				segLowValues.add(lowValues[i]);
			}
			// The run closes at a point where both values are NaN, or at the last index. For
			// high/low pairs valid, valid, NaN/NaN, valid this yields runs [0,1] and [3], plus an
			// empty-point segment for index 2.
			if ((Double.isNaN(highValues[i]) && Double.isNaN(lowValues[i]))
					|| i == mDataCount - 1) {
				if (segXValues != null) {
					RangeAreaSegment rangeAreaSegment = (RangeAreaSegment) createSegment();
					rangeAreaSegment.series = this;
					rangeAreaSegment.setData(segXValues, segHighValues,
							segLowValues);
					mChartSegments.add(rangeAreaSegment);
					// Resetting to null makes the next valid point start fresh lists, so no two
					// segments share lists.
					segXValues = null;
				}

				if (Double.isNaN(highValues[i]) && Double.isNaN(lowValues[i])) {
					createEmptyPointSegment(xValues[i], highValues[i],
							lowValues[i]);
					segXValues = null;
				}
			}
		}
	}

	/**
	 * Builds a one-point segment flagged isEmpty and runs setData, so its x value still widens the
	 * axis bounds; it is not added to mChartSegments.
	 */
	private void createEmptyPointSegment(double xValues, double highValues,
			double lowValues) {
		ArrayList<Double> segXValues = new ArrayList<Double>();
		ArrayList<Double> seghighValues = new ArrayList<Double>();
		ArrayList<Double> seglowValues = new ArrayList<Double>();
		segXValues.add(xValues);
		seghighValues.add((Double) highValues);
		seglowValues.add(lowValues);
		RangeAreaSegment rangeAreaSegment = (RangeAreaSegment) createSegment();
		rangeAreaSegment.series = this;
		rangeAreaSegment.isEmpty = true;
		rangeAreaSegment.setData(segXValues, seghighValues, seglowValues);
	}

	@Override
	protected ChartSegment createSegment() {
		return new RangeAreaSegment();
	}

	@SuppressLint("NewApi")
	@Override
	public ChartRenderer getRenderer(Context context) {
		super.getRenderer(context);
		this.mSeriesRenderer.getView().setLayerType(View.LAYER_TYPE_SOFTWARE,
				null);
		return (ChartRenderer) mSeriesRenderer;
	}

	@Override
	boolean isIndividualSegment() {
		return false;
	}

	@Override
	public int getDataPointIndex(float x, float y) {
		// Converts the touch to coordinates relative to the series bounds.
		float xLoc = x - this.mArea.getSeriesBounds().left;
		float yLoc = y - this.mArea.getSeriesBounds().top;
		float pointX, highY, lowY;
		// Returns the first index, in data order, whose high or low point lies within the
		// stroke-width box around the touch, or -1 if none does.
		for (int i = 0; i < mDataCount; i++) {
			pointX = this.getActualXAxis().valueToPoint(
					this.getXValues()[i]);
			highY = this.getActualYAxis().valueToPoint(
					this.getHighValues()[i]);
			lowY = this.getActualYAxis().valueToPoint(
					this.getLowValues()[i]);
			if (ChartSegment.isRectContains(pointX, highY, xLoc, yLoc,
					getStrokeWidth())
					|| ChartSegment.isRectContains(pointX, lowY, xLoc, yLoc,
							getStrokeWidth()))
				return i;
		}

		return -1;
	}

	@Override
	int getTooltipIndex(float x, float y) {
		for (ChartSegment segment : this.getChartSegments()) {
			// The path test subtracts both the series bounds and the padding, while
			// findNearestChartPoints gets the point minus padding only.
			if (((RangeAreaSegment) segment)
					.isPathSelected(
							(x - (this.mArea.getSeriesBounds().left + this.mArea
									.getPaddingLeft())),
							(y
									- (this.mArea.getPaddingTop() + this.mArea
											.getSeriesBounds().top)))) {
				List<ChartDataPoint> points = this.findNearestChartPoints(x
						- this.mArea.getPaddingLeft(), y
						- this.mArea.getPaddingTop());
				// The first nearest point's position in the data source list is returned; indexOf
				// gives -1 if it is not there.
				return ((List) getDataSource()).indexOf(points.get(0));
			}
		}
		return -1;
	}
}
