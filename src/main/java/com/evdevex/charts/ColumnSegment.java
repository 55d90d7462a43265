/*
 * Stores one column's two corners in data units and draws them as a rectangle. setData fills the
 * corners and widens the owning series' axis range, so columnSeries must be set first or
 * updateMinMax throws a NullPointerException. onDraw turns the corners into pixels, scaled by the
 * animation value, and keeps them in mLeft/mTop/mRight/mBottom. hitTest and the public getters
 * read those pixel edges, so they reflect the latest draw.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;

public class ColumnSegment extends ChartSegment {

    double x1;
    double x2;

    double y1;
    double y2;

    double center;

    CartesianSeries columnSeries;

    double actualHeight;
    
    float mLeft, mRight, mBottom,mTop;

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
     * Moves only the top edge and keeps the bottom fixed; height is in pixels.
     */
    void updateHeight(float height) {
        mTop = mBottom - height;
    }

    /**
     * Expects [x1, y1, x2, y2, x]. For example, x1=2.6 and x2=3.4 give center 3.0, and x feeds
     * only the x range.
     */
    public void setData(double[] data) {
        x1 = data[0];
        y1 = data[1];

        x2 = data[2];
        y2 = data[3];

        double x = data[4];

        center = x1 + (x2 - x1) / 2;

        updateMinMax(x);
    }

    /**
     * Only widens the series range, never narrows it. Both y values are checked, so ColumnSeries'
     * baseline of 0 passed as y2 stays inside the y range.
     */
    private void updateMinMax(double x) {

        if (x < columnSeries.xAxisMin) {
            columnSeries.xAxisMin = x;
        }

        if (x > columnSeries.xAxisMax) {
            columnSeries.xAxisMax = x;
        }

        if (y1 > columnSeries.yAxisMax) {
            columnSeries.yAxisMax = y1;
        }

        if (y1 < columnSeries.yAxisMin) {
            columnSeries.yAxisMin = y1;
        }

        if (y2 > columnSeries.yAxisMax) {
            columnSeries.yAxisMax = y2;
        }

        if (y2 < columnSeries.yAxisMin) {
            columnSeries.yAxisMin = y2;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (!Double.isNaN(mTop) && columnSeries.getActualYAxis() != null) {
        	float left;
        	float top;
            float right;
            float bottom;
            ChartAxis xAxis = columnSeries.getActualXAxis();
            // Rounding outward keeps columns that are only partly inside the visible range.
            double visibleStart = Math.floor(xAxis.mVisibleRange.mStart);
            double visibleEnd = Math.ceil(xAxis.mVisibleRange.mEnd);

            // The third test catches a column wider than the visible range, where neither edge
            // falls inside it.
            if (x1 >= visibleStart && x1 <= visibleEnd || x2 >= visibleStart && x2 <= visibleEnd
                    || visibleStart >= x1 && visibleStart <= x2) {
                if (columnSeries.canAnimate() && columnSeries instanceof RangeSeriesBase) {
                    left = columnSeries.transformToVisibleX(x1, y1);
                    top = columnSeries.transformToVisibleY(x1, y1);

                    right = columnSeries.transformToVisibleX(x2, y2);
                    bottom = columnSeries.transformToVisibleY(x2, y2);

                    if (columnSeries.isActualTransposed()) {

                        float visibleWidth = right - left;
                        // Range columns grow from their middle. For example, left=100, right=140
                        // and animation 0.5 give left 110 and right 130.
                        left = visibleWidth / 2 + left - (visibleWidth / 2) * mAnimationValue;
                        right = right - visibleWidth / 2 + (visibleWidth / 2) * mAnimationValue;
                    } else {
                        float visibleHeight = bottom - top;
                        top = visibleHeight / 2 + top - (visibleHeight / 2) * mAnimationValue;
                        bottom = bottom - visibleHeight / 2 + (visibleHeight / 2) * mAnimationValue;
                    }

                } else {
                    // Other columns grow from y=0; y1=10 at animation 0.5 is drawn at 5.
                    left = columnSeries.transformToVisibleX(x1, y1 * mAnimationValue);
                    top = columnSeries.transformToVisibleY(x1, y1 * mAnimationValue);

                    right = columnSeries.transformToVisibleX(x2, y2 * mAnimationValue);
                    bottom = columnSeries.transformToVisibleY(x2, y2 * mAnimationValue);
                }

                mBottom = bottom;
                mTop = top;

                // Transformed edges can come out reversed, so they are sorted here so hitTest gets
                // a proper rectangle.
                if (left > right) {
                    mLeft = right;
                    mRight = left;
                } else {
                    mRight = right;
                    mLeft = left;
                }

                if (top > bottom) {
                    mTop = bottom;
                    mBottom = top;
                }

            } else {
                mLeft = Float.NaN;
            }

            canvas.drawRect(mLeft, mTop, mRight, mBottom, getFillPaint());
            if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT) {
                // The stroke is inset by half its width so it stays inside the filled area.
                float halfStrokeWidth = mStrokeWidth / 2;
                canvas.drawRect(mLeft + halfStrokeWidth, mTop + halfStrokeWidth, mRight - halfStrokeWidth, mBottom
                        - halfStrokeWidth, getStrokePaint());
            }
        }
    }

    @Override
    protected int hitTest(float x, float y) {

        if (isRectContains(mLeft, mTop, mRight, mBottom, x, y)) {
            // Returns this segment's position in the series' list, or -1 when the point misses.
            return columnSeries.getChartSegments().indexOf(this);
        }
        return -1;

    }
}
