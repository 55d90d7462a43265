/*
 * Builds a line series from its X and Y value arrays, one LineSegment per pair of neighbouring
 * points, each registering itself with this series as it is created. Data marker labels are placed
 * through the ChartDataMarkerHelper line methods, and the path effect and anti-aliasing are set on
 * the series' paint.
 */
package com.evdevex.charts;

import android.graphics.PathEffect;

/**
 * Represents the chart type, which will render the data points in the form of continuous line.
 *
 */

public class LineSeries extends XyDataSeries {

    /*
     * Create Segments for all the data points of the chart.
     */
    protected void createSegments() {
        // With n points this creates n - 1 segments; one point gives a single segment whose second
        // end is NaN, and zero points give none. An indexed series uses the point's position as X.
        // For example, points at X 5, 9 and 20 become segments 0–1 and 1–2.
        double[] xValues = getXValues();
        double[] yValues = getYValues();
        int size = mDataCount;
        if (mDataCount == 1) {
            createLineSegment(isIndexed() ? 0 : xValues[0], yValues[0], Double.NaN, Double.NaN);
        } else if (!isIndexed()) {
            for (int i = 0; i < size - 1; i++) {
                createLineSegment(xValues[i], yValues[i], xValues[i + 1], yValues[i + 1]);
            }
        } else {
            for (int i = 0; i < size - 1; i++) {
                createLineSegment(i, yValues[i], i + 1, yValues[i + 1]);
            }
        }

    }

    /**
     * Create the segments for the data point
     *
     * @param x1 Represents the X-value of the first data point
     * @param y1 Represents the Y-value of the first data point
     * @param x2 Represents the X-value of the second data point
     * @param y2 Represents the Y-value of the second data point
     */
    private final void createLineSegment(double x1, double y1, double x2, double y2) {
        // The cast relies on createSegment returning a LineSegment. The series is assigned before
        // setData because setData writes this series' min/max bounds.
        LineSegment lineSegment = (LineSegment) createSegment();
        lineSegment.series = this;
        lineSegment.setData(new double[]{x1, y1, x2, y2});
        mChartSegments.add(lineSegment);
    }

    @Override
    protected ChartSegment createSegment() {
        return new LineSegment();
    }

    boolean isIndividualSegment() {
        return false;
    }

    @Override
    void drawAutoLabel(int i, DataMarkerLabel dataMarkerLabel, String label, float x, float y, float width, float height, double index, float labelOffset) {
        ChartDataMarkerHelper.drawLineAutoPosition(this, i, dataMarkerLabel, label, x, y, width, height, labelOffset, mArea.mSeriesClipRect);
    }

    @Override
    void drawInnerLabel(int i, DataMarkerLabel dataMarkerLabel, String label, float x, float y, float width, float height, double index, float labelOffset) {
        ChartDataMarkerHelper.drawLineInnerPosition(this, i, dataMarkerLabel, label, x, y, width, height, labelOffset);
    }

    @Override
    void drawOuterLabel(int i, DataMarkerLabel dataMarkerLabel, String label, float x, float y, float width, float height, double index, float labelOffset) {
        ChartDataMarkerHelper.drawLineOuterPosition(this, i, dataMarkerLabel, label, x, y, width, height, labelOffset);
    }

    /**
     * The path effect lives on the series paint, so it applies wherever that paint is used to
     * stroke the line, for example for dashes.
     */
    public PathEffect getPathEffect() {
        return mPaint.getPathEffect();
    }

    public void setPathEffect(PathEffect pathEffect) {
        mPaint.setPathEffect(pathEffect);
    }

    public LineSeries() {
        // Anti-aliasing is switched on for the series paint at construction.
        mPaint.setAntiAlias(true);
    }


}
