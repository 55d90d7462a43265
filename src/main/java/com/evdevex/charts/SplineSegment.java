/*
 * Holds one cubic Bezier piece of a spline line, running between two data points with two control
 * points, all in data coordinates. setData stores them and widens the owning series axis range, so
 * mSeries must be set before it is called. onLayout maps the points to pixels and builds path.
 * onDraw strokes that path, and hitTest compares a touch against the cached pixel end points.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The class <code>SplineSegment</code> represents a segment that provides functionality to draw cubic 
 * spline curve using start point, end point and control points.
 */
public class SplineSegment extends ChartSegment {
	
	/**
	* Holds starting point of the segment
	*/
	float startX;

	/**
	* Holds starting point of the segment
	*/
	float startY;

	/**
	* Holds ending point of the segment
	*/
	float endX;

	/**
	* Holds ending point of the segment
	*/
	float endY;

	/**
	* x-coordinate of first data point  
	*/
	double mStartPointX;

	/**
	* y-coordinate of first data point
	*/
	double mStartPointY;

	/**
	* x-coordinate of control point
	*/
	double mStartControlPointX;

	/**
	* y-coordinate of control point
	*/
	double mStartControlPointY;

	/**
	* x-coordinate of control point
	*/
	double mEndControlPointX;

	/**
	* y-coordinate of control point
	*/
	double mEndControlPointY;

	/**
	* x-coordinate of second data point
	*/
	double mEndPointX;

	/**
	* y-coordinate of second data point
	*/
	double mEndPointY;

	/**
	 * The path is reset and rebuilt on every onLayout; onDraw strokes whatever the last layout
	 * produced.
	 */
	Path path = new Path();
	SplineSeries mSeries;
	ChartAxis xAxis;
	ChartAxis yAxis;

	/**
	* Holds start point of x-coordinates of spline segment 
	*/
	public float getX1() {
		// These getters return pixel values set by onLayout; before the first layout they are 0.
		return startX;
	}

	/**
	* Holds start point of y-coordinates of spline segment
	*/
	public float getY1() {
		return startY;
	}

	/**
	* Holds end point of x-coordinates of spline segment
	*/
	public float getX2() {
		return endX;
	}

	/**
	 * Holds end point of y-coordinates of spline segment
	 */
	public float getY2() {
		return endY;
	}

	/**
	* Sets the start point, end point and control points of the cubic spline curve
	* and updates the axis ranges of the series.
	* 
	* @param startPointX
	* 			x-coordinate of first data point
	* @param startPointY
	* 			y-coordinate of first data point
	* @param startControlPointX
	* 			x-coordinate of start control point
	* @param startControlPointY
	* 			y-coordinate of start control point
	* @param endControlPointX
	* 			x-coordinate of end control point
	* @param endControlPointY
	* 			y-coordinate of end control point
	* @param endPointX
	* 			x-coordinate of second data point
	* @param endPointY
	* 			y-coordinate of second data point
	*/
	public void setData(double startPointX, double startPointY, double startControlPointX, double startControlPointY,
			double endControlPointX, double endControlPointY, double endPointX, double endPointY) {

		// For a series with a single data point, every control and end coordinate arrives as NaN.
		this.mStartPointX = startPointX;
		this.mStartControlPointX = startControlPointX;
		this.mEndControlPointX = endControlPointX;
		this.mEndPointX = endPointX;

		this.mStartPointY = startPointY;
		this.mStartControlPointY = startControlPointY;
		this.mEndControlPointY = endControlPointY;
		this.mEndPointY = endPointY;

		updateMinMax();
	}

	/**
	 * update min-max values of the series
	 */
	private void updateMinMax() {
		// Comparisons with NaN are false, so a single-point segment's NaN values leave the range
		// unchanged and only its start point counts. The y range includes both control points
		// because the curve can leave the span between its end points.
		if (mSeries.xAxisMin > mStartPointX) {
			mSeries.xAxisMin = mStartPointX;
		}

		if (mSeries.xAxisMax < mEndPointX) {
			mSeries.xAxisMax = mEndPointX;
		}

		if (mSeries.yAxisMin > mStartPointY) {
			mSeries.yAxisMin = mStartPointY;
		}

		if (mSeries.yAxisMin > mStartControlPointY) {
			mSeries.yAxisMin = mStartControlPointY;
		}
		if (mSeries.yAxisMin > mEndControlPointY) {
			mSeries.yAxisMin = mEndControlPointY;
		}
		if (mSeries.yAxisMin > mEndPointY) {
			mSeries.yAxisMin = mEndPointY;
		}
		
		if (mSeries.yAxisMax < mStartPointY) {
			mSeries.yAxisMax = mStartPointY;
		}
		if (mSeries.yAxisMax < mStartControlPointY) {
			mSeries.yAxisMax = mStartControlPointY;
		}
		if (mSeries.yAxisMax < mEndControlPointY) {
			mSeries.yAxisMax = mEndControlPointY;
		}
		if (mSeries.yAxisMax < mEndPointY) {
			mSeries.yAxisMax = mEndPointY;
		}
	}

	/**
	 * Layout must run after setData, since it maps the stored data values. Each point is passed to
	 * both transform calls with its x and y together.
	 */
	@Override
	public void onLayout() {
		xAxis = mSeries.getActualXAxis();
		yAxis = mSeries.getActualYAxis();
		path.reset();
		startX = mSeries.transformToVisibleX(mStartPointX, mStartPointY);
		startY = mSeries.transformToVisibleY(mStartPointX, mStartPointY);
		endX = mSeries.transformToVisibleX(mEndPointX, mEndPointY);
		endY = mSeries.transformToVisibleY(mEndPointX, mEndPointY);
		
		float sx = mSeries.transformToVisibleX(mStartControlPointX, mStartControlPointY);
		float sy = mSeries.transformToVisibleY(mStartControlPointX, mStartControlPointY);
		float ex = mSeries.transformToVisibleX(mEndControlPointX, mEndControlPointY);
		float ey = mSeries.transformToVisibleY(mEndControlPointX, mEndControlPointY);
		path.moveTo(startX, startY);
		// cubicTo takes the start control, then the end control, then the end point.
		path.cubicTo(sx, sy, ex, ey, endX, endY);		
	}

	@Override
	protected Paint getStrokePaint() {
		// This starts from the base stroke paint and replaces only its color with this segment's
		// mColor.
		Paint paint = super.getStrokePaint();
		paint.setColor(mColor);
		return paint;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Nothing is drawn when the stroke width is not positive or when the start pixel y is NaN.
		if (mStrokeWidth > 0 && !Double.isNaN(startY)) {
			mSeries.animateSeriesClipRect(canvas);
			canvas.drawPath(path, getStrokePaint());
		}
	}

	@Override
	protected int hitTest(float x, float y) {
		// If isRectContains, sized by the series stroke width, accepts the start point, this
		// returns the segment's index in the series list. Only the last segment also tests its end
		// point and returns index + 1, because that final data point starts no segment. Otherwise
		// it returns -1; for example, with three segments, a touch on the final point returns 3.
		return isRectContains(startX, startY, x, y, mSeries.getStrokeWidth()) ? mSeries.getChartSegments().indexOf(this)
				: mSeries.getChartSegments().indexOf(this) == mSeries.getChartSegments().size() - 1
				&& isRectContains(endX, endY, x, y, mSeries.getStrokeWidth())
				? mSeries.getChartSegments().indexOf(this) + 1 : -1;
	}
	
	

}
