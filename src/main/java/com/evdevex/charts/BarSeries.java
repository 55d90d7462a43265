/*
 * Defines a side-by-side bar series that builds one BarSegment per data point, spanning the
 * sbsInfo slot around each x value (or each index) and running from the y value down to a zero
 * baseline. updateRange widens the Y range so that it always includes that baseline.
 * isActualTransposed reports the inverse of mTransposed, and most label, connector and tooltip
 * methods branch on it. The transposed case uses the static bar helpers defined here, and the
 * other case uses the ColumnSeries and ChartDataMarkerHelper column variants. dataMarkerPosition
 * (Top, Center or Bottom) chooses which y value the marker, its label and its connector are
 * anchored to.
 */
package com.evdevex.charts;

import android.graphics.RectF;

import com.evdevex.charts.enums.ChartElementPosition;
import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.DataMarkerPosition;

/**
 * This class defines the properties for a bar series.<br/><br/>
 * This class represents a data series for a <i>SfChart</i>.<br/><br/>
 * This class involves customizing the spacing between series points and width of a bar.<br/><br/>
 * It also involves customizing the appearance of stroke or fill for a bar series, like stroke color,
 * fill color, background and data marker.
 */
public class BarSeries extends XyDataSeries {

    /**
     * Returned by getActualSpacing for the side-by-side layout; only setSpacing changes it.
     */
    private double mSpacing = 0;

    /**
     * Returned by getActualWidth for the side-by-side layout; the default is 0.8.
     */
    private double mWidth = 0.8;

    /**
     * Read by getMarkerYPos, getDataMarkerLabelPosition and the label and connector helpers. Top
     * keeps the raw y value, Center halves it and Bottom uses 0.
     */
    DataMarkerPosition dataMarkerPosition = DataMarkerPosition.Top;

    public DataMarkerPosition getDataMarkerPosition() {
        return dataMarkerPosition;
    }

    /**
     * Sets the position for placing the data marker in a bar series, such as
     * top, bottom and center.
     * @param position value for set the data marker position in a bar series.
     */
    public void setDataMarkerPosition(DataMarkerPosition position) {
        // An equal value does nothing, and the marker is only invalidated when one already exists,
        // so this setter never creates a data marker.
        if (dataMarkerPosition != position) {
            dataMarkerPosition = position;
            if (dataMarker != null)
                dataMarker.invalidate();
        }
    }

    /**
     * Sets the border stroke color for a bar series.
     *
     * @param color
     *      - the {@link java.lang.Integer} for the stroke color for a bar series.
     */
    public void setStrokeColor(int color) {
        // onColorChanged runs only when the color actually differs, so setting the same color
        // again does not trigger a redraw.
        if (strokeColor != color) {
            strokeColor = color;
            onColorChanged();
        }
    }

    /**
     * Gets the border stroke color for a bar series.
     *
     * @return
     *      the {@link java.lang.Integer} for the stroke color for a bar series.
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Gets the relative value of the spacing between two bar series in pixels.
     * <p/>
     * At default, the value 0 is given.
     *
     * @return
     *      Returns the relative value of the spacing between two bar series in pixels.
     */
    public double getSpacing() {
        return mSpacing;
    }

    /**
     * Sets the relative value of the spacing between two bar series in pixels.
     * <p/>
     * At default, the value 0 is given.
     *
     * @param spacing
     *      - the value for spacing between two bar series in pixels.
     */
    public void setSpacing(double spacing) {
        // mSegmentsCreated is cleared before the side-by-side values are recomputed, which makes
        // the next pass rebuild the segments against the new spacing; updateArea then relays out
        // the chart area.
        if (mSpacing != spacing) {
            mSpacing = spacing;
            mSegmentsCreated = false;
            updateSbsValues();
            updateArea();
        }
    }

    @Override
    double getActualSpacing() {
        return mSpacing;
    }

    /**
     * Gets the relative value of the width of a bar series in pixels.
     * <p/>
     * At default, the value 0.8 is given.
     *
     * @return
     *      Returns the relative value of the width of a bar series in pixels.
     */
    public double getWidth() {
        return mWidth;
    }

