/*
 * Holds one bar's data corners and, in setData, widens the owning series' x and y ranges to
 * include them. onDraw converts the corners to screen bounds, drawing the bar only while its x
 * span overlaps the axis's visible range. hitTest checks those same bounds.
 */
package com.evdevex.charts;

import android.graphics.Canvas;

public class BarSegment extends ChartSegment {


    /**
     * Screen bounds are recomputed in onDraw and reused by hitTest.
     */
    float mLeft;
    float mRight;
    float mBottom;
    float mTop;
    XyDataSeries barSeries;
    double x1;
    double x2;
    double y1;
    double y2;
    double center;

    public float getLeft() {
        return mLeft;
    }

    public float getRight() {
        return mRight;
    }


    public float getBottom() {
        return mBottom;
    }

    public float getTop() {
        return mTop;
    }


    /**
     * Layout is [x1, y1, x2, y2, pos]. pos drives the x range; y2 can only lower yAxisMin, while
     * y1 can raise yAxisMax or lower yAxisMin. E.g. {0,5,1,0,0.5} gives a center of 0.5 and a y
     * range covering 0..5.
     */
    public void setData(double[] data) {
        x1 = data[0];
        y2 = data[3];
        y1 = data[1];
        x2 = data[2];
        double pos = data[4];
        center = x1 + (x2 - x1) / 2.0d;
        if (pos < barSeries.xAxisMin) {
            barSeries.xAxisMin = pos;
        }

        if (pos > barSeries.xAxisMax) {
            barSeries.xAxisMax = pos;
        }

        if (y2 < barSeries.yAxisMin) {
            barSeries.yAxisMin = y2;
        }

        if (y1 > barSeries.yAxisMax) {
            barSeries.yAxisMax = y1;
        }

        if (y1 < barSeries.yAxisMin) {
            barSeries.yAxisMin = y1;
        }

    }

    @Override
    public void onDraw(Canvas canvas) {

        if (!Double.isNaN(mRight)) {
            ChartAxis xAxis = barSeries.getActualXAxis();
            double xStart = Math.floor(xAxis.mVisibleRange.mStart);
            double xEnd = Math.ceil(xAxis.mVisibleRange.mEnd);

            // The visible range is widened to whole numbers before testing whether the bar's x
            // span overlaps it.
            if ((this.x1 >= xStart && this.x1 <= xEnd) || (this.x2 >= xStart && this.x2 <= xEnd)
                    || (xStart >= this.x1 && xStart <= this.x2)) {

                // Y values are scaled by mAnimationValue. Results of transformToVisibleX become
                // the top and bottom bounds, and results of transformToVisibleY become the left
                // and right bounds.
                float y1 = barSeries.transformToVisibleX(this.x1, this.y1 * mAnimationValue);
                float y2 = barSeries.transformToVisibleY(this.x1, this.y1 * mAnimationValue);

                float top = barSeries.transformToVisibleX(this.x2, this.y2 * mAnimationValue);
                float left = barSeries.transformToVisibleY(this.x2, this.y2 * mAnimationValue);
                // Orders the bounds so mLeft ≤ mRight and mTop ≤ mBottom whatever the data
                // direction.
                if (left > y2) {
                    mRight = left;
                    mLeft = y2;
                } else {
                    mLeft = left;
                    mRight = y2;
                }

                if (y1 > top) {
                    mBottom = y1;
                    mTop = top;
                } else {
                    mBottom = top;
                    mTop = y1;
                }
            } else {

                mLeft = Float.NaN;
            }
            float right = mRight;
            float left = mLeft;
            if (left > right) {
                right = mLeft;
                left = mRight;
            }
            canvas.drawRect(left, mTop, right, mBottom, getFillPaint());
            // The border is drawn only for a positive width and a non-zero colour, inset by half
            // the width.
            if (mStrokeWidth > 0 && mStrokeColor != 0) {

                float strokeWidth = mStrokeWidth / 2;
                canvas.drawRect(left + strokeWidth, mTop + strokeWidth, right - strokeWidth, mBottom - strokeWidth, getStrokePaint());
            }
        }
    }

    @Override
    protected int hitTest(float x, float y) {

        // Uses the bounds from the last draw and returns this segment's position in the series'
        // segment list, or -1 if the point is outside.
        if (isRectContains(mLeft, mTop, mRight, mBottom, x, y)) {

            return this.barSeries.getChartSegments().indexOf(this);
        }

        return -1;
    }
}
