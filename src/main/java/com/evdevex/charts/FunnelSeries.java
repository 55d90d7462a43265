package com.evdevex.charts;

import com.evdevex.charts.enums.ChartColorPalette;
import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * Representing a <b>Funnel chart</b> that shows the one-to-one correlation between categorized data points.
 * Each category is displayed using a trapezoid segment. The length of its edges is proportional to the category's value.
 *
 * @see SfChart
 * @see TriangularSeries
 * @see PyramidSeries
 * @see ChartSegment
 */

public class FunnelSeries extends TriangularSeries {
    float mMinWidth;

    /**
     * Initializes a new instance of the class that represents funnel series.
     *
     * @hide
     */
    public FunnelSeries() {
        // The value is in dp; it is multiplied by SfChart.DENSITY when segments are created.
        mMinWidth = 30;
        mPaint.setAntiAlias(true);
        this.mColorModel.setColorPalette(ChartColorPalette.Metro);
    }

    /**
     * Gets the minimum width (in density-independent pixels) of funnel segment. The greater the value of the property, the wider is the bottom, and the greater the gap between will be two segments.
     *
     * @return The float value.
     */
    public float getMinWidth() {
        return mMinWidth;
    }

    /**
     * Sets the minimum width (in density-independent pixels) of funnel segment. The greater the value of the property, the wider is the bottom, and the greater the gap between will be two segments.
     * The default value is 30.
     *
     * @param value Specifies the minimum width of funnel segment.
     */
    public void setMinWidth(float value) {
        if (mMinWidth != value) {
            mMinWidth = value;
            // Segments must be rebuilt because the minimum width is baked in through setData.
            mSegmentsCreated = false;
            updateArea();
        }
    }

    /**
     * Creates the colored segments of the funnel.
     *
     * @see TriangularSegment
     */
    protected void createSegments() {
        // Segments are added without clearing, so the caller must empty mChartSegments first.
        final int size = mDataCount;
        final double[] dataValues = getYValues();

        if (dataValues != null) {
            float totalY = (float) mChartDataManager.getTotalY().doubleValue();

            this.calculateValueIsHeightSegment(totalY, mGapRatio, size, dataValues);

            for (int i = 0; i < this.mChartSegments.size(); i++) {
                ChartSegment chartSegment = this.mChartSegments.get(i);
                this.updateColor(chartSegment);
            }
        }
    }


    private void calculateValueIsHeightSegment(float totalY, float gapRatio, int size, double[] dataValues) {
        float currentY = 0;
        // Values fill 1 - gapRatio of the height and the gaps fill the rest. Example: gapRatio 0.2
        // and a total of 100 give 1/(1.25*100) = 0.008 per unit.
        // A total of zero gives every segment zero height.
        float coefficientHeight = totalY == 0 ? 0 : (1 / ((gapRatio / (1 - gapRatio) + 1) * totalY));
        int dataCount = size;
        int i;

        // Only non-NaN values take part in the spacing between segments.
        for (i = 0; i < size; i++) {
            if (Double.isNaN(dataValues[i])) {
                dataCount--;
            }
        }

        // With a single valid value, dataCount - 1 is 0 and y becomes infinite, but nothing is
        // placed after it. With gapRatio 0 and one value, the result is NaN.
        float y = (gapRatio / (dataCount - 1));

        // Iterating from last to first and inserting at the front keeps segment order matching the
        // data, while the last value is placed at the top.
        for (i = size - 1; i >= 0; i--) {
            double dataValue = Double.isNaN(dataValues[i]) ? 0 : dataValues[i];

            float value = (float) Math.abs(dataValue);
            float height = value * coefficientHeight;

            FunnelSegment segment = (FunnelSegment) this.createSegment();

            segment.mSeries = this;

            segment.setData(currentY, height, mExplodeOffset, mMinWidth * SfChart.DENSITY);

            mChartSegments.add(0, segment);

            // NaN values get zero-height segments and add no gap.
            if (!Double.isNaN(dataValues[i])) {
                currentY += height + y;
            }
        }
    }

    protected ChartSegment createSegment() {
        return new FunnelSegment();
    }

    /**
     * Gets the x-position of the point specified by the index.
     *
     * @param index Index of the point to find the x-position.
     * @return x-position of the point specified by the index.
     */
    protected float getMarkerXPos(int index, double xValue) {
        FunnelSegment segment = (FunnelSegment) this.mChartSegments.get(index);
        return segment.mLabelX;
    }

    /**
     * Gets the y-position of the point specified by the index.
     *
     * @param index Index of the point to find the y-position.
     * @return y-position of the point specified by the index.
     */
    protected float getMarkerYPos(int index, double yValue) {
        FunnelSegment funnelSegment = (FunnelSegment) mChartSegments.get(index);
        return funnelSegment.mLabelY;
    }


    void drawOuterLabel(int i, DataMarkerLabel dataMarkerLabel, final String dataLabel, float x, float y, float labelWidth, float labelHeight, float borderWidth) {
        // Without a connector line, the label sits just inside the segment's top edge. With a
        // connector, the label is centred on the y position.
        float newY = getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0 ? y - ((FunnelSegment) mChartSegments.get(i)).mActualHeight + (labelHeight / 2f)
                + borderWidth : y - (labelHeight / 2);

        setDataMarkerLabel(i, dataMarkerLabel, dataLabel, x, newY);
    }

    void drawInnerLabel(int i, DataMarkerLabel dataMarkerLabel, String dataLabel, float x, float y, float labelWidth, float labelHeight, float borderWidth) {
        float newY = getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0 ? y + ((FunnelSegment) mChartSegments.get(i)).mActualHeight - (labelHeight / 2f)
                - borderWidth : y + (labelHeight / 2);

        setDataMarkerLabel(i, dataMarkerLabel, dataLabel, x, newY);
    }


    /**
     * Inner and Outer positions move the connector start to the segment's lower or upper edge;
     * other positions keep y.
     */
    float getConnectorLineStartPointY(int segmentIndex, float y, Size size) {
        float startPointY = y;
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            startPointY = y + ((FunnelSegment) mChartSegments.get(segmentIndex)).mActualHeight - (size.mHeight / 2);
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            startPointY = y - ((FunnelSegment) mChartSegments.get(segmentIndex)).mActualHeight + (size.mHeight / 2);
        }
        return startPointY;
    }
}
