package com.evdevex.charts;

import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.DataMarkerPosition;

/**
 * The ColumnSeries represents a column series where every data points are represented as a column along category (x-axis)
 * axis in the sync chart. The charts with the Y-axis set as horizontal are also considered as column series (a horizontal
 * bar series), but explicitly have other values set for its rendering behavior. Based on the spacing value set in this column
 * series, column segments will have a space between them.
 * ColumnSeries is set of columns placed side by side in a chart.
 * The column height represents the Y-Value.
 *
 */

public class ColumnSeries extends XyDataSeries {

    /**
     * Specifies the relative amount of spacing available between two adjacent column segments.
     * It controls the positioning of data points in column series.
     * A value of 0 represents that no space at all.
     * A value of 1 represents that space equal to the width of a segment in to left and right side.
     * In general, the sum of spacing and width will be available as the total space near to column segment.
     * The final space between two adjacent column segments will be the double of the product of the segment width and the spacing.
     * The space will be divided into two halves and placed near the left and right side respectively.
     * @return Spacing between two adjacent segments, which can have value between 0 and 1.
     */
    private double mSpacing = 0;

    /**
     * Specifies the relative width available to render a column segment.
     * It controls the width of each data point in column series.
     * A value of 0 represents that segment will be invisible.
     * A value of 1 represents that width equal to the space between two adjacent category ticks.
     * In general, the sum of spacing and width will be available as the total space near to column segment.
     * The final space between two adjacent column segments will be the double of the product of Segment width amd the spacing.
     * The space will be divided into two halves and placed near the left and right side respectively
     * @return Width of a segment, which can have value between 0 and 1.
     */
    private double mWidth = 0.8;

    DataMarkerPosition dataMarkerPosition = DataMarkerPosition.Top;

    /**
     * Initializes new instance for ColumnSeries class.
     */
    public ColumnSeries() {

    }

    /**
     * Gets or sets the data marker label position for the ColumnSeries.
     * @return The DataMarkerPosition property represents the position of the data marker label for column and bar series.The default value is TOP.
     */
    public DataMarkerPosition getDataMarkerPosition() {
        return dataMarkerPosition;
    }

    /**
     * Gets or sets the data marker label position for the ColumnSeries.
     * @param dataMarkerPosition The DataMarkerPosition property represents the position of the data marker label for column and bar series.The default value is TOP.
     */
    public void setDataMarkerPosition(DataMarkerPosition dataMarkerPosition) {
        if (this.dataMarkerPosition != dataMarkerPosition) {
            this.dataMarkerPosition = dataMarkerPosition;
            if (dataMarker != null) {
                dataMarker.invalidate();
            }
        }
    }

    /**
     * Sets the stroke color value for each data point in the ColumnSeries segment.
     * @param value The stroke color value for each column segment.
     */
    public void setStrokeColor(int value) {
        if (strokeColor != value) {
            strokeColor = value;
            onColorChanged();
        }
    }

    /**
     * Gets the stroke color value for each data point in the ColumnSeries segment.
     * @return The stroke color value for each column segment.
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Gets the spacing between two adjacent segments. The default value is 0.
     * @return The spacing between two adjacent segments, which can have value between 0 and 1.
     */
    public double getSpacing() {
        return mSpacing;
    }

    /**
     * Sets the spacing between two adjacent segments. The default value is 0.
     * @param value The spacing between two adjacent segments, which can have value between 0 and 1.
     */
    public void setSpacing(double value) {
        if (mSpacing != value) {
            mSpacing = value;
            // Changing the spacing forces segments to be rebuilt and side-by-side offsets
            // recomputed before the area redraws.
            mSegmentsCreated = false;
            updateSbsValues();
            this.updateArea();
        }
    }

    @Override
    double getActualSpacing() {
        return mSpacing;
    }

    /**
     * Gets the width of a segment.The default value is 0.8.
     * @return The width of a segment, which can have value between 0 and 1.
     */
    public double getWidth() {
        return mWidth;
    }

