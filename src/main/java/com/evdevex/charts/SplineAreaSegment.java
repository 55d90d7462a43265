/*
 * Draws one filled area whose top edge is a chain of cubic Bezier curves and whose bottom edge is
 * the y = 0 line, plus an optional outline along the curves. setData stores parallel lists of
 * start, control and end points in data coordinates and widens the series axis range. onLayout
 * needs that data and converts it through the series into pixel paths. onDraw then paints the fill
 * and a clipped stroke from those paths. The axis bounds written here belong to the series, so
 * every segment that updates them shares them.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * The class <code>SplineAreaSegment</code> represents a segment that provides functionality to draw 
 * data points of SplineAreaSeries
 * with respect to start point, control point1, control point 2 and end point in the chart area.
 */
public class SplineAreaSegment extends AreaSegment {

	/**
	* Stores x-coordinates of start control points
	*/
	private ArrayList<Double> mStartControlPointXValues;

	/**
	* Stores y-coordinates of start control points
	*/
	private ArrayList<Double> mStartControlPointYValues;

	/**
	* Stores x-coordinates of end control points
	*/
	private ArrayList<Double> mEndControlPointXValues;

	/**
	* Stores y-coordinates of end control points
	*/
	private ArrayList<Double> mEndControlPointYValues;

	/**
	* Stores x-coordinates of end points
	*/
	private ArrayList<Double> mEndPointXValues;

	/**
	* Stores y-coordinates of end points
	*/
	private ArrayList<Double> mEndPointYValues;

	/**
	* Holds y-coordinates
	*/
	private ArrayList<Double> mYValues;

	SplineAreaSeries mSeries;
	ChartAxis mXAxis;
	ChartAxis mYAxis;

	/**
	 * Sets the data points of the segment with respect to start point, control point1,
	 * control point 2 and end point, and updates the axis ranges of the series.
	 * 
	 * @param startPointsX
	 * 			a list of x-coordinates of start points
	 * @param startPointsY
	 * 			a list of y-coordinates of start points
	 * @param startControlPointsX
	 * 			a list of x-coordinates of start control points
	 * @param startControlPointsY
	 * 			a list of y-coordinates of start control points
	 * @param endControlPointsX
	 * 			a list of x-coordinates of end control points
	 * @param endControlPointsY
	 * 			a list of y-coordinates of end control points
	 * @param endPointsX
	 * 			a list of x-coordinates of end points
	 * @param endPointsY
	 * 			a list of y-coordinates of end points
	 * 
	 */
	public void setData(ArrayList<Double> startPointsX,	ArrayList<Double> startPointsY, ArrayList<Double> startControlPointsX,
			ArrayList<Double> startControlPointsY, ArrayList<Double> endControlPointsX,	ArrayList<Double> endControlPointsY, 
			ArrayList<Double> endPointsX,ArrayList<Double> endPointsY) {
		// The eight lists are stored by reference. Each must hold at least as many entries as
		// startPointsX, because dataCount comes from it and index i is read from every list.
		this.dataCount = startPointsX.size();
		this.xValues = startPointsX;
		this.mStartControlPointXValues = startControlPointsX;
		this.mEndControlPointXValues = endControlPointsX;
		this.mEndPointXValues = endPointsX;
		this.mYValues = startPointsY;
		this.mStartControlPointYValues = startControlPointsY;
		this.mEndControlPointYValues = endControlPointsY;
		this.mEndPointYValues = endPointsY;

		// Every index from 0 to dataCount - 1 is passed, so empty lists leave the series range
		// untouched.
		for (int i = 0; i < dataCount; i++) {
			updateMinMax(startPointsX.get(i), startPointsY.get(i),endPointsX.get(i),
					endPointsY.get(i),startControlPointsY.get(i),endControlPointsY.get(i));
		}
	}
	/**
	 * update min-max values of the series
	 */
	private void updateMinMax(double startPointX,double startPointY, double endPointX, double endPointY,
			double startControlPointY,double endControlPointY) {
		// The x range uses only the start x for the minimum and the end x for the maximum. The y
		// range below also takes both control point y values, because a cubic Bezier curve stays
		// inside the hull of its four points and can rise above or dip below its end points. For
		// example, end points at y 0 and 1 with a control y of 1.5 widen yAxisMax to 1.5.
		if (series.xAxisMin > startPointX) {
			series.xAxisMin = startPointX;
		}

		if (series.xAxisMax < endPointX) {
			series.xAxisMax = endPointX;
		}

		if (series.yAxisMin > startPointY) {
			series.yAxisMin = startPointY;
		}

		if (series.yAxisMin > startControlPointY) {
			series.yAxisMin = startControlPointY;
		}
		if (series.yAxisMin > endControlPointY) {
			series.yAxisMin = endControlPointY;
		}
		if (series.yAxisMin > endPointY) {
			series.yAxisMin = endPointY;
		}
		
		if (series.yAxisMax < startPointY) {
			series.yAxisMax = startPointY;
		}
		if (series.yAxisMax < startControlPointY) {
			series.yAxisMax = startControlPointY;
		}
		if (series.yAxisMax < endControlPointY) {
			series.yAxisMax = endControlPointY;
		}
		if (series.yAxisMax < endPointY) {
			series.yAxisMax = endPointY;
		}
	}

	/**
	 * Layout needs at least two data points in the series and a non-empty segment. The stroke path
	 * is built only for a positive stroke width.
	 */
	@Override
	public void onLayout() {
		if (series.mDataCount > 1 && !isEmpty) {
			generateInteriorPoints();
			if (mStrokeWidth > 0)
				generateStrokePoints();
		}
	}

