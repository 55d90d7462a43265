/*
 * Builds a smooth line from x and y data in two steps. naturalSpline first solves for the second
 * derivative of a natural cubic spline at every data point. createSegments then turns each
 * adjacent pair of points into one SplineSegment, whose two Bezier control points reproduce that
 * piece of the spline. Each new segment records this series as its owner and widens the series
 * axis range. Data labels are placed by the helper routines used for line positions.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.PathEffect;
import android.view.View;

/**
 * Represents a Spline Series. Spline Series Segments are created out of sampled data,
 * and edges of the adjacent line segments matching the original function values.
 */
public class SplineSeries extends XyDataSeries	{

	/**
	 * @return the Style of the outline.
	 */
	public PathEffect getPathEffect() {
		return mPaint.getPathEffect();
	}

	/**
	 * Set the Style of the outline that is drawn.
	 * @param pathEffect the Style of the outline.
	 */
	public void setPathEffect(PathEffect pathEffect) {
		mPaint.setPathEffect(pathEffect);
	}   

	/**
	 * Creates and initializes an object for a SplineSeries instance.
	 */
	public SplineSeries(){
		mPaint.setAntiAlias(true);		
	}

 
	@Override
	protected void createSegments() {
		// Segments are rebuilt from scratch on each call; with no data the list stays empty.
		mChartSegments.clear();
		int count = mDataCount;

		if (count > 0) {
			double xValues[] = getXValues();
			double yValues[] = getYValues();
			double secondDerivatives[] = naturalSpline(xValues, yValues);
			// check data point is equals to 1
			if (count == 1) {
				// special case:  a Spline with only one point, no curve, just a point, all NaN's
				createSplineSegment(xValues[0], yValues[0], Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN);
			} else {
				// For each pair i, j, the control x values sit at one and two thirds of the
				// interval. The control y values correct the straight-line thirds using the second
				// derivatives. For example, points (0,0), (1,1), (2,0) give second derivatives 0,
				// -3, 0, so the first pair gets controls (1/3, 0.5) and (2/3, 1).
				for (int i = 0; i < count - 1; i++) {					
					int j = i + 1;
					double startSecondDerivative = secondDerivatives[i];
					double endSecondDerivative = secondDerivatives[j];
					double startX = xValues[i];
					double startY = yValues[i];
					double endX = xValues[j];  
					double endY = yValues[j];  
					double oneThird = 0.3333333333333333;
					double deltaX2 = endX - startX;
					// deltaX2 is the squared interval width, so the curvature correction grows
					// with it. When both second derivatives are 0, the controls lie on the
					// straight line between the two points.
					deltaX2 *= deltaX2;
					double firstThirdX = 2.0 * startX + endX;
					double secondThirdX = startX + 2.0 * endX;
					double firstThirdY = oneThird * ((2.0 * startY + endY) - oneThird * deltaX2 * (0.5 * endSecondDerivative + startSecondDerivative));
					double secondThirdY = oneThird * ((startY + 2.0 * endY) - oneThird * deltaX2 * (0.5 * startSecondDerivative + endSecondDerivative));
		
					// get control point, endpoint for each data points.
					createSplineSegment(startX, startY, firstThirdX * oneThird, firstThirdY, secondThirdX * oneThird, secondThirdY, endX, endY);
				}
			}
		}
	}
	
	private final void createSplineSegment(double startPointX, double startPointY, 
			double startControlPointX, double startControlPointY, 
			double endControlPointX, double endControlPointY, 
			double endPointX, double endPointY){

		// mSeries is assigned before setData, because setData widens this series' axis range
		// through it.
		SplineSegment segment = (SplineSegment) createSegment();
		segment.mSeries = this;
		segment.setData(startPointX, startPointY,
				startControlPointX, startControlPointY,
				endControlPointX, endControlPointY,
				endPointX, endPointY);
		mChartSegments.add(segment);
	}
	
	@Override
	protected ChartSegment createSegment() {
		return new SplineSegment();
	}


	protected double[] naturalSpline(double xvals[], double yvals[]) {
		return getNaturalSpline(this, xvals, yvals);
	}

