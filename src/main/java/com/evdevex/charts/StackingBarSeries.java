/*
 * Lays out a stacked series as rectangles. For each point, createSegments places one BarSegment
 * between the side-by-side offsets sbsInfo.mStart and sbsInfo.mEnd around the point's x, spanning
 * the stacked bottom and top values. isActualTransposed reports the inverse of mTransposed, so an
 * untransposed series takes the bar branches for labels and connectors and a transposed one falls
 * back to the StackingColumnSeries helpers. The marker position (Top, Center or Bottom) picks
 * which stacked value anchors markers and labels. Segments are created in data order, one per
 * point, so tooltips and marker placement look up a segment by data point index.
 */
package com.evdevex.charts;

import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.DataMarkerPosition;

/**
 * Represents a stacking bar series.
 */
public class StackingBarSeries extends StackingSeriesBase {

    /**
     * Handed to side-by-side layout through getActualSpacing; changing it through setSpacing
     * rebuilds the segments.
     */
    private double mSpacing = 0.0;

    /**
     * Bar width handed to side-by-side layout through getActualWidth.
     */
    private double mWidth = 0.8;

    /**
     * Defaults to Top. Bottom and Center move markers and labels to the stacked bottom or to the
     * midpoint of the bar.
     */
    DataMarkerPosition dataMarkerPosition = DataMarkerPosition.Top;

    /**
     * Gets a value specifying the placement of the markers in bar series.
     */
    public DataMarkerPosition getDataMarkerPosition() {
        return dataMarkerPosition;
    }

    /**
     * The marker is invalidated only on a real change and only when a marker exists, so setting
     * the same value does nothing.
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
     * Gets a value controlling the distance between two adjacent bars.
     */
    public double getSpacing() {
        return mSpacing;
    }

