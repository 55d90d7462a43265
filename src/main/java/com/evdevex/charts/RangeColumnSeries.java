package com.evdevex.charts;

/**
 * Represents a chart series visualized as columns.
 */
public class RangeColumnSeries extends RangeSeriesBase {
    /**
     * Spacing between the columns.
     */
    private double mSpacing = 0;

    /**
     * Width of the columns.
     */
    private double mWidth = 0.8;

    /**
     * Gets Stroke Color.
     *
     * @return stroke color.
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Sets Stroke color.
     *
     * @param strokeColor - stroke color.
     */
    public void setStrokeColor(int strokeColor) {
        if (this.strokeColor != strokeColor) {
            this.strokeColor = strokeColor;
            onColorChanged();
        }
    }

    /**
     * Gets spacing between side by side series point visualizations.
     * @return - spacing between side by side series point visualizations.
     */
    public double getSpacing() {
        return mSpacing;
    }

    /**
     * Sets spacing between side by side series point visualizations.
     * @param spacing - spacing between side by side series point visualizations.
     */
    public void setSpacing(double spacing) {
        if (mSpacing != spacing) {
            mSpacing = spacing;
            // Spacing changes the side-by-side offsets, so segments are rebuilt, not reused.
            mSegmentsCreated = false;
            updateSbsValues();
            updateArea();
        }
    }

    /**
     * Gets the actual Spacing.
     * @return spacing value needed for chart calculation.
     */
    @Override
    double getActualSpacing() {
        return mSpacing;
    }

    /**
     * Gets width of the column in fraction.
     *
     * @return width of the column.
     */
    public double getWidth() {
        return mWidth;
    }

    /**
     * Sets width of the column.
     *
     * @param width - width of the column.
     */
    public void setWidth(double width) {
        if (mWidth != width) {
            mWidth = width;
            // Width affects every side-by-side series sharing the axis, so all of them are
            // updated.
            updateSbsSeries();
        }
    }

    /**
     * Gets the actual Width.
     * @return width value needed for chart calculation.
     */
    @Override
    double getActualWidth() {
        return mWidth;
    }

    /**
     * Gets whether the series can be rendered side by side.
     *
     * @return true for side by side series, false for overlapping series.
     */
    @Override
    boolean isSideBySide() {
        return true;
    }

    /**
     * Create Segments.
     */
    @Override
    protected void createSegments() {
        final double[] xVals = getXValues();
        final double[] high = getHighValues();
        final double[] low = getLowValues();
        // Reads the count once so the loop bound stays fixed while segments are added.
        final int dataCount = mDataCount;
        for (int i = 0; i < dataCount; ++i) {
            double x = xVals[i];
            // Each column spans the side-by-side offsets around x, from the high value to the low
            // value; e.g. x 3 with offsets -0.4 and 0.4 gives 2.6 to 3.4.
            createColumnSegment(sbsInfo.mStart + x, high[i], sbsInfo.mEnd + x, low[i], x);
        }
    }

    /**
     * Create a segment.
     * @param x1 - x1
     * @param y1 - y1
     * @param x2 - x2
     * @param y2 - y2
     * @param xVal - xVal
     */
    private void createColumnSegment(double x1, double y1, double x2, double y2, double xVal) {
        ColumnSegment segment = (ColumnSegment) createSegment();
        segment.columnSeries = this;
        // The data order x1, y1, x2, y2, xVal must match what ColumnSegment reads.
        segment.setData(new double[] { x1, y1, x2, y2, xVal });
        mChartSegments.add(segment);
    }

    /**
     * Creating segments.
     * @return - chart segment
     */
    @Override
    protected ChartSegment createSegment() {
        return new ColumnSegment();
    }

    /**
     * Gets the marker x position from the center of the segment at the index.
     * @param index - index.
     * @param x - x value.
     * @return - marker position.
     */
    @Override
    protected float getMarkerXPos(int index, double x) {
        // Places the marker at the segment's center, not at the raw x value, so it follows the
        // side-by-side offset; this needs a segment at the same index.
        return super.getMarkerXPos(index, ((ColumnSegment) mChartSegments.get(index)).center);
    }
}