	/**
	 * Solves the tridiagonal system of a natural cubic spline, whose second derivative is 0 at
	 * both ends. A forward sweep stores a multiplier in d2ydx2 and a right-hand term in u, and
	 * back substitution then finishes the solve. length comes from series.mDataCount, so both
	 * input arrays must hold at least that many values.
	 */
	static double[] getNaturalSpline(ChartSeries series, double xvals[], double yvals[]) {

		int length = series.mDataCount;
		double d2ydx2[];
		d2ydx2 = new double[length];
		double u[] = new double[length];

		// Natural Spline
		// d2y/dx2 = 0 at ends
		u[0] = 0.0;
		d2ydx2[0] = 0.0;
		d2ydx2[length - 1] = 0.0;

		// Process
		for (int j = 1; j < length - 1; j++) {
			// skip points next to a NaN value
			if (!Double.isNaN(yvals[j + 1]) && !Double.isNaN(yvals[j - 1]) && !Double.isNaN(yvals[j])) {
				// have 3 good points, compute
				double dxPrev = xvals[j] - xvals[j - 1];
				double dxSpan = xvals[j + 1] - xvals[j - 1];
				double dxNext = xvals[j + 1] - xvals[j];
				double dyNext = yvals[j + 1] - yvals[j];
				double dyPrev = yvals[j] - yvals[j - 1];
				// A point skipped for a NaN value keeps multiplier and u at 0, and so does a point
				// sharing an x with a neighbour, where the divisions below would hit zero. Back
				// substitution then gives such a point a second derivative of 0.
				if (xvals[j] != xvals[j - 1] && xvals[j] != xvals[j + 1]) {
					// p is the reciprocal of the pivot once the previous row is eliminated. For x
					// 0, 1, 2 and y 0, 1, 0 at j = 1: p = 1 / (0 + 4) = 0.25, d2ydx2[1] = -0.25,
					// and u[1] = (-2 * 6) * 0.25 = -3.
					double p = 1.0 / (d2ydx2[j - 1] * dxPrev + 2.0 * dxSpan);
					d2ydx2[j] = -p * dxNext;
					u[j] = ((dyNext / dxNext - dyPrev / dxPrev) * 6.0 - u[j - 1] * dxPrev) * p;
				} else {
					// repeated x value
					d2ydx2[j] = 0.0;
					u[j] = 0.0;
				}
			}
		}

		// back substitution
		for (int k = length - 2; k >= 0; k--) {
			// The sweep runs from the second-to-last point down to the first. In the example,
			// d2ydx2[1] = -0.25 * 0 + (-3) = -3 and d2ydx2[0] = 0, giving 0, -3, 0. With one data
			// point neither loop runs and the result is a single 0.
			d2ydx2[k] = d2ydx2[k] * d2ydx2[k + 1] + u[k];
		}

		return d2ydx2;
	}

	@Override
	public ChartRenderer getRenderer(Context context) {
		super.getRenderer(context);
		// Every call switches the series view to a software layer.
		mSeriesRenderer.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		return  mSeriesRenderer;
	}


	@Override
	boolean isIndividualSegment() {
		return false;
	}

	@Override
	void drawAutoLabel(int index, DataMarkerLabel markerLabel, String label,	float centerX, float centerY, float width, float height, double y, float padding) {
		ChartDataMarkerHelper.drawLineAutoPosition(this, index, markerLabel, label, centerX, centerY, width, height, padding, mArea.mSeriesClipRect);
	}

	@Override
	void drawInnerLabel(int index, DataMarkerLabel markerLabel,	String label, float centerX, float centerY, float width,	float height, double y, float padding) {
		ChartDataMarkerHelper.drawLineInnerPosition(this, index, markerLabel, label, centerX, centerY, width, height, padding);
	}

	@Override
	void drawOuterLabel(int index, DataMarkerLabel markerLabel, String label, float centerX, float centerY,	float width, float height, double y, float padding) {
		ChartDataMarkerHelper.drawLineOuterPosition(this, index, markerLabel, label, centerX, centerY, width, height, padding);
	}
}