    /**
     * Clearing mSegmentsCreated marks the bars stale. The side-by-side values are recomputed
     * before the area update so that the new spacing is used.
     */
    public void setSpacing(double value) {
        if (mSpacing != value) {
            mSpacing = value;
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
     * Gets a value controlling the width of the bar segment in bar series.
     */
    public double getWidth() {
        return mWidth;
    }

    /**
     * A width change refreshes the side-by-side layout through updateSbsSeries rather than through
     * the steps setSpacing uses.
     */
    public void setWidth(double value) {
        if (mWidth != value) {
            mWidth = value;
            updateSbsSeries();
        }
    }

    @Override
    double getActualWidth() {
        return mWidth;
    }

    /**
     * Inverted, so an untransposed stacked bar series takes the horizontal (bar) branches
     * throughout this class.
     */
    @Override
    boolean isActualTransposed() {
        return !mTransposed;
    }

    /**
     * Makes the series take part in side-by-side layout, which supplies the sbsInfo offsets that
     * createSegments reads.
     */
    @Override
    boolean isSideBySide() {
        return true;
    }

    /**
     * Only a marker created here gets a zero connector rotation angle; a marker that already
     * exists keeps its angle.
     */
    @Override
    public ChartDataMarker getDataMarker() {
        if (dataMarker == null) {
            dataMarker = new ChartDataMarker(this);
            dataMarker.getConnectorLineStyle().connectorRotationAngle = 0;
        }
        return super.getDataMarker();
    }

    /**
     * Each point yields one bar from x + mStart to x + mEnd. With x = 2, mStart = -0.4 and mEnd =
     * 0.4, the bar spans 1.6 to 2.4, runs from bottomValues[n] to topValues[n], and keeps x as its
     * center.
     */
    @Override
    protected void createSegments() {
        double[] xVal = getXValues();
        getYValues();
        int length = mDataCount;

        for (int n = 0; n < length; n++) {
            double x = xVal[n];
            createBarSegment(
                    x + sbsInfo.mStart, topValues[n], x + sbsInfo.mEnd, bottomValues[n], x);
        }
    }

    /**
     * setData receives the values in the order left, top, right, bottom, center. Appending the
     * segment keeps its list index equal to the data point index.
     */
    private final void createBarSegment(
            double left, double top, double right, double bottom, double centerX) {
        BarSegment barSegment = (BarSegment)createSegment();
        barSegment.barSeries = this;
        double[] array = {
                left, top, right, bottom, centerX
        };
        barSegment.setData(array);
        mChartSegments.add(barSegment);
    }

    @Override
    protected ChartSegment createSegment() {
        return new BarSegment();
    }

    /**
     * The x passed in is replaced by the center stored on the segment at this index, which
     * createSegments sets to the point's x value.
     */
    @Override
    protected float getMarkerXPos(int index, double markerX) {
        markerX = ((BarSegment)mChartSegments.get(index)).center;
        return super.getMarkerXPos(index, markerX);
    }

    /**
     * Bottom maps the stacked bottom to pixels and Center maps the midpoint (bottom 3 and top 7
     * give 5). Top defers to the base class.
     */
    @Override
    protected float getMarkerYPos(int index, double markerY) {
        return dataMarkerPosition == DataMarkerPosition.Bottom ? (float) getActualYAxis()
                .valueToPoint(bottomValues[index])
                : dataMarkerPosition == DataMarkerPosition.Center ? (float) getActualYAxis()
                        .valueToPoint((bottomValues[index] + topValues[index]) / 2) : super
                        .getMarkerYPos(index, markerY);
    }

    @Override
    void drawInnerLabel(int seg, DataMarkerLabel label, String labelText, float labelX,
            float labelY, float labelWidth, float labelHeight, double seriesY,
            float cornerValue) {
        if (isActualTransposed()) {
            ChartDataMarkerHelper.drawBarInnerPosition(this, seg, label, labelText, labelX, labelY,
                    labelWidth, seriesY, cornerValue, getDataMarkerPosition());
        } else {
            ChartDataMarkerHelper.drawColumnInnerPosition(this, seg, label, labelText, labelX,
                    labelY, labelWidth, seriesY, cornerValue, getDataMarkerPosition());
        }
    }

    @Override
    void drawOuterLabel(int seg, DataMarkerLabel label, String labelText, float labelX,
            float labelY, float labelWidth, float labelHeight, double seriesY,
            float cornerValue) {
        if (isActualTransposed()) {
            ChartDataMarkerHelper.drawBarOuterPosition(this, seg, label, labelText, labelX, labelY,
                    labelWidth, seriesY, cornerValue, getDataMarkerPosition());
        } else {
            ChartDataMarkerHelper.drawColumnOuterPosition(this, seg, label, labelText, labelX,
                    labelY, labelWidth, seriesY, cornerValue, getDataMarkerPosition());
        }
    }

    @Override
    void drawAutoLabel(int seg, DataMarkerLabel label, String labelText, float labelX,
            float labelY, float segWidth, float segHeight, double seriesY,
            float gapValue) {
        if (isActualTransposed()) {
            drawStackingBarAutoLabel(this, getDataMarkerPosition(), seg, label, labelText, labelX,
                    labelY,
                    segWidth, segHeight, seriesY, gapValue);
        } else {
            StackingColumnSeries
                    .drawStackingColumnAutoLabel(
                            this, getDataMarkerPosition(), seg, label, labelText, labelX, labelY,
                            segWidth, segHeight, seriesY, gapValue);
        }
    }

    /**
     * Computes the label's x into spaceTotal. When either axis is zoomed below factor 1, the label
     * is only offset by half the segment width plus the gap, with no clamping. For Top and Center,
     * a positive value goes left of labelX and a negative value goes right; Bottom reverses this.
     */
    static void drawStackingBarAutoLabel(CartesianSeries series, DataMarkerPosition position,
            int seg, DataMarkerLabel label, String labelText, float labelX,
            float labelY, float segWidth, float segHeight, double seriesY, float gapValue) {
        float spaceTotal = 0;
        if (series.getXAxis().getZoomFactor() < 1 || series.getYAxis().getZoomFactor() < 1) {
            spaceTotal = position == DataMarkerPosition.Bottom ?
                         seriesY > 0 ? labelX + segWidth / 2 + gapValue
                                     : labelX - segWidth / 2 - gapValue :
                                     seriesY > 0 ? labelX - segWidth / 2 - gapValue
                                                 : labelX + segWidth / 2 + gapValue;
        } else {
            // Without zoom, the edges take priority. With segWidth 30 and gapValue 4, labelX 10
            // gives 10 - 15 - 4 < 0, so x becomes 19. Near the right edge, x is pulled left by
            // half the width plus the gap.
            if ((labelX - segWidth / 2 - gapValue) <= 0) {
                spaceTotal = segWidth / 2 + gapValue;
            } else if ((labelX + segWidth / 2 + gapValue) >= series.mArea.mSeriesClipRect.width()) {
                spaceTotal = labelX - segWidth / 2 - gapValue;
            } else {
                // Away from both edges, the zoomed rules apply; for Top with a positive value,
                // labelX 100 becomes 100 - 15 - 4 = 81.
                if (position == DataMarkerPosition.Bottom) {
                    spaceTotal = seriesY > 0 ? labelX + segWidth / 2 + gapValue
                                             : labelX - segWidth / 2 - gapValue;
                } else {
                    spaceTotal = seriesY > 0 ? labelX - segWidth / 2 - gapValue
                                             : labelX + segWidth / 2 + gapValue;
                }
            }

            // labelY is clamped only without zoom. At the top it becomes half the height plus the
            // gap. Past the clip height, it is set so that its lower side plus the gap meets that
            // height.
            if ((labelY - segHeight / 2 - gapValue) <= 0) {
                labelY = segHeight / 2 + gapValue;
            } else if (labelY >= series.mArea.mSeriesClipRect.height()) {
                labelY = series.mArea.mSeriesClipRect.height() - segHeight / 2 - gapValue;
            }
        }

        series.setDataMarkerLabel(seg, label,
                series.getMarkerLabelContent(seg, label), spaceTotal, labelY);
    }

    /**
     * Horizontal bars use the bar rule. Otherwise the label moves along x by cos(angle) times the
     * connector height.
     */
    @Override
    float getConnectorLineEndPointX(int seg, float centerX, double seriesY, float angle,
            float connectorHeight) {
        if (isActualTransposed()) {
            centerX = getStackingBarConnectorLineEndPointX(
                    getDataMarker(), getDataMarkerPosition(), seg, centerX, seriesY, angle,
                    connectorHeight);
        } else {
            centerX += Math.cos(angle) * connectorHeight;
        }
        return centerX;
    }

    /**
     * For horizontal bars, y moves up by sin(angle) times the connector height; otherwise the
     * column helper decides.
     */
    @Override
    float getConnectorLineEndPointY(int seg, float bottom, double seriesY, float angle,
            float connectorHeight) {
        if (isActualTransposed()) {
            bottom -= Math.sin(angle) * connectorHeight;
        } else {
            bottom = StackingColumnSeries.getStackingColumnConnectorLineEndPointY(
                    getDataMarker(), getDataMarkerPosition(),
                    seg, bottom, seriesY, angle, connectorHeight);
        }
        return bottom;
    }

    /**
     * The direction depends on marker position, label position and sign. For Top or Center, an
     * Outer label on a positive value moves right and an Inner label moves left. Bottom swaps
     * these, and a negative value swaps them again.
     */
    static float getStackingBarConnectorLineEndPointX(ChartDataMarker dataMarker,
            DataMarkerPosition position, int seg, float centerX, double seriesY, float angle,
            float connectorHeight) {
        if (position == DataMarkerPosition.Bottom) {
            if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
                if (seriesY > 0) {
                    centerX -= Math.cos(angle) * connectorHeight;
                } else {
                    centerX += Math.cos(angle) * connectorHeight;
                }
            } else {
                if (seriesY > 0) {
                    centerX += Math.cos(angle) * connectorHeight;
                } else {
                    centerX -= Math.cos(angle) * connectorHeight;
                }
            }
        } else {
            if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
                if (seriesY > 0) {
                    centerX += Math.cos(angle) * connectorHeight;
                } else {
                    centerX -= Math.cos(angle) * connectorHeight;
                }
            } else {
                if (seriesY > 0) {
                    centerX -= Math.cos(angle) * connectorHeight;
                } else {
                    centerX += Math.cos(angle) * connectorHeight;
                }
            }
        }
        return centerX;
    }

