/*
 * Draws a whole line series as a single segment. setData keeps the series x and y arrays and
 * writes their range into the series. onLayout turns the visible points into pixel pairs for
 * Canvas.drawLines, and onDraw paints those pairs. A point is dropped when it lies within one
 * pixel of the previous kept point in both directions. mSeries must be set before setData, since
 * updateMinMax reads its data count and indexed flag.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

public class FastLineSegment extends ChartSegment
{
    double[] xValues;

    double[] yValues;

	float[] mPoints;
	
	ChartAxis xAxis;
    
    ChartAxis yAxis;
	
	FastLineSeries mSeries;

	FastLineSegment() {

	}

    public void setData(double[] xValues, double[] yValues) {
        this.xValues = xValues;
        this.yValues = yValues;
        this.updateMinMax();
    }

    final void updateMinMax() {
        double xMin = java.lang.Double.MAX_VALUE;
        double xMax = -java.lang.Double.MAX_VALUE;
        double yMin = java.lang.Double.MAX_VALUE;
        double yMax = -java.lang.Double.MAX_VALUE;
        double xValue;
        double yValue;
        // The count comes from the series, not from the arrays, so both arrays need at least
        // mDataCount entries. With zero points, the minimums stay at Double.MAX_VALUE and the
        // maximums at its negative.
        int len = mSeries.mDataCount;
        if (!mSeries.isIndexed()) {
            // A NaN value fails every comparison, so it never becomes a minimum or maximum.
            for (int i = 0; i < len; i++) {
                xValue = xValues[i];
                yValue = yValues[i];
                if (xValue > xMax)
                    xMax = xValue;
                if (xValue < xMin)
                    xMin = xValue;
                if (yValue > yMax)
                    yMax = yValue;
                if (yValue < yMin)
                    yMin = yValue;
            }
        } else {
            xMin = 0;
            // In indexed mode x is the position itself, so five points give an x range of 0 to 4.
            xMax = len - 1;
            for (int i = 0; i < len; i++) {
                yValue = yValues[i];
                if (yValue > yMax)
                    yMax = yValue;
                if (yValue < yMin)
                    yMin = yValue;
            }
        }

        mSeries.xAxisMin = xMin;
        mSeries.xAxisMax = xMax;

        mSeries.yAxisMin = yMin;
        mSeries.yAxisMax = yMax;
    }

	@Override
	public void onLayout() {
        xAxis = mSeries.getActualXAxis();
        yAxis = mSeries.getActualYAxis();

        double xRange = xAxis.mVisibleRange.mDelta;
        double yRange=yAxis.mVisibleRange.mDelta;

        double xVisibleEnd = xAxis.mVisibleRange.mEnd;

        // The tolerance is data units per pixel: a visible x range of 100 over 500 pixels gives
        // 0.2.
        double xAxisTolerance = Math.abs(1.0 * xRange / xAxis.mArrangeRect.width());
        double yAxisTolerance= Math.abs(1.0 * yRange/yAxis.mArrangeRect.height());

        double prevXValue = 0, xValue;
        double prevYValue = 0, yValue;
        float prevXPosition = 0;
        float prevYPosition = 0;

        int len = mSeries.mDataCount;

        double xVisibleStart = xAxis.mVisibleRange.mStart;

        // Each kept point adds one line of four floats, from the previous kept point to itself.
        // With len points there are at most len - 1 lines, so this array is always large enough.
        float[] pointCollection = new float[len * 4];
        int count = 0;
        float xPosition=0,yPosition=0;

        if (xValues == null || mSeries.isIndexed()) {

            if (len > 0) {
                xValue = 0;
                yValue = yValues[0];
                prevXValue = xValue;
                prevYValue = yValue;
                prevXPosition = mSeries.transformToVisibleX(xValue, yValue);
                prevYPosition = mSeries.transformToVisibleY(xValue, yValue);
            }
            for (int i = 1; i < len; i++) {

                xValue = i;
                yValue = yValues[i];
                // Indices up to one beyond each visible edge are kept so that lines crossing the
                // edge still reach it; a visible range of 10 to 20 keeps indices 9 to 21.
                if (!(xValue <= xVisibleEnd + 1 && xValue >= xVisibleStart - 1))
                    continue;

                // skip points closer than one pixel to the previous drawn point
                if (!(Math.abs(prevXValue - xValue) >= xAxisTolerance
                        || Math.abs(prevYValue - yValue) >= yAxisTolerance))
                    continue;
                xPosition = mSeries.transformToVisibleX(xValue, yValue);
                yPosition = mSeries.transformToVisibleY(xValue, yValue);
                pointCollection[count++] = prevXPosition;
                pointCollection[count++] = prevYPosition;

                pointCollection[count++] = xPosition;
                pointCollection[count++] = yPosition;
                // Only kept points become the previous point, so the skip test compares against
                // the last drawn point, not the last data point.
                prevXPosition=xPosition;
                prevYPosition=yPosition;
                prevXValue=xValue;
                prevYValue=yValue;
            }
        } else {
            if (len > 0) {
                xValue = xValues[0];
                yValue = yValues[0];
                prevXValue = xValue;
                prevYValue = yValue;
                prevXPosition = mSeries.transformToVisibleX(xValue, yValue);
                prevYPosition = mSeries.transformToVisibleY(xValue, yValue);
            }
            for (int i = 1; i < len; i++) {

                yValue = yValues[i];
                xValue = xValues[i];
                if (!(xValue <= xVisibleEnd || xValue >= xVisibleStart))
                    continue;

                // skip points closer than one pixel to the previous drawn point
                if (!(Math.abs(prevXValue - xValue) >= xAxisTolerance
                        || Math.abs(prevYValue
                        - yValue) >= yAxisTolerance))
                    continue;

                xPosition = mSeries.transformToVisibleX(xValue, yValue);
                yPosition = mSeries.transformToVisibleY(xValue, yValue);
                pointCollection[count++] = prevXPosition;
                pointCollection[count++] = prevYPosition;

                pointCollection[count++] = xPosition;
                pointCollection[count++] = yPosition;
                prevXPosition=xPosition;
                prevYPosition=yPosition;
                prevXValue=xValue;
                prevYValue=yValue;
            }
        }
        // The buffer is trimmed so that drawLines gets exactly count floats; with fewer than two
        // points it is empty.
        mPoints = new float[count];
        System.arraycopy(pointCollection, 0, mPoints, 0, count);
	}

	/**
	 * Gets the stroke paint for the series, colored with the segment color.
	 * 
	 * @return the paint object
	 */
	@Override
	protected Paint getStrokePaint() {
		Paint paint = super.getStrokePaint();
		// The segment color replaces whatever color the base paint carries.
		paint.setColor(mColor);
		return paint;
	}

    @Override
    public void onDraw(Canvas canvas) {
        // With a zero stroke width nothing is drawn and the clip is left untouched.
        if(mStrokeWidth > 0){
            mSeries.animateSeriesClipRect(canvas);
            canvas.drawLines(mPoints, getStrokePaint());
        }
    }

    @Override
    protected int hitTest(float x, float y) {

        // xAxis and yAxis are only set in onLayout, so a hit test needs a layout first. The first
        // point within the stroke width of the touch wins, and -1 means no point matched.
        for (int i = 0; i < mSeries.mDataCount; i++) {
            float pointX = xAxis.valueToPoint(xValues[i]);
            float pointY = yAxis.valueToPoint(yValues[i]);
            if (this.isRectContains(pointX, pointY, x, y, mSeries.getStrokeWidth()))
                return i;
        }
        return -1;
    }
}