    /**
     * Sets the width of a segment. The default value is 0.8.
     * @param value The width of a segment, which can have value between 0 and 1.
     */
    public void setWidth(double value) {
        if (mWidth != value) {
            mWidth = value;
            this.updateSbsSeries();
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
    void updateRange() {
        super.updateRange();
        if (mYRange != null) {
            double end = mYRange.mStart;
            // The y range is extended to include zero so columns always rise from the baseline,
            // e.g. data 5..20 gives the range 0..20.
            if (end > 0) {
                end = 0;
            }
            mYRange = new DoubleRange(end, mYRange.mEnd);
        }
    }

    @Override
    protected void createSegments() {

        double[] x = getXValues();
        double[] y = getYValues();
        int count = mDataCount;

        if (isIndexed() || x == null) {
            for (int i = 0; i < count; i++) {
                // Indexed data places column i at i plus the side-by-side offsets; otherwise the x
                // value is used. The baseline y2 is always 0.
                this.createColumnSegment(i + sbsInfo.mStart, y[i], i + sbsInfo.mEnd, 0, i);
            }

        } else {
            for (int i = 0; i < count; i++) {
                double value = x[i];
                this.createColumnSegment(value + sbsInfo.mStart, y[i], value + sbsInfo.mEnd, 0, value);
            }
        }
    }

    private final void createColumnSegment(double x1, double y1, double x2, double y2, double x) {
        ColumnSegment columnSegment = (ColumnSegment) this.createSegment();
        columnSegment.columnSeries = this;
        double[] data = new double[] { x1, y1, x2, y2, x };
        columnSegment.setData(data);
        mChartSegments.add(columnSegment);
    }

    @Override
    protected ChartSegment createSegment() {
        return new ColumnSegment();
    }

    @Override
    protected float getMarkerYPos(int index, double value) {
        if (dataMarkerPosition == DataMarkerPosition.Bottom) {
            // Bottom anchors the label at the zero baseline; Center at half the value, e.g. 30
            // gives 15.
            return getActualYAxis().valueToPoint(0);
        } else if (dataMarkerPosition == DataMarkerPosition.Center) {
            return getActualYAxis().valueToPoint(value / 2);
        } else {
            return super.getMarkerYPos(index, value);
        }
    }

    @Override
    protected float getMarkerXPos(int index, double value) {
        // Uses the segment centre, which includes the side-by-side offset, rather than the raw x,
        // so the label sits over its own column.
        ColumnSegment item = (ColumnSegment) mChartSegments.get(index);
        return super.getMarkerXPos(index, item.center);
    }

    /**
     * Clamps the label centre inside the series clip rect horizontally, then places it vertically
     * by position and sign. Positive values go above the column top and negative values below the
     * bar end, unless that would leave the clip rect.
     */
    static void drawColumnAutoLabel(CartesianSeries series, DataMarkerPosition dataMarkerPosition, int index, DataMarkerLabel drawLabel, String text, float pointX, float pointY, float textWidth, float textHeight, double yValue, float marginHeight) {

        if (dataMarkerPosition == DataMarkerPosition.Top || dataMarkerPosition == DataMarkerPosition.Center) {
            if (yValue > 0) {
                if (pointX - textWidth / 2 <= 0) {
                    pointX = textWidth / 2;
                } else if (pointX + textWidth / 2 >= series.mArea.mSeriesClipRect.width()) {
                    pointX = series.mArea.mSeriesClipRect.width() - textWidth / 2;
                }
                if (pointY - textHeight - marginHeight <= 0) {
                    // At the top edge, a connector line pins the label just below the edge;
                    // otherwise the label moves below the point.
                    pointY = (series.dataMarker.getConnectorLineStyle().getConnectorHeight() > 0) ? textHeight / 2 + marginHeight
                            : textHeight / 2 + pointY + marginHeight;
                } else if (pointY + textHeight / 2 + marginHeight >= series.mArea.mSeriesClipRect.height()) {
                    pointY = series.mArea.mSeriesClipRect.height() - textHeight / 2;
                } else {
                    pointY -= textHeight / 2 + marginHeight;
                }
            } else {
                if (pointX - textWidth / 2 <= 0) {
                    pointX = textWidth / 2;
                } else if (pointX + textWidth / 2 >= series.mArea.mSeriesClipRect.width()) {
                    pointX = series.mArea.mSeriesClipRect.width() - textWidth / 2;
                }
                if (pointY - textHeight / 2 <= 0) {
                    pointY = textHeight / 2;
                } else if (pointY + textHeight + marginHeight >= series.mArea.mSeriesClipRect.height()) {
                    if (series.dataMarker.getConnectorLineStyle().getConnectorHeight() > 0) {
                        pointY = series.mArea.mSeriesClipRect.height() - textHeight / 2 - marginHeight;
                    } else {
                        pointY -= textHeight / 2 + marginHeight;
                    }
                } else {
                    pointY += textHeight / 2 + marginHeight;
                }
            }
        } else {
            if (pointX - textWidth / 2 <= 0) {
                pointX = textWidth / 2;
            } else if (pointX + textWidth / 2 >= series.mArea.mSeriesClipRect.width()) {
                pointX = series.mArea.mSeriesClipRect.width() - textWidth / 2;
            }
            if (pointY - textHeight / 2 - marginHeight <= 0) {
                pointY = textHeight / 2 + marginHeight;
            } else if (textHeight / 2 + pointY + marginHeight >= series.mArea.mSeriesClipRect.height()) {
                pointY = series.mArea.mSeriesClipRect.height() - textHeight / 2 - marginHeight;
            } else if (yValue > 0) {
                pointY = textHeight / 2 + pointY + marginHeight;
            } else {
                pointY = pointY - textHeight / 2 - marginHeight;
            }
        }
        series.setDataMarkerLabel(index, drawLabel, text, pointX, pointY);

    }

    @Override
    void drawAutoLabel(int index, DataMarkerLabel drawLabel, String text, float pointX, float pointY, float textWidth, float textHeight, double yValue, float marginHeight) {
        // A transposed series is drawn as horizontal bars, so the bar layout helpers are used.
        if (isActualTransposed()) {
            BarSeries.drawBarAutoLabel(this, getDataMarkerPosition(), index, drawLabel, text, pointX, pointY, textWidth, textHeight, yValue, marginHeight);
        } else {
            drawColumnAutoLabel(this, getDataMarkerPosition(), index, drawLabel, text, pointX, pointY, textWidth, textHeight, yValue, marginHeight);
        }
    }

    @Override
    void drawInnerLabel(int index, DataMarkerLabel drawLabel, String text, float pointX, float pointY, float textWidth, float textHeight, double yValue, float marginHeight) {
        if (isActualTransposed()) {
            ChartDataMarkerHelper.drawBarInnerPosition(this, index, drawLabel, text, pointX, pointY, textWidth, yValue,
                    marginHeight, getDataMarkerPosition());
        } else {
            ChartDataMarkerHelper.drawColumnInnerPosition(this, index, drawLabel, text, pointX, pointY, textHeight, yValue,
                    marginHeight, getDataMarkerPosition());
        }
    }

    @Override
    void drawOuterLabel(int index, DataMarkerLabel drawLabel, String text, float pointX, float pointY, float textWidth, float textHeight, double yValue, float marginHeight) {
        if (isActualTransposed()) {
            ChartDataMarkerHelper.drawBarOuterPosition(this, index, drawLabel, text, pointX, pointY, textWidth, yValue,
                    marginHeight, getDataMarkerPosition());
        } else {
            ChartDataMarkerHelper.drawColumnOuterPosition(this, index, drawLabel, text, pointX, pointY, textHeight,
                    yValue, marginHeight, getDataMarkerPosition());
        }
    }

    @Override
    float getConnectorLineEndPointX(int index, float pointX, double yValue, float angleDegrees, float distance) {
        return isActualTransposed() ? BarSeries.getBarConnectorLineEndPointX(getDataMarker(), getDataMarkerPosition(), index, pointX, yValue, angleDegrees, distance) : (float) (pointX + Math.cos(angleDegrees) * distance);
    }

    @Override
    float getConnectorLineEndPointY(int index, float pointY, double yValue, float angleDegrees, float distance) {
        // In the transposed case the y end moves against the sine; the column case flips direction
        // by label position and value sign.
        return isActualTransposed() ? (float) (pointY - Math.sin(angleDegrees) * distance) : getColumnConnectorLineEndPointY(getDataMarker(), getDataMarkerPosition(), index, pointY, yValue, angleDegrees, distance);
    }

    /**
	 * This method returns the connector line end Y position in Column Series
	 */
    static float getColumnConnectorLineEndPointY(ChartDataMarker dataMarker, DataMarkerPosition dataMarkerPosition, int index, float pointY, double yValue, float angleDegrees, float distance) {

        // Inner labels point back into the column and outer labels away from it. Bottom reverses
        // both, and a negative value flips the direction again.
        if (dataMarkerPosition == DataMarkerPosition.Bottom) {
            if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
                return yValue > 0 ? (float) (pointY - Math.sin(angleDegrees) * distance) : (float) (pointY + Math.sin(angleDegrees) * distance);
            } else {
                return yValue > 0 ? (float) (pointY + Math.sin(angleDegrees) * distance) : (float) (pointY - Math.sin(angleDegrees) * distance);
            }
        } else {
            if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
                return yValue > 0 ? (float) (pointY + Math.sin(angleDegrees) * distance) : (float) (pointY - Math.sin(angleDegrees) * distance);
            } else {
                return yValue > 0 ? (float) (pointY - Math.sin(angleDegrees) * distance) : (float) (pointY + Math.sin(angleDegrees) * distance);
            }
        }

    }