    /**
     * Sets the relative value of the width of a bar series in pixels.
     * <p/>
     * At default, the value 0.8 is given.
     *
     * @param width
     *      - the value for width of a bar series in pixels.
     */
    public void setWidth(double width) {
        // Unlike setSpacing, this setter leaves mSegmentsCreated alone and only asks
        // updateSbsSeries to recompute the side-by-side layout.
        if (mWidth != width) {
            mWidth = width;
            updateSbsSeries();
        }
    }

    @Override
    double getActualWidth() {
        return mWidth;
    }

    /**
     * Inverts the public flag: with mTransposed false this returns true, so the bar-specific label
     * and connector helpers are chosen. Setting mTransposed true routes to the column helpers
     * instead.
     */
    @Override
    boolean isActualTransposed() {
        return !mTransposed;
    }

    @Override
    boolean isSideBySide() {
        return true;
    }

    /**
     * The start of the Y range is pulled down to zero whenever it is positive, because each bar is
     * drawn from its y value to 0. For example, [5, 20] becomes [0, 20], while [-3, 10] keeps its
     * start. The end is never changed, and a null range is left as is.
     */
    @Override
    void updateRange() {
        super.updateRange();

        if (mYRange != null) {
            double y1 = mYRange.mStart > 0 ? 0 : mYRange.mStart;
            mYRange = new DoubleRange(y1, mYRange.mEnd);
        }
    }

    @Override
    public ChartDataMarker getDataMarker() {
        // The marker is created lazily on the first call, with its connector rotation angle set to
        // 0 before the base getter returns it. Later calls only reach the base getter.
        if (dataMarker == null) {
            dataMarker = new ChartDataMarker(this);
            dataMarker.getConnectorLineStyle().connectorRotationAngle = 0;
        }
        return super.getDataMarker();
    }

    @Override
    protected void createSegments() {
        // With real x values, each bar spans x + sbsInfo.mStart to x + sbsInfo.mEnd. For example,
        // x = 3 with a slot of -0.4..0.4 gives 2.6..3.4, from y down to 0, with center 3. Indexed
        // data, or a null x array, uses the point index in place of x. Both loops read mDataCount
        // entries.
        double[] x = getXValues(), y = getYValues();

        if (!this.isIndexed() && x != null) {
            for (int index = 0; index < mDataCount; index++) {
                double xVal = x[index];
                createBarSegment(xVal + sbsInfo.mStart, y[index], xVal + sbsInfo.mEnd, 0, xVal);
            }
        } else {
            for (int index = 0; index < mDataCount; index++) {
                createBarSegment(index + sbsInfo.mStart, y[index], index + sbsInfo.mEnd, 0, index);
            }
        }
    }

    /**
     * The data array order is {x, y, x1, y1, center}. Segments are appended in data-point order,
     * so mChartSegments.get(i) is the bar for point i, which getMarkerXPos and getTooltipInfo rely
     * on.
     */
    private final void createBarSegment(double x, double y, double x1, double y1, double center) {
        BarSegment segment = (BarSegment) createSegment();
        segment.barSeries = BarSeries.this;
        segment.setData(new double[]{x, y, x1, y1, center});
        mChartSegments.add(segment);
    }

    @Override
    protected ChartSegment createSegment() {
        return new BarSegment();
    }

    @Override
    protected float getMarkerXPos(int pointIndex, double xValue) {
        // Ignores the passed xValue and uses the center stored on the segment, which is the raw x
        // value or index given in createSegments.
        BarSegment segment = (BarSegment) mChartSegments.get(pointIndex);
        return super.getMarkerXPos(pointIndex, segment.center);
    }

    @Override
    protected float getMarkerYPos(int pointIndex, double yValue) {
        // Bottom anchors the marker at the pixel for value 0, and Center at half the value (y = 8
        // gives 4). Top falls through to the base position for the full value.
        if (dataMarkerPosition == DataMarkerPosition.Bottom) {
            return getActualYAxis().valueToPoint(0);
        } else if (dataMarkerPosition == DataMarkerPosition.Center) {
            yValue = yValue / 2;
            return getActualYAxis().valueToPoint(yValue);
        }
        return super.getMarkerYPos(pointIndex, yValue);
    }

    @Override
    void drawAutoLabel(int index, DataMarkerLabel label, String text, float centerX, float centerY, float labelWidth, float labelHeight, double y, float padding) {
        // Transposed bars place their label beside the bar end with the bar helper below; the
        // other orientation reuses the column logic.
        if (isActualTransposed()) {
            drawBarAutoLabel(this, getDataMarkerPosition(), index, label, text, centerX, centerY, labelWidth, labelHeight, y, padding);
        } else {
            ColumnSeries.drawColumnAutoLabel(this, getDataMarkerPosition(), index, label, text, centerX, centerY, labelWidth, labelHeight, y, padding);
        }
    }