    /**
     * Uses the same Top, Center or Bottom choice as getMarkerYPos, so labels and markers share one
     * anchor value.
     */
    @Override
    double getDataMarkerLabelPosition(int position) {
        return dataMarkerPosition == DataMarkerPosition.Bottom ?
               bottomValues[position] : dataMarkerPosition == DataMarkerPosition.Center ?
                       (bottomValues[position] + topValues[position]) / 2 :
                       topValues[position];
    }

    /**
     * Only untransposed series get a tooltip fitted to the bar rectangle; transposed ones return
     * the base tooltip unchanged.
     */
    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior behavior) {
        TooltipInfo tooltipInfo;
        if (!isTransposed()) {
            RectF area = mArea.getSeriesBounds();
            tooltipInfo = super.getTooltipInfo(x, y, behavior);
            // A tooltip with a NaN position is dropped and null is returned.
            if (tooltipInfo != null && !Double.isNaN(tooltipInfo.mYPosition) &&
                    !Double.isNaN(tooltipInfo.mXPosition)) {
                calculateTooltipRect(tooltipInfo, behavior);
                // The bar at the data point index is moved from series-local into view coordinates
                // by adding the bounds' left and top. It is then clamped to the series bounds, so
                // the tooltip is arranged against the visible part of the bar.
                float left = ((BarSegment) getChartSegments().get(tooltipInfo.mDataPointIndex)).getLeft()
                        + area.left;
                float right = ((BarSegment) getChartSegments().get(tooltipInfo.mDataPointIndex)).getRight()
                        + area.left;
                float top = ((BarSegment) getChartSegments().get(tooltipInfo.mDataPointIndex)).getTop()
                        + area.top;
                float bottom = ((BarSegment) getChartSegments().get(tooltipInfo.mDataPointIndex)).getBottom()
                        + area.top;
                if (left < area.left) {
                    left = area.left;
                }
                if (right > area.right) {
                    right = area.right;
                }
                if (top < area.top) {
                    top = area.top;
                }
                if (bottom > area.bottom) {
                    bottom = area.bottom;
                }
                // Room for the marker is reserved only when markers are shown at Top; otherwise
                // both allowances are 0.
                float markerEdge = getDataMarker().isShowMarker()
                        && getDataMarkerPosition() == DataMarkerPosition.Top ?
                        getDataMarker().markerWidth : 0;
                float markerGap = getDataMarker().isShowMarker()
                        && getDataMarkerPosition() == DataMarkerPosition.Top ?
                        getDataMarker().markerHeight : 0;
                BarSeries.arrangeBarSeriesTooltip(behavior, tooltipInfo, new RectF(left, top, right
                        , bottom), area, markerEdge, markerGap);
            } else {
                tooltipInfo = null;
            }
        } else {
            tooltipInfo = super.getTooltipInfo(x, y, behavior);
        }
        return tooltipInfo;
    }
}