	/**
	 * method to get the data marker label position in ColumnSeries
	 */
    @Override
    double getDataMarkerLabelPosition(int index) {

        // Returns the y value the label is anchored to: 0 for Bottom, half for Center, the full
        // value otherwise.
        double yValue = getYValues()[index];
        if (dataMarkerPosition == DataMarkerPosition.Bottom) {
            yValue = 0;
        } else if (dataMarkerPosition == DataMarkerPosition.Center) {
            yValue = yValue / 2;
        }
        return yValue;
    }

	/**
	 * Return the TooltipInfo for the given touch point
	 * @param x x value
	 * @param y y value
	 * @return tooltip info
	 */
    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior chartTooltipBehavior) {

        TooltipInfo tooltip = null;
        RectF areaRect = null;
        // Transposed (bar) tooltips are repositioned from the segment rect, shifted into the
        // area's coordinates and clamped to its bounds.
        if (this.isTransposed()) {
            areaRect = this.mArea.getSeriesBounds();
            tooltip = super.getTooltipInfo(x, y, chartTooltipBehavior);
            // Returns null when no point is hit or its position is NaN.
            if (tooltip == null || Double.isNaN(tooltip.mYPosition) || Double.isNaN(tooltip.mXPosition)) {
                return null;
            }
            this.calculateTooltipRect(tooltip, chartTooltipBehavior);
            ColumnSegment columnSegment = (ColumnSegment) this.getChartSegments().get(tooltip.mDataPointIndex);
            float left = columnSegment.getLeft() + areaRect.left;
            float right = columnSegment.getRight() + areaRect.left;
            float top = columnSegment.getTop() + areaRect.top;
            float bottom = columnSegment.getBottom() + areaRect.top;

            if (left < areaRect.left) {
                left = areaRect.left;
            }

            if (right > areaRect.right) {
                right = areaRect.right;
            }

            if (top < areaRect.top) {
                top = areaRect.top;
            }

            if (bottom > areaRect.bottom) {
                bottom = areaRect.bottom;
            }
            // Leaves room for the marker only when markers are shown at the Top position.
            float segmentWidth = (this.getDataMarker().isShowMarker() && this.getDataMarkerPosition() == DataMarkerPosition.Top) ? this.getDataMarker().markerWidth : 0;
            float segmentHeight = (this.getDataMarker().isShowMarker() && this.getDataMarkerPosition() == DataMarkerPosition.Top) ? this.getDataMarker().markerHeight : 0;
            BarSeries.arrangeBarSeriesTooltip(chartTooltipBehavior, tooltip, new RectF(left, top, right, bottom), areaRect, segmentWidth, segmentHeight);
        } else {
            tooltip = super.getTooltipInfo(x, y, chartTooltipBehavior);
        }

        return tooltip;
    }


}
