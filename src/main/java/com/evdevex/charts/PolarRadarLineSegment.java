/*
 * Draws one straight line between two data points of a polar or radar line series. setData takes
 * x1, y1, x2 and y2 and widens the series' ranges. onDraw looks up the axes, maps both ends to
 * screen positions through transformVisiblePoint, stores them and draws the line. hitTest and the
 * getters read those stored positions, so they reflect the last draw.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

public class PolarRadarLineSegment extends ChartSegment {

    SfChart mArea;
    PolarSeries series;
    private double mX1;
    private double mY1;
    private double mX2;
    private double mY2;
    /**
     * Screen positions written by onDraw; they stay zero until the first draw.
     */
    private float mX1Pos;
    private float mY1Pos;
    private float mX2Pos;
    private float mY2Pos;
    /**
     * Ends up holding the angle of the latest transformed point, while angle keeps only the first
     * one ever computed.
     */
    float mPolarAngle = 0;
    ChartAxis xAxis;
    ChartAxis yAxis;
    float angle = 0;
    Path path;
    private Boolean angleFlag = false;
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
    public float getAngle() {
        return mPolarAngle;
    }

    public void setData(double[] xy /* x1, y1, x2, y2 */) {
        mX1 = xy[0];
        mY1 = xy[1];
        mX2 = xy[2];
        mY2 = xy[3];
        updateMinMax();
    }

    private void updateMinMax() {
        // Only x1 can lower the x minimum and only x2 can raise the x maximum; both y values are
        // checked against both y bounds.
        if (mX1 < series.xAxisMin)
            series.xAxisMin = mX1;

        if (mX2 > series.xAxisMax)
            series.xAxisMax = mX2;

        if (mY1 < series.yAxisMin)
            series.yAxisMin = mY1;
        if (mY1 > series.yAxisMax)
            series.yAxisMax = mY1;

        if (mY2 < series.yAxisMin)
            series.yAxisMin = mY2;
        if (mY2 > series.yAxisMax)
            series.yAxisMax = mY2;

    }

    @Override
    public void onLayout() {
    }

    PointF transformVisiblePoint(double x, double y) {

        float topMaxLabelHeight = Math.min(series.mArea.getSeriesClipRect().width(), series.mArea.getSeriesClipRect().height()) - (2 * yAxis.mRenderedRect.height());
        float seriesRadius = yAxis.valueToPoint(y);
        float radius = (Math.min((xAxis.mAvailableSize.getWidth() / 2f), (xAxis.mAvailableSize.getHeight() / 2f)) - seriesRadius) - (topMaxLabelHeight / 2);
        float angleValue = (float) xAxis.valueToPolarAngle(x);
        // Only the first transformed angle is kept in the angle field.
        if (!angleFlag) {
            angle = angleValue;
            angleFlag = true;
        }
        mPolarAngle = angleValue;
        PointF pointF = xAxis.polarAngleToPoint(radius * mAnimationValue, mPolarAngle);
        return pointF;
    }

    @Override
    protected Paint getStrokePaint() {
        Paint paint = super.getStrokePaint();
        paint.setAntiAlias(true);
        // Both paints take the segment colour, so stroke and fill match.
        paint.setColor(mColor);
        return paint;
    }

    @Override
    protected Paint getFillPaint() {
        Paint paint = super.getFillPaint();
        paint.setAntiAlias(true);
        paint.setColor(mColor);
        return paint;
    }

    @Override
    protected int hitTest(float x, float y) {
        // A touch near the start point returns this segment's index; the last segment also checks
        // its end point and returns index + 1, so with four segments a hit at the final point
        // gives 4.
        return isRectContains(mX1Pos, mY1Pos, x, y, series.getStrokeWidth()) ? series.getChartSegments().indexOf(this) : series.getChartSegments().indexOf(this) == series.getChartSegments().size() - 1 ? (isRectContains(mX2Pos, mY2Pos, x, y, series.getStrokeWidth())) ? series.getChartSegments().indexOf(this) + 1 : -1 : -1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        xAxis = series.getActualXAxis();
        yAxis = series.getActualYAxis();
        // Each end is transformed twice, once for x and once for y, and every call updates
        // mPolarAngle, so afterwards it holds the angle of x2.
        mX1Pos = transformVisiblePoint(mX1, mY1).x;
        mY1Pos = transformVisiblePoint(mX1, mY1).y;
        mX2Pos = transformVisiblePoint(mX2, mY2).x;
        mY2Pos = transformVisiblePoint(mX2, mY2).y;
        // Nothing is drawn without a canvas, with zero stroke width, or when the start y position
        // is NaN.
        if (canvas != null && mStrokeWidth > 0 && !Double.isNaN(mY1Pos)) {
            canvas.drawLine(mX1Pos, mY1Pos, mX2Pos, mY2Pos, getStrokePaint());
        }
    }
}
