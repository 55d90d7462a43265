/*
 * Holds one step of a step line between two consecutive data points and draws it as a horizontal
 * run followed by a vertical rise at the second point's x. setData stores the raw values and
 * widens the owning series' axis bounds, so mStepLineSeries must be set first. onLayout turns the
 * values into pixels through the series' transform methods, and onDraw and hitTest use those
 * pixels.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

public class StepLineSegment extends ChartSegment {
	private double mX1, mY1, mX2, mY2;
	private float mX1Pos, mY1Pos, mX2Pos, mY2Pos;
	StepLineSeries mStepLineSeries;
	ChartAxis mXAxis;
	ChartAxis mYAxis;

	public float getX1() {
		return mX1Pos;
	}

	public float getY1() {
		return mY1Pos;
	}

	public float getX2() {
		return mX2Pos;
	}

	public float getY2() {
		return mY2Pos;
	}

	/**
	 * The points array is read as x1, y1, x2, y2. For a single-point series, x2 and y2 are NaN.
	 */
	public void setData(double[] points) {
		mX1 = points[0];
		mY1 = points[1];
		mX2 = points[2];
		mY2 = points[3];
		updateMinMax();
	}

	private void updateMinMax() {
		// The x bounds use only mX1 for the minimum and mX2 for the maximum. Any comparison with
		// NaN is false, so a NaN second point leaves the bounds unchanged.
		if (mX1 < mStepLineSeries.xAxisMin)
			mStepLineSeries.xAxisMin = mX1;

		if (mX2 > mStepLineSeries.xAxisMax)
			mStepLineSeries.xAxisMax = mX2;

		if (mY1 < mStepLineSeries.yAxisMin)
			mStepLineSeries.yAxisMin = mY1;

		if (mY1 > mStepLineSeries.yAxisMax)
			mStepLineSeries.yAxisMax = mY1;

		if (mY2 < mStepLineSeries.yAxisMin)
			mStepLineSeries.yAxisMin = mY2;

		if (mY2 > mStepLineSeries.yAxisMax)
			mStepLineSeries.yAxisMax = mY2;
	}

	@Override
	public void onLayout() {
		mXAxis = mStepLineSeries.getActualXAxis();
		double start = mXAxis.mVisibleRange.mStart;
		double end = mXAxis.mVisibleRange.mEnd;
		// Pixels are recomputed only when at least one end of the step lies inside the axis'
		// visible range, or the step spans all of it.
		if ((mX1 >= start && mX1 <= end) || (mX2 >= start && mX2 <= end) || (mX1 <= start && mX2 >= end)) {
			mX1Pos = mStepLineSeries.transformToVisibleX(mX1, mY1);
			mY1Pos = mStepLineSeries.transformToVisibleY(mX1, mY1);
			mX2Pos = mStepLineSeries.transformToVisibleX(mX2, mY2);
			mY2Pos = mStepLineSeries.transformToVisibleY(mX2, mY2);
		} else {
			mX1Pos = Float.NaN;
			mY1Pos = Float.NaN;
		}

	}

	@Override
	protected Paint getStrokePaint() {
		Paint paint = super.getStrokePaint();
		paint.setColor(mColor);
		// A square cap stretches each line half a stroke width past its ends, so the horizontal
		// and vertical parts meet at the corner without a notch.
		paint.setStrokeCap(Paint.Cap.SQUARE);
		return paint;
	}

	@Override
	public void onDraw(Canvas canvas) {
		mStepLineSeries.animateSeriesClipRect(canvas);
		// Both lines use mY1Pos for the corner. For (0,1) to (2,3) this draws (0,1)-(2,1) and then
		// (2,1)-(2,3).
		canvas.drawLine(mX1Pos, mY1Pos, mX2Pos, mY1Pos, getStrokePaint());
		canvas.drawLine(mX2Pos, mY1Pos, mX2Pos, mY2Pos, getStrokePaint());
	}

	@Override
	protected int hitTest(float x, float y) {
		// A hit on the start point returns this segment's index, which matches its data point
		// index because segment i starts at point i.
		if (isRectContains(mX1Pos, mY1Pos, x, y, mStepLineSeries.getStrokeWidth()))
			return mStepLineSeries.getChartSegments().indexOf(this);
		else if (((mStepLineSeries.getChartSegments().indexOf(this) == (mStepLineSeries.getChartSegments().size() - 1)))
				&& isRectContains(mX2Pos, mY2Pos, x, y, mStepLineSeries.getStrokeWidth())) {

			// Only the last segment also tests its end point, and it reports that point as index +
			// 1, the final data point.
			return mStepLineSeries.getChartSegments().indexOf(this) + 1;
		}

		return -1;

	}
}