	/**
	 * The path starts on the zero line below the first x and rises to the first data point. It
	 * then follows one cubicTo per curve and drops to the zero line below the last x. A fill
	 * closes the outline back to its start, so the painted area lies between the curve and y = 0.
	 */
	@Override
	void generateInteriorPoints(){
		mXAxis = series.getActualXAxis();
		mYAxis = series.getActualYAxis();
		fillPath.reset();
		float startX = series.transformToVisibleX(xValues.get(0), 0d);
		float startY = series.transformToVisibleY(xValues.get(0), 0d);
		float firstX = series.transformToVisibleX(xValues.get(0), mYValues.get(0));
		float firstY = series.transformToVisibleY(xValues.get(0), mYValues.get(0));
		float endX = series.transformToVisibleX(xValues.get(dataCount - 1), 0d);
		float endY = series.transformToVisibleY(xValues.get(dataCount - 1), 0d);
		fillPath.moveTo(startX, startY);
		fillPath.lineTo( firstX, firstY);
		// Each cubicTo continues from where the previous one ended, so curve i starts at the end
		// of curve i - 1, and the first curve starts at the first data point. With dataCount
		// entries this draws dataCount - 1 curves.
		for (int i = 0; i < dataCount - 1; i++) {
			float x2 = series.transformToVisibleX(mEndPointXValues.get(i), mEndPointYValues.get(i));
			float y2 = series.transformToVisibleY(mEndPointXValues.get(i), mEndPointYValues.get(i));
			float ex = series.transformToVisibleX(mEndControlPointXValues.get(i), mEndControlPointYValues.get(i));
			float ey = series.transformToVisibleY(mEndControlPointXValues.get(i), mEndControlPointYValues.get(i));
			float sx = series.transformToVisibleX(mStartControlPointXValues.get(i), mStartControlPointYValues.get(i));
			float sy = series.transformToVisibleY(mStartControlPointXValues.get(i), mStartControlPointYValues.get(i));
			// Android's cubicTo takes the first control point, then the second, then the end
			// point, which is why the start control comes before the end control.
			fillPath.cubicTo(sx, sy, ex, ey, x2, y2);
		}		
		fillPath.lineTo(endX, endY);
	}
	
	void generateStrokePoints() {		
		strokePath.reset(); 
		
		// The offset is half the stroke width. For example, a width of 4 gives 2, which is added
		// to a pixel y when its value is at or above zero and subtracted when it is negative.
		float offset = series.mStrokeWidth / 2;
		
		// Here y receives the pixel x and x receives the pixel y, as the moveTo below shows.
		float y = series.transformToVisibleX(xValues.get(0), mYValues.get(0));
		float x = series.transformToVisibleY(xValues.get(0), mYValues.get(0));
		//check the value lie in below or above zero line  
		float ySign = (mYValues.get(0) >= 0 ? offset : -offset);
		strokePath.moveTo(y, x + ySign);
		
		
		// The outline follows the same dataCount - 1 curves as the fill, without the drops to the
		// zero line, so only the curved top edge is stroked.
		for (int i = 0; i < dataCount - 1; i++) {
			// get control point, endpoint for each data points.
			float x3 = series.transformToVisibleX(mEndPointXValues.get(i), mEndPointYValues.get(i));
			float y3 = series.transformToVisibleY(mEndPointXValues.get(i), mEndPointYValues.get(i));
	
			 // The end point takes its offset sign from its own y value; a y of exactly 0 counts
			 // as non-negative and gets +offset.
			 ySign = (mEndPointYValues.get(i) >= 0 ? offset : -offset);
			 y3 = y3 + ySign;
			 
			float x1 = series.transformToVisibleX(mStartControlPointXValues.get(i), mStartControlPointYValues.get(i));
			float y1 = series.transformToVisibleY(mStartControlPointXValues.get(i), mStartControlPointYValues.get(i));
			
			ySign = (mEndPointXValues.get(i) >= 0 ? offset : -offset);
			y1 = y1 + ySign;
			
			float x2 = series.transformToVisibleX(mEndControlPointXValues.get(i), mEndControlPointYValues.get(i));
			float y2 = series.transformToVisibleY(mEndControlPointXValues.get(i), mEndControlPointYValues.get(i));
								
			// The end control point reuses the end point's y sign, not a sign from its own y
			// value.
			ySign = (mEndPointYValues.get(i) >= 0 ? offset : -offset);
			y2 = y2 + ySign;
			
			strokePath.cubicTo(x1, y1, x2, y2, x3, y3);
		}
	}
	
	/**
	 * The fill is drawn first so the stroke lies on top of it. The stroke also needs a non-zero
	 * color int, since 0 is fully transparent.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (!isEmpty) {
			series.animateSeriesClipRect(canvas);
			canvas.drawPath(fillPath, getFillPaint());
			if (mStrokeWidth > 0 && mStrokeColor != 0) {
				// Saving and restoring the canvas confines the narrowed clip to the stroke alone,
				// leaving later drawing on the same canvas unclipped.
				canvas.save();
				mXAxis = series.getActualXAxis();
				// The horizontal clip spans the pixels between the series xAxisMin and xAxisMax,
				// so the offset stroke and its round caps cannot extend past those x values.
				// Vertically it follows the series clip rectangle.
				float startX = mXAxis.valueToPoint(series.xAxisMin);
				float endX = mXAxis.valueToPoint(series.xAxisMax);
				float top = series.mArea.mSeriesClipRect.top;
				float bottom = series.mArea.mSeriesClipRect.bottom;
				canvas.clipRect(startX, top, endX, bottom);
				Paint paint = getStrokePaint();
				paint.setStrokeCap(Paint.Cap.ROUND);
				canvas.drawPath(strokePath, paint);
				canvas.restore();
			}
		}
	}

}