    /**
     * Computes the label center inside the series clip rectangle and passes it to
     * setDataMarkerLabel. Positive values put the label to the right of centerX and other values
     * to the left, each clamped at the clip edges. For example, centerX 100, labelWidth 40,
     * padding 5 and clip width 300 give x = 125. At centerX 270 the label would overflow (270 + 40
     * + 5 ≥ 300), so x becomes 245 without a connector or 280 with one.
     */
    static void drawBarAutoLabel(CartesianSeries series, DataMarkerPosition position, int index, DataMarkerLabel label, String text,
                                 float centerX, float centerY, float labelWidth, float labelHeight, double y, float padding) {
        float x, y1;
        // A y of exactly 0 takes the non-positive branch, so its label goes to the left.
        boolean isPositiveY = y > 0;
        if (position == DataMarkerPosition.Top) {
            if (isPositiveY) {
                // A bar end at or past the left clip edge pins the label just inside that edge.
                if (centerX <= 0) {
                    x = labelWidth / 2 + padding;
                } else if (centerX + labelWidth + padding >= series.mArea.mSeriesClipRect.width()) {
                    if (!(series.dataMarker.getConnectorLineStyle().connectorHeight > 0)) {
                        x = centerX - labelWidth / 2 - padding;
                    } else {
                        x = series.mArea.mSeriesClipRect.width() - labelWidth / 2;
                    }
                } else {
                    x = centerX + labelWidth / 2 + padding;
                }
                // Vertical position stays at centerY unless centerY lies outside the clip height,
                // in which case it is pulled half a label plus padding inside.
                if (centerY <= 0) {
                    y1 = labelHeight / 2 + padding;
                } else if (centerY >= series.mArea.mSeriesClipRect.height()) {
                    y1 = series.mArea.mSeriesClipRect.height() - labelHeight / 2 - padding;
                } else {
                    y1 = centerY;
                }
            } else {
                // When there is no room to the left, the label flips to the right of centerX
                // without a connector, or pins to the left edge with one.
                if (centerX - labelWidth - padding <= 0) {
                    if (!(series.dataMarker.getConnectorLineStyle().connectorHeight > 0))
                        x = centerX + labelWidth / 2 + padding;
                    else
                        x = labelWidth / 2 + padding;
                } else if (centerX + labelWidth / 2 + padding >= series.mArea.mSeriesClipRect.width()) {
                    x = series.mArea.mSeriesClipRect.width() - labelWidth / 2 - padding;
                } else {
                    x = centerX - labelWidth / 2 - padding;
                }
                if (centerY - labelHeight <= 0) {
                    y1 = labelHeight / 2 + padding;
                } else if (centerY + labelHeight / 2 + padding >= series.mArea.mSeriesClipRect.height()) {
                    y1 = series.mArea.mSeriesClipRect.height() - labelHeight / 2 - padding;
                } else {
                    y1 = centerY;
                }
            }
        } else if (position == DataMarkerPosition.Center) {
            // Center applies the same decisions as Top; only the incoming centerX and centerY
            // differ.
            if (isPositiveY) {
                if (centerX <= 0) {
                    x = labelWidth / 2 + padding;
                } else if (centerX + labelWidth + padding >= series.mArea.mSeriesClipRect.width()) {
                    if (series.dataMarker.getConnectorLineStyle().connectorHeight > 0) {
                        x = series.mArea.mSeriesClipRect.width() - labelWidth / 2;
                    } else {
                        x = centerX - labelWidth / 2 - padding;
                    }
                } else {
                    x = centerX + labelWidth / 2 + padding;
                }
                if (centerY <= 0) {
                    y1 = labelHeight / 2 + padding;
                } else if (centerY >= series.mArea.mSeriesClipRect.height()) {
                    y1 = series.mArea.mSeriesClipRect.height() - labelHeight / 2 - padding;
                } else {
                    y1 = centerY;
                }
            } else {
                if (centerX - labelWidth - padding <= 0) {
                    if (!(series.dataMarker.getConnectorLineStyle().connectorHeight > 0))
                        x = centerX + labelWidth / 2 + padding;
                    else
                        x = labelWidth / 2 + padding;
                } else if (centerX + labelWidth / 2 + padding >= series.mArea.mSeriesClipRect.width()) {
                    x = series.mArea.mSeriesClipRect.width() - labelWidth / 2 - padding;
                } else {
                    x = centerX - labelWidth / 2 - padding;
                }
                if (centerY - labelHeight <= 0) {
                    y1 = labelHeight / 2 + padding;
                } else if (centerY + labelHeight / 2 + padding >= series.mArea.mSeriesClipRect.height()) {
                    y1 = series.mArea.mSeriesClipRect.height() - labelHeight / 2 - padding;
                } else {
                    y1 = centerY;
                }
            }
        } else {
            // For Bottom, clamping to either clip edge is checked before the sign of y, so a label
            // near an edge is pinned regardless of which side its value would choose.
            if (centerX - labelWidth / 2 - padding <= 0) {
                x = labelWidth / 2 + padding;
            } else if (centerX + labelWidth / 2 + padding >= series.mArea.mSeriesClipRect.width()) {
                x = series.mArea.mSeriesClipRect.width() - labelWidth / 2 - padding;
            } else if (isPositiveY) {
                x = centerX + labelWidth / 2 + padding;
            } else {
                x = centerX - labelWidth / 2 - padding;
            }
            // The bottom clamp here subtracts half the label height without padding, unlike the
            // Top and Center branches.
            if (centerY - labelHeight / 2 <= 0) {
                y1 = labelHeight / 2 + padding;
            } else if (centerY + labelHeight / 2 + padding >= series.mArea.mSeriesClipRect.height()) {
                y1 = series.mArea.mSeriesClipRect.height() - labelHeight / 2;
            } else {
                y1 = centerY;
            }
        }
        series.setDataMarkerLabel(index, label, text, x, y1);
    }

