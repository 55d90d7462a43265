/*
 * Builds one HiLoOpenCloseSegment per data point and places its open and close ticks on either
 * side of the point's x value, using the side-by-side offsets in sbsInfo. It also positions the
 * open and close data marker labels around those ticks. Spacing and width are stored here and
 * handed to the side-by-side calculation through getActualSpacing and getActualWidth, and changing
 * either one triggers a recalculation.
 */
package com.evdevex.charts;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * Financial series that draws each data point as a HiLoOpenClose segment,
 * placed side by side with the other side-by-side series.
 */
public class HiLoOpenCloseSeries extends FinancialSeriesBase {
    private double mSpacing = 0;
    /**
     * Default width 0.8, returned to the side-by-side calculation by getActualWidth.
     */
    private double mWidth = 0.8;

    /**
     * Gets/Sets the spacing between the HiLoOpenClose segments.
     */

    public double getSpacing() {
        return this.mSpacing;
    }

    public void setSpacing(double value) {
        // Only a changed value clears mSegmentsCreated, recomputes the side-by-side values and
        // refreshes the area.
        if (this.mSpacing != value) {

            this.mSpacing = value;
            this.mSegmentsCreated = false;
            updateSbsValues();
            this.updateArea();
        }
    }

    @Override
    double getActualSpacing() {
        return mSpacing;
    }

    /**
     * Gets/Sets the width of the HiLoOpenClose segment.
     */

    public double getWidth() {
        return this.mWidth;
    }

    public void setWidth(double value) {
        // Unlike setSpacing, a width change only calls updateSbsSeries and leaves mSegmentsCreated
        // as it is.
        if (this.mWidth != value) {
            this.mWidth = value;
            updateSbsSeries();
        }
    }

    @Override
    double getActualWidth() {
        return mWidth;
    }

    @Override
    boolean isSideBySide() {
        return true;
    }

    @Override
    protected void createSegments() {
        double[] xVal = getXValues();
        double[] high = getHighValues();
        double[] low = getLowValues();
        double[] open = getOpenValues();
        double[] close = getCloseValues();
        double previousClose = 0;
        // Each segment gets its series and joins mChartSegments before setData, because the colour
        // choice inside setData looks up the segment's index in that list.
        for (int i = 0; i < mDataCount; i++) {
            double x = xVal[i];
            HiLoOpenCloseSegment segment = (HiLoOpenCloseSegment) createSegment();
            segment.chartSeries = this;
            mChartSegments.add(segment);
            // Example: x 3 with sbsInfo start -0.4 and end 0.4 gives startX 2.6, endX 3.4 and
            // centerX 3.0.
            double startX = x + sbsInfo.mStart;
            double endX = x + sbsInfo.mEnd;
            double centerX = startX + ((endX - startX) / 2);
            // The first point keeps previousClose at 0, so its bull or bear colour comes from
            // comparing its close with 0.
            if (i > 0)
                previousClose = close[i - 1];
            // The unshifted x is passed last so the series' x range follows the data value, not
            // the shifted tick positions.
            segment.setData(new double[]{startX, centerX, endX, high[i], low[i], open[i],
                    close[i], previousClose, x});
        }
    }

    @Override
    protected ChartSegment createSegment() {
        return new HiLoOpenCloseSegment();
    }

    @Override
    void drawOpenValue(int i, DataMarkerLabel label, String text, float x, float y, Size size) {
        // When the connector line height is 0, the label padding serves as the gap between the
        // point and the label.
        float connectorLineHeight = 0.0f;
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0.0f)
            connectorLineHeight = dataMarker.labelStyle.getLabelPaddingWithDensity();

        // Inner moves the open label right of its point, or above it when transposed, and Outer
        // moves it left, or below, by half the label size plus the gap.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (isActualTransposed())
                y = y - (size.mHeight / 2) - connectorLineHeight;
            else
                x = (size.mWidth / 2) + x + connectorLineHeight;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (isActualTransposed())
                y = (size.mHeight / 2) + y + connectorLineHeight;
            else
                x = x - (size.mWidth / 2) - connectorLineHeight;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto
                && !(this.getXAxis().getZoomFactor() < 1
                || this.getYAxis().getZoomFactor() < 1)) {
            // Auto, with neither axis zoom factor below 1, keeps the label's center at least half
            // its size inside the series clip rectangle: a label 40 wide at x 10 moves to x 20
            // plus the gap, while y is clamped without the gap.
            if (x <= (size.mWidth / 2))
                x = (size.mWidth / 2) + connectorLineHeight;
            else if (x >= (mArea.mSeriesClipRect.width() - size.mWidth / 2)) {
                x = (mArea.mSeriesClipRect.width() - size.mWidth / 2)
                        - connectorLineHeight;
            }
            if (y <= (size.mHeight / 2))
                y = (size.mHeight / 2);
            else if (y >= (mArea.mSeriesClipRect.height() - size.mHeight / 2)) {
                y = (mArea.mSeriesClipRect.height() - size.mHeight / 2);
            }
        }
        setDataMarkerLabel(i, label, text, x, y);
    }

    @Override
    void drawCloseValue(int i, DataMarkerLabel label, String text, float x, float y, Size size) {
        float connectorLineHeight = 0.0f;
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0.0f)
            connectorLineHeight = dataMarker.labelStyle.getLabelPaddingWithDensity();

        // The close label mirrors the open label: Inner moves it left of its point, or below when
        // transposed, and Outer moves it right, or above.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (isActualTransposed())
                y = (size.mHeight / 2) + y + connectorLineHeight;
            else
                x = x - (size.mWidth / 2) - connectorLineHeight;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (isActualTransposed()) {
                y = y - (size.mHeight / 2) - connectorLineHeight;
            } else {
                x = (size.mWidth / 2) + x + connectorLineHeight;
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto
                && !(this.getXAxis().getZoomFactor() < 1
                || this.getYAxis().getZoomFactor() < 1)) {
            if (x <= (size.mWidth / 2))
                x = (size.mWidth / 2) + connectorLineHeight;
            else if (x >= (mArea.mSeriesClipRect.width() - size.mWidth / 2)) {
                x = (mArea.mSeriesClipRect.width() - size.mWidth / 2)
                        - connectorLineHeight;
            }
            if (y <= (size.mHeight / 2))
                y = (size.mHeight / 2);
            else if (y >= (mArea.mSeriesClipRect.height() - size.mHeight / 2)) {
                y = (mArea.mSeriesClipRect.height() - size.mHeight / 2);
            }
        }
        setDataMarkerLabel(i, label, text, x, y);
    }
}
