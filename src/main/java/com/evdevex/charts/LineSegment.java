/*
 * Holds one pair of neighbouring data points as a straight piece of a line series. setData stores
 * the raw values and widens the series' cached X/Y bounds. onLayout turns the raw values into
 * screen positions through the series once the axes are known, and onDraw strokes the line between
 * them. hitTest maps a touch to a data point index. The series field must be assigned before
 * setData, because updateMinMax reads and writes fields of that series.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Represents the information of the data point as Line Segment.
 *
 */

public class LineSegment extends ChartSegment {
    /**
     * Raw end point values in data units, as given to setData; the m*Pos fields below hold their
     * screen positions.
     */
    private double mX1;
    private double mY1;
    private double mX2;
    private double mY2;

    /*
     * Represents the first XValue transformed to position of the point
     */
    private float mX1Pos;

    /**
     * Represents the second XValue transformed to position of the
     * point
     */
    private float mX2Pos;

    /**
     * Represents the first YValue transformed to position of the point
     */
    private float mY1Pos;

    /**
     * Represents the second YValue transformed to position of the
     * point
     */
    private float mY2Pos;

    /**
     * Owning series; must be set before setData, since setData updates this series' min/max
     * fields.
     */
    LineSeries series;
    ChartAxis xAxis;
    ChartAxis yAxis;

    /**
     * Gets X-coordinate of first point of the line
     *
     * @return X-coordinate of first point of the line
     */
    public float getX1() {
        return mX1Pos;
    }

    /**
     * Gets Y-coordinate of first point of the line
     

     * @return Y-coordinate of first point of the line
     */
    public float getY1() {
        return mY1Pos;
    }

    /**
     * Gets X-coordinate of second point of the line
     *
     * @return X-coordinate of second point of the line
     */
    public float getX2() {
        return mX2Pos;
    }

    /**
     * Gets Y-coordinate of second point of the line
     *
     * @return Y-coordinate of second point of the line
     */
    public float getY2() {
        return mY2Pos;
    }

    /**
     * Expects at least four values in the order x1, y1, x2, y2; a shorter array throws
     * ArrayIndexOutOfBoundsException. For a single-point series the second point arrives as NaN.
     */
    public void setData(double[] values) {
        mX1 = values[0];
        mY1 = values[1];
        mX2 = values[2];
        mY2 = values[3];
        updateMinMax();
    }

    /**
     * Used to update the series' minimum and maximum X, Y values
     * with the values of this segment.
     */
    private void updateMinMax() {
        // Any comparison with NaN is false, so NaN end points leave the series bounds unchanged.
        if (mX1 < series.xAxisMin) {
            series.xAxisMin = mX1;
        }

        if (mX2 > series.xAxisMax) {
            series.xAxisMax = mX2;
        }

        if (mX1 > series.xAxisMax) {
            series.xAxisMax = mX1;
        }

        if (mX2 < series.xAxisMin) {
            series.xAxisMin = mX2;
        }

        if (mY1 < series.yAxisMin) {
            series.yAxisMin = mY1;
        }

        if (mY1 > series.yAxisMax) {
            series.yAxisMax = mY1;
        }

        if (mY2 < series.yAxisMin) {
            series.yAxisMin = mY2;
        }

        if (mY2 > series.yAxisMax) {
            series.yAxisMax = mY2;
        }
    }

    public void onLayout() {
        xAxis = series.getActualXAxis();
        yAxis = series.getActualYAxis();

        double xStart = xAxis.mVisibleRange.mStart;
        double xEnd = xAxis.mVisibleRange.mEnd;

        // A segment is laid out when either end lies in the visible X range, or when the visible
        // start falls between its ends. For example, a segment from 2 to 8 with visible range 3..5
        // has neither end inside, but 3 lies within 2..8, so it is still positioned.
        if (((mX1 >= xStart && mX1 <= xEnd) ||
                (mX2 >= xStart && mX2 <= xEnd)) ||
                ((xStart >= mX1 && xStart <= mX2))) {
            mX1Pos = series.transformToVisibleX(mX1, mY1);
            mY1Pos = series.transformToVisibleY(mX1, mY1);
            mX2Pos = series.transformToVisibleX(mX2, mY2);
            mY2Pos = series.transformToVisibleY(mX2, mY2);

        } else {
            mX1Pos = Float.NaN;
        }
    }

    @Override
    protected Paint getStrokePaint() {
        // Recolors the inherited stroke paint with this segment's color on every call.
        Paint paint = super.getStrokePaint();
        paint.setColor(mColor);
        return paint;
    }

    public void onDraw(Canvas canvas) {
        // Nothing is drawn for a zero stroke width or a NaN first Y position; the series adjusts
        // the canvas clip before the line is stroked.
        if (mStrokeWidth > 0 && !Double.isNaN(mY1Pos)) {
            series.animateSeriesClipRect(canvas);
            canvas.drawLine(mX1Pos, mY1Pos, mX2Pos, mY2Pos, getStrokePaint());
        }
    }

    /**
     * Returns this segment's index when the touch is within the series stroke width of the first
     * end. Only the last segment also tests its second end and returns index + 1, because no
     * segment starts at the final data point. Returns -1 otherwise.
     */
    protected int hitTest(float x, float y) {
        if (isRectContains(mX1Pos, mY1Pos, x, y, series.getStrokeWidth())) {
            return series.getChartSegments().indexOf(this);
        } else if ((series.getChartSegments().indexOf(this) == series.getChartSegments().size() - 1)
                && isRectContains(mX2Pos, mY2Pos, x, y, series.getStrokeWidth())) {
            return series.getChartSegments().indexOf(this) + 1;
        }
        return -1;
    }
}