    @Override
    void drawInnerLabel(int index, DataMarkerLabel label, String text, float centerX, float centerY, float labelWidth, float labelHeight, double y, float padding) {
        // The inner label position is delegated to the bar or column helper, chosen by the same
        // orientation test as the auto label.
        if (isActualTransposed()) {
            ChartDataMarkerHelper.drawBarInnerPosition(this, index, label, text, centerX, centerY, labelWidth, y, padding, getDataMarkerPosition());
        } else {
            ChartDataMarkerHelper.drawColumnInnerPosition(this, index, label, text, centerX, centerY, labelWidth, y, padding, getDataMarkerPosition());
        }
    }

    @Override
    void drawOuterLabel(int index, DataMarkerLabel label, String text, float centerX, float centerY, float labelWidth, float labelHeight, double y, float padding) {
        // The outer label position is delegated in the same way as the inner label position.
        if (isActualTransposed()) {
            ChartDataMarkerHelper.drawBarOuterPosition(this, index, label, text, centerX, centerY, labelWidth, y, padding, getDataMarkerPosition());
        } else {
            ChartDataMarkerHelper.drawColumnOuterPosition(this, index, label, text, centerX, centerY, labelWidth, y, padding, getDataMarkerPosition());
        }
    }

    @Override
    float getConnectorLineEndPointX(int pointIndex, float xPos, double yValue, float radianValue, float connectorHeight) {
        // The column orientation always adds the cosine term, while transposed bars let the helper
        // pick the sign.
        if (isActualTransposed()) {
            return getBarConnectorLineEndPointX(getDataMarker(), getDataMarkerPosition(), pointIndex, xPos, yValue, radianValue, connectorHeight);
        } else {
            return (float) (xPos + (Math.cos(radianValue) * connectorHeight));
        }
    }

