/*
 * Holds one unbroken run of an area series' points and turns it into two paths: a filled outline
 * that runs from the zero baseline through each point and back, and a stroke line through the
 * points. setData stores the values and widens the owning series' axis ranges, onLayout builds the
 * paths, and onDraw paints them. series must therefore be set before setData, and onLayout must
 * run before onDraw.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.ArrayList;

public class AreaSegment extends ChartSegment {

    Path fillPath = new Path();
    Path strokePath = new Path();
    XyDataSeries series;
    ArrayList<Double> xValues;
    private ArrayList<Double> yValues;
    int dataCount;
    boolean isEmpty;

    /**
     * @return "x" value of data points of segment
     */
    public ArrayList<Double> getXValues() {
        return xValues;
    }

    /**
     * @return "y" value of data points of segment
     */
    public ArrayList<Double> getYValues() {
        return yValues;
    }

    public void setData(ArrayList<Double> xValues, ArrayList<Double> yValues) {
        // The lists are kept as given, not copied. An empty list leaves the mins at
        // Double.MAX_VALUE and the maxes at -Double.MAX_VALUE, so the merge below leaves the
        // series ranges as they were.
        this.dataCount = xValues.size();
        this.xValues = xValues;
        this.yValues = yValues;
        double xAxisMin = Double.MAX_VALUE;
        double xAxisMax = -Double.MAX_VALUE;
        double yAxisMin = Double.MAX_VALUE;
        double yAxisMax = -Double.MAX_VALUE;
        // For an indexed series the x range always spans positions 0 to mDataCount - 1 of the
        // whole series, not just this run, so only y is scanned. A NaN y fails both comparisons
        // and is ignored.
        if (series.isIndexed()) {
            xAxisMin = 0;
            xAxisMax = series.mDataCount - 1;
            for (int i = 0; i < dataCount; i++) {
                double yValue = yValues.get(i);
                if (yValue > yAxisMax) yAxisMax = yValue;
                if (yValue < yAxisMin) yAxisMin = yValue;
            }
        } else {
            for (int i = 0; i < dataCount; i++) {
                double xValue = xValues.get(i);
                double yValue = yValues.get(i);
                if (xValue > xAxisMax) xAxisMax = xValue;
                if (xValue < xAxisMin) xAxisMin = xValue;
                if (yValue > yAxisMax) yAxisMax = yValue;
                if (yValue < yAxisMin) yAxisMin = yValue;
            }
        }
        // The series ranges can only widen here, so every segment's extent ends up inside them.
        series.xAxisMin = Math.min(xAxisMin, series.xAxisMin);
        series.xAxisMax = Math.max(xAxisMax, series.xAxisMax);
        series.yAxisMin = Math.min(yAxisMin, series.yAxisMin);
        series.yAxisMax = Math.max(yAxisMax, series.yAxisMax);
    }

    @Override
    public void onLayout() {
        if (series.mDataCount > 1 && !isEmpty) {
            generateInteriorPoints();
            if (mStrokeWidth > 0) {
                generateStrokePoints(this.xValues, this.yValues);
            }
        }
    }

    final boolean isPathSelected(float x, float y) {
        // The fill path becomes a Region clipped to its own bounds, and the touch point is
        // truncated to whole pixels before the test.
        RectF rect = new RectF();
        fillPath.computeBounds(rect, true);
        Region r = new Region();
        r.setPath(fillPath, new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
        return ((r.contains((int) x, (int) y)));
    }

    void generateInteriorPoints() {
        // Both end points use y = 0, so the outline drops to the baseline before the first point
        // and after the last. Filling the open path closes it along that baseline.
        float firstX = series.transformToVisibleX(xValues.get(0), 0);
        float firstY = series.transformToVisibleY(xValues.get(0), 0);
        float lastX = series.transformToVisibleX(xValues.get(dataCount - 1), 0);
        float lastY = series.transformToVisibleY(xValues.get(dataCount - 1), 0);
        fillPath.reset();
        fillPath.moveTo(firstX, firstY);
        for (int i = 0; i < dataCount; i++) {
            float visibleX = series.transformToVisibleX(xValues.get(i), yValues.get(i));
            float visibleY = series.transformToVisibleY(xValues.get(i), yValues.get(i));
            fillPath.lineTo(visibleX, visibleY);
        }
        fillPath.lineTo(lastX, lastY);
    }

    void generateStrokePoints(ArrayList<Double> xValues, ArrayList<Double> yValues) {
        strokePath.reset();
        float visibleX = series.transformToVisibleX(xValues.get(0), yValues.get(0));
        float visibleY = series.transformToVisibleY(xValues.get(0), yValues.get(0));
        // Each vertex is shifted by half the series stroke width, down the screen for values of 0
        // or more and up for negative ones. A width of 4 moves each point by 2.
        float strokeHalf = series.mStrokeWidth / 2;
        float top = yValues.get(0) >= 0 ? strokeHalf : -strokeHalf;
        strokePath.moveTo(visibleX, visibleY + top);
        for (int i = 1; i < dataCount; i++) {
            visibleX = series.transformToVisibleX(xValues.get(i), yValues.get(i));
            visibleY = series.transformToVisibleY(xValues.get(i), yValues.get(i));
            top = yValues.get(i) >= 0 ? strokeHalf : -strokeHalf;
            strokePath.lineTo(visibleX, visibleY + top);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!isEmpty) {
            series.animateSeriesClipRect(canvas);
            canvas.drawPath(fillPath, getFillPaint());
            //Draw stroke
            if (mStrokeWidth > 0 && mStrokeColor != 0) {
                canvas.save();
                // The stroke is clipped to the pixel span of the series x range and the height of
                // the series clip rectangle. restore removes that clip for later drawing.
                ChartAxis xAxis = series.getActualXAxis();
                canvas.clipRect(xAxis.valueToPoint(series.xAxisMin), series.mArea.mSeriesClipRect.top,
                        xAxis.valueToPoint(series.xAxisMax), series.mArea.mSeriesClipRect.bottom);
                Paint paint = getStrokePaint();
                paint.setStrokeCap(Paint.Cap.ROUND);
                canvas.drawPath(strokePath, paint);
                canvas.restore();
            }
        }
    }

    @Override
    protected int hitTest(float x, float y) {
        // Always reports no hit; AreaSeries.getTooltipIndex uses isPathSelected instead.
        return -1;
    }
}
