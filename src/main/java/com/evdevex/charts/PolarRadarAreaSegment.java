/*
 * Builds and paints one filled shape for a polar or radar area series from lists of x and y
 * values. setData stores the lists and widens the series' x and y range fields. onDraw rebuilds
 * the fill path and, when the stroke width is positive, the stroke path, but only if the series
 * has more than one point and the segment is not marked empty; it then paints them. Every vertex
 * goes through transformVisiblePoint, which turns y into a radius and x into an angle on the x
 * axis. generateStrokePoints reads the yAxis field that generateInteriorPoints sets, so the
 * interior must be built first.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

public class PolarRadarAreaSegment extends ChartSegment {

    /**
     * Both paths are reset and refilled on each rebuild rather than created anew.
     */
    final Path fillPath = new Path();
    final Path strokePath = new Path();
    ArrayList<Double> xValues;
    ArrayList<Double> yValues;
    PolarSeries series;
    ChartAxis xAxis;
    RangeAxisBase yAxis;
    int dataCount;
    ArrayList<Float> angles;
    /**
     * Holds the angle of the most recent transformVisiblePoint call; generateInteriorPoints copies
     * it into angles after each point.
     */
    float angle = 0;
    boolean isEmpty;

    public ArrayList<Double> getXValues() {
        return xValues;
    }

    public ArrayList<Double> getYValues() {
        return yValues;
    }

    public void setData(ArrayList<Double> xValues, ArrayList<Double> yValues) {
        // The count comes from xValues, and the loops below index yValues up to the same count, so
        // yValues must be at least as long.
        dataCount = xValues.size();
        this.xValues = xValues;
        this.yValues = yValues;
        double xMin;
        double xMax;

        double yMin = Double.MAX_VALUE;
        double yMax = -Double.MAX_VALUE;
        // For an indexed series the x range is the position range, so five points give 0 to 4
        // whatever xValues holds.
        if (series.isIndexed()) {
            xMin = 0;
            xMax = series.mDataCount - 1;
            for (int i = 0; i < dataCount; i++) {
                double y = yValues.get(i);
                if (y > yMax)
                    yMax = y;
                if (y < yMin)
                    yMin = y;
            }
        } else {
            xMin = Double.MAX_VALUE;
            xMax = -Double.MAX_VALUE;

            for (int i = 0; i < dataCount; i++) {
                double x = xValues.get(i);
                double y = yValues.get(i);
                if (x > xMax)
                    xMax = x;
                if (x < xMin)
                    xMin = x;
                if (y > yMax)
                    yMax = y;
                if (y < yMin)
                    yMin = y;
            }
        }
        // Merges with the existing series range instead of replacing it, so repeated calls can
        // only widen it.
        series.areaXAxisMin = Math.min(xMin, series.areaXAxisMin);
        series.areaXAxisMax = Math.max(xMax, series.areaXAxisMax);
        series.areaYAxisMin = Math.min(yMin, series.areaYAxisMin);
        series.areaYAxisMax = Math.max(yMax, series.areaYAxisMax);
    }

    @Override
    public void onLayout() {
    }

    void generateInteriorPoints() {
        xAxis = series.getActualXAxis();
        yAxis = series.getActualYAxis();
        angles = new ArrayList<Float>();
        // The area starts at the first point on the innermost visible label of the y axis.
        PointF pointF = transformVisiblePoint(xValues.get(0), Double.parseDouble(yAxis.getVisibleLabels().get(0).labelContent.toString()));
        // angles ends with dataCount + 1 entries; the first two share the angle of the first x
        // value.
        angles.add(angle);
        fillPath.reset();
        fillPath.moveTo(pointF.x, pointF.y);
        for (int i = 0; i < dataCount; i++) {
            PointF midPointF = transformVisiblePoint(xValues.get(i), yValues.get(i));
            angles.add(angle);
            fillPath.lineTo(midPointF.x, midPointF.y);
        }
        // A closed series ends on the first data point; an open one is closed back to the base
        // point at the innermost label.
        if (series.IsClosed()) {
            PointF endPointF = transformVisiblePoint(xValues.get(0), yValues.get(0));
            fillPath.lineTo(endPointF.x, endPointF.y);
        } else {
            fillPath.close();
        }
    }

    /**
     * Relies on the yAxis field set by generateInteriorPoints, which onDraw calls first.
     */
    void generateStrokePoints(ArrayList<Double> xValues, ArrayList<Double> yValues) {
        strokePath.reset();
        PointF startPoint = transformVisiblePoint(xValues.get(0), yValues.get(0));
        strokePath.moveTo(startPoint.x, startPoint.y);
        PointF midPoint;
        // Starts at 1 because the first point was used for moveTo.
        for (int i = 1; i < dataCount; i++) {
            midPoint = transformVisiblePoint(xValues.get(i), yValues.get(i));
            strokePath.lineTo(midPoint.x, midPoint.y);

        }
        // For an open series the outline drops back to the innermost label radius at the first x
        // before closing.
        if (!series.IsClosed()) {
            PointF pointF = transformVisiblePoint(xValues.get(0), Double.parseDouble(yAxis.getVisibleLabels().get(0).labelContent.toString()));
            strokePath.lineTo(pointF.x, pointF.y);
        }
        strokePath.close();
    }

    PointF transformVisiblePoint(double x, double y) {
        // The smaller side of the clip rectangle minus twice the y axis height; half of this is
        // taken off the radius below.
        float topMaxLabelHeight = Math.min(series.mArea.getSeriesClipRect().width(), series.mArea.getSeriesClipRect().height()) - (2 * yAxis.mRenderedRect.height());
        float seriesRadius = yAxis.valueToPoint(y);
        // For example, an available size of 400 by 300 gives 150, minus the y pixel position,
        // minus half of topMaxLabelHeight.
        float radius = (Math.min((xAxis.mAvailableSize.getWidth() / 2f), (xAxis.mAvailableSize.getHeight() / 2f)) - seriesRadius) - (topMaxLabelHeight / 2);
        angle = (float) xAxis.valueToPolarAngle(x);
        // Scaling by mAnimationValue makes the shape grow outward from the centre as the animation
        // advances.
        return xAxis.polarAngleToPoint(radius * mAnimationValue, angle);
    }


    @Override
    protected int hitTest(float x, float y) {
        return -1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With one point or fewer the paths are not rebuilt, so the fill below draws whatever they
        // already hold.
        if (series.mDataCount > 1 && !isEmpty) {
            generateInteriorPoints();
            if (mStrokeWidth > 0) {
                generateStrokePoints(xValues, yValues);
            }
        }
        if (!isEmpty) {
            canvas.drawPath(fillPath, getFillPaint());
            // The stroke needs both a positive width and a non-zero colour, and the series stroke
            // width overrides the paint's own.
            if (mStrokeWidth > 0 && mStrokeColor != 0) {
                canvas.save();
                Paint paint = this.getStrokePaint();
                paint.setStrokeWidth(series.getStrokeWidth());
                paint.setStrokeCap(Paint.Cap.ROUND);
                canvas.drawPath(strokePath, paint);
                canvas.restore();
            }
        }
    }
}