    /**
     * Picks the sign of the horizontal connector offset. For Bottom with Inner, and for Top or
     * Center with Outer, non-negative values add cos(angle) × height and negative values subtract
     * it; the other two combinations reverse this. For example, Top with Outer, xPos 100, angle 0,
     * height 10 and y = 5 gives 110.
     */
    static float getBarConnectorLineEndPointX(ChartDataMarker dataMarker, DataMarkerPosition position, int index, float xPos, double yValue,
                                              float radianValue, float connectorHeight) {
        if (position == DataMarkerPosition.Bottom) {
            if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
                if (yValue < 0)
                    return (float) (xPos - (Math.cos(radianValue) * connectorHeight));
                else
                    return (float) (xPos + (Math.cos(radianValue) * connectorHeight));
            } else {
                if (yValue < 0)
                    return (float) (xPos + (Math.cos(radianValue) * connectorHeight));
                else
                    return (float) (xPos - (Math.cos(radianValue) * connectorHeight));
            }
        } else {
            if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
                if (yValue < 0)
                    return (float) (xPos + (Math.cos(radianValue) * connectorHeight));
                else
                    return (float) (xPos - (Math.cos(radianValue) * connectorHeight));
            } else {
                if (yValue < 0)
                    return (float) (xPos - (Math.cos(radianValue) * connectorHeight));
                else
                    return (float) (xPos + (Math.cos(radianValue) * connectorHeight));
            }
        }
    }

    @Override
    float getConnectorLineEndPointY(int pointIndex, float yPos, double yValue, float radianValue, float connectorHeight) {
        // For transposed bars the end point always rises by sin(angle) × height, whatever the
        // value's sign; the column helper handles the other orientation.
        if (isActualTransposed())
            return (float) (yPos - (Math.sin(radianValue) * connectorHeight));
        else {
            return ColumnSeries.getColumnConnectorLineEndPointY(getDataMarker(), getDataMarkerPosition(), pointIndex, yPos, yValue, radianValue, connectorHeight);
        }
    }

    @Override
    double getDataMarkerLabelPosition(int index) {
        // Returns the same value that getMarkerYPos anchors to: 0 for Bottom, half for Center and
        // the raw value for Top. This keeps the label and the marker aligned.
        double y = getYValues()[index];

        if (dataMarkerPosition == DataMarkerPosition.Bottom) {
            y = 0;
        } else if (dataMarkerPosition == DataMarkerPosition.Center) {
            y = y / 2;
        }
        return y;
    }

    @Override
    TooltipInfo getTooltipInfo(float pixelX, float pixelY, ChartTooltipBehavior behavior) {
        TooltipInfo bestMatch;
        // This tests the public isTransposed flag, not isActualTransposed, so only a transposed
        // chart keeps the base tooltip unchanged.
        if (isTransposed()) {
            bestMatch = super.getTooltipInfo(pixelX, pixelY, behavior);
        } else {
            RectF seriesBounds = this.mArea.getSeriesBounds();
            bestMatch = super.getTooltipInfo(pixelX, pixelY, behavior);
            // The tooltip is anchored only when a match exists with finite X and Y positions;
            // otherwise this branch returns null.
            if (bestMatch != null && !Double.isNaN(bestMatch.mYPosition) && !Double.isNaN(bestMatch.mXPosition)) {
                calculateTooltipRect(bestMatch, behavior);
                BarSegment segment = (BarSegment) this.getChartSegments().get(bestMatch.mDataPointIndex);
                // Segment edges are relative to the series area, so they are shifted by the series
                // bounds origin before being compared with those bounds.
                float left = segment.getLeft() + seriesBounds.left;
                float right = segment.getRight() + seriesBounds.left;
                float top = segment.getTop() + seriesBounds.top;
                float bottom = segment.getBottom() + seriesBounds.top;
                // Each edge is clamped to the visible series bounds, so a bar scrolled partly out
                // of view anchors the tooltip at its visible part.
                if (left < seriesBounds.left) {
                    left = seriesBounds.left;
                }
                if (right > seriesBounds.right) {
                    right = seriesBounds.right;
                }

                if (top < seriesBounds.top) {
                    top = seriesBounds.top;
                }
                if (bottom > seriesBounds.bottom) {
                    bottom = seriesBounds.bottom;
                }
                RectF segmentRect = new RectF(left, top, right, bottom);
                // Marker size only offsets the tooltip when markers are shown at the Top position;
                // otherwise both sizes are 0.
                float markerWidth = this.getDataMarker().isShowMarker() && this.getDataMarkerPosition() == DataMarkerPosition.Top ? this.getDataMarker().markerWidth : 0;
                float markerHeight = this.getDataMarker().isShowMarker() && this.getDataMarkerPosition() == DataMarkerPosition.Top ? this.getDataMarker().markerHeight : 0;
                BarSeries.arrangeBarSeriesTooltip(behavior, bestMatch, segmentRect, seriesBounds, markerWidth, markerHeight);
                return bestMatch;
            }

            return null;
        }
        return bestMatch;
    }

    /**
     * First flips the requested side when the label would not fit. For example, Left becomes Right
     * when the segment's left edge minus the label width reaches the series left, or when the
     * tooltip x already lies at or past it. It then anchors the tooltip on the chosen edge of
     * segmentRect, with Top and Bottom centred horizontally, and offsets it by half the marker
     * size.
     */
    static void arrangeBarSeriesTooltip(ChartTooltipBehavior tooltipBehavior, TooltipInfo tooltipInfo, RectF segmentRect,
                                        RectF seriesBounds, float markerWidth, float markerHeight) {
        boolean value;
        if (tooltipBehavior.mActualPosition == ChartElementPosition.Left && ((segmentRect.left - tooltipInfo.mLabelRect.width() <= seriesBounds.left)
                || tooltipInfo.mXPosition <= seriesBounds.left)) {
            tooltipBehavior.mActualPosition = ChartElementPosition.Right;
        } else if (tooltipBehavior.mActualPosition == ChartElementPosition.Right &&
                ((segmentRect.right + tooltipInfo.mLabelRect.width() >= seriesBounds.right)
                        || tooltipInfo.mXPosition >= seriesBounds.right)) {
            tooltipBehavior.mActualPosition = ChartElementPosition.Left;
        } else if (tooltipBehavior.mActualPosition == ChartElementPosition.Top &&
                ((segmentRect.top - tooltipInfo.mLabelRect.height() <= seriesBounds.top) || tooltipInfo.mYPosition <= seriesBounds.top)) {
            tooltipBehavior.mActualPosition = ChartElementPosition.Bottom;
        } else if (tooltipBehavior.mActualPosition == ChartElementPosition.Bottom &&
                ((segmentRect.bottom + tooltipInfo.mLabelRect.height() >= seriesBounds.bottom)
                        || tooltipInfo.mYPosition >= seriesBounds.bottom)) {
            tooltipBehavior.mActualPosition = ChartElementPosition.Top;
        }
        // Left uses the marker width only for values that are not negative, and Right only for
        // negative values. For example, Right with y = 5, right edge 200 and marker width 10 gives
        // x = 200.
        value = tooltipInfo.mChartDataPoint.getY().doubleValue() < 0;
        if (tooltipBehavior.mActualPosition == ChartElementPosition.Left) {
            markerWidth = value ? 0 : markerWidth;
            tooltipInfo.mXPosition = segmentRect.left + (markerWidth / 2);
        } else if (tooltipBehavior.mActualPosition == ChartElementPosition.Right) {
            markerWidth = !value ? 0 : markerWidth;
            tooltipInfo.mXPosition = segmentRect.right - (markerWidth / 2);
        } else if (tooltipBehavior.mActualPosition == ChartElementPosition.Top) {
            tooltipInfo.mYPosition = segmentRect.top + (markerHeight / 2);
            tooltipInfo.mXPosition = segmentRect.left + segmentRect.width() / 2;
        } else {
            tooltipInfo.mYPosition = segmentRect.bottom - (markerHeight / 2);
            tooltipInfo.mXPosition = segmentRect.left + segmentRect.width() / 2;
        }
        // If the bar covers the whole bounds along the tooltip axis, no edge is inside the view to
        // anchor to. The configured position and the touch point are then restored.
        if (seriesBounds.left >= segmentRect.left && seriesBounds.right <= segmentRect.right
                && (tooltipBehavior.mActualPosition == ChartElementPosition.Left || tooltipBehavior.mActualPosition == ChartElementPosition.Right)) {
            tooltipBehavior.mActualPosition = tooltipBehavior.mTooltipPosition;
            tooltipInfo.mXPosition = tooltipBehavior.mTouchXPos;
            tooltipInfo.mYPosition = tooltipBehavior.mTouchYPos;
        } else if (seriesBounds.top >= segmentRect.top && seriesBounds.bottom <= segmentRect.bottom
                && (tooltipBehavior.mActualPosition == ChartElementPosition.Top || tooltipBehavior.mActualPosition == ChartElementPosition.Bottom)) {
            tooltipBehavior.mActualPosition = tooltipBehavior.mTooltipPosition;
            tooltipInfo.mXPosition = tooltipBehavior.mTouchXPos;
            tooltipInfo.mYPosition = tooltipBehavior.mTouchYPos;
        }
    }

}
