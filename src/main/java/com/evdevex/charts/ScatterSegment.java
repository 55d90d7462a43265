/*
 * Holds one scatter point drawn as an ellipse. setData stores the point's data values and size,
 * and widens the owning series' axis min and max. onLayout turns those values into screen
 * coordinates and a bounding rectangle, which onDraw and hitTest then use. The segment reads and
 * writes state on mSeries, so mSeries must be assigned before setData is called. Points outside
 * the visible x range get NaN coordinates, and onDraw checks for these to skip drawing.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * The <code>ScatterSegment</code> is used to customize the selected scatter
 * points.
 * 
 */
public class ScatterSegment extends ChartSegment {

	protected ScatterSeries mSeries;

	/** @exclude Get or sets X-value */
	double mX1;

	/** @exclude Get or sets Y-value */
	double mY1;

	/** @exclude Get scatter ellipse width */
	float mScatterWidth;

	/** @exclude Get scatter ellipse height */
	float mScatterHeight;

	float mX1Pos;

	float mY1Pos;

	RectF mRectF = new RectF();

	RectF mActualRect = new RectF();

	/**
	 * Gets x-coordinate value of center of the scatter ellipse.
	 * 
	 * @return
	 */
	public float getCenterX() {
		return mX1Pos;
	}

	/**
	 * Gets y-coordinate value of center of the scatter ellipse.
	 * 
	 * @return
	 */
	public float getCenterY() {
		return mY1Pos;
	}

	/**
	 * Gets scatter ellipse width.
	 * 
	 * @return
	 */
	public float getScatterWidth() {
		return mScatterWidth;
	}

	/**
	 * Gets scatter ellipse height.
	 * 
	 * @return
	 */
	public float getScatterHeight() {
		return mScatterHeight;
	}

	/** @exclude Initializing scatter segment data. */
	public void setData(double xValue, double yValue, float scatterWidth,
			float scatterHeight) {
		mX1 = xValue;
		mY1 = yValue;
		mScatterWidth = scatterWidth;
		mScatterHeight = scatterHeight;
		updateMinMax();
	}

	/**
	 * Each bound can only grow here. For example, with xAxisMin 5, an mX1 of 3 makes xAxisMin 3,
	 * while an mX1 of 7 leaves it alone.
	 */
	private void updateMinMax() {

		if (mX1 < mSeries.xAxisMin)
			mSeries.xAxisMin = mX1;
		if (mY1 < mSeries.yAxisMin)
			mSeries.yAxisMin = mY1;
		if (mX1 > mSeries.xAxisMax)
			mSeries.xAxisMax = mX1;
		if (mY1 > mSeries.yAxisMax)
			mSeries.yAxisMax = mY1;
	}

	/** @exclude Computes the scatter segment position and bounds */
	@Override
	public void onLayout() {
		ChartAxis xAxis = mSeries.getActualXAxis();
		double xStart = xAxis.mVisibleRange.mStart;
		double xEnd = xAxis.mVisibleRange.mEnd;
		// Only the x value is checked against the visible range. A point outside it gets NaN for
		// both coordinates, so the rectangle set below becomes NaN too.
		if (mX1 >= xStart && mX1 <= xEnd) {
			mX1Pos = mSeries.transformToVisibleX(mX1, mY1);
			mY1Pos = mSeries.transformToVisibleY(mX1, mY1);
		}

		else {
			mY1Pos = Float.NaN;
			mX1Pos = Float.NaN;
		}

		mRectF.set(mX1Pos - mScatterWidth / 2, mY1Pos - mScatterHeight / 2,
				mX1Pos + mScatterWidth / 2, mY1Pos + mScatterHeight / 2);

	}

	/** @exclude Overrides base class method */
	@Override
	public void onDraw(Canvas canvas) {
		// A NaN top marks a point that was laid out outside the visible x range.
		if (!Double.isNaN(mRectF.top)) {
			if (mSeries.canAnimate()) {
				// While animating, the oval is scaled about its centre by mAnimationValue. For
				// example, a 10x10 rect at value 0.5 becomes 5x5 with the same centre.
				float newWidth = mRectF.width() * mAnimationValue;
				float newHeight = mRectF.height() * mAnimationValue;
				float left = mRectF.centerX() - newWidth / 2;
				float right = mRectF.centerX() + newWidth / 2;
				float top = mRectF.centerY() - newHeight / 2;
				float bottom = mRectF.centerY() + newHeight / 2;
				mActualRect.set(left, top, right, bottom);
			} else 
				mActualRect.set(mRectF);
			canvas.drawOval(mActualRect, getFillPaint());
			// The outline is drawn only when the stroke width is positive and the stroke color is
			// non-zero.
			if (mStrokeWidth > 0 && mStrokeColor != 0)
				canvas.drawOval(mActualRect, getStrokePaint());
		}
	}

	/** @exclude Overrides base class method */
	@Override
	protected int hitTest(float x, float y) {
		double offsetX = x - mX1Pos;
		double offsetY = y - mY1Pos;

		// This is the ellipse test (dx/a)^2 + (dy/b)^2 <= 1, with the half-width and half-height
		// as radii. For an 8x8 marker, a touch 3 px right and 3 px down gives 9/16 + 9/16 = 1.125,
		// which is a miss.
		double dx = Math.pow(offsetX, 2) / Math.pow(mScatterWidth / 2, 2);
		double dy = Math.pow(offsetY, 2) / Math.pow(mScatterHeight / 2, 2);
		if (dx + dy <= 1) {
			// A hit returns this segment's position in the series' segment list; -1 means no hit.
			return mSeries.getChartSegments().indexOf(this);
		}
		return -1;
	}

}
