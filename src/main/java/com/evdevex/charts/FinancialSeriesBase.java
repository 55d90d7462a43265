/*
 * Shared base for series that plot high, low, open and close values per data point: it holds the
 * bull and bear fill colors, the series name that links technical indicators to the series, and
 * the drawing of data markers, connector lines and labels. Indicators whose series name matches
 * this name are told through registerSeries when the name is set, and onAttachedToChart collects
 * and binds them in registeredTechnicalIndicator. These indicators are rebound when the data
 * source changes and follow the series' visibility. drawMarkerAndLabel walks every point and, for
 * each of its four values, sets a marker, moves the anchor, builds the text and places the label.
 * getSeriesColor picks bull or bear color per point, and getTooltipInfo anchors a four-line
 * tooltip at the highest value.
 */
package com.evdevex.charts;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.LabelContent;
import com.evdevex.charts.enums.Visibility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides the blueprint for creating High-Low-Open-Close series
 */
public abstract class FinancialSeriesBase extends CartesianSeries {

    /**
     * Fill applied by getSeriesColor to a point whose close is above its previous close, unless a
     * single series color is set.
     */
    int bullFillColor = 0xFF90A74F;

    /**
     * Fill applied by getSeriesColor when the close is not above the previous close, so an
     * unchanged close also gets this color.
     */
    int bearFillColor = 0xFFC15146;

    /**
     * Connector color used when neither the series palette nor selection decides it;
     * drawMarkerAndLabel replaces this initial value with the connector style's stroke color while
     * it still equals it.
     */
    int connectorLineColor = 0xffffffff;

    String mName;

    /**
     * Indicators bound to this series; created lazily in onAttachedToChart, set to null when the
     * name is cleared, and iterated only after null checks.
     */
    ArrayList<FinancialTechnicalIndicator> registeredTechnicalIndicator;

    /**
     * Gets or sets the name of the series.
     * 
     * <p>
     * This is useful for indicator binding as this could point to multiple series
     * 
     * @see FinancialTechnicalIndicator
     */
    public void setName(String name) {
        // Reference comparison, so an equal but distinct string still counts as a change and
        // re-runs registration and the area update.
        if (mName != name) {
            mName = name;
            // Matching needs both a chart area and a non-null name; before attachment nothing is
            // registered here, and onAttachedToChart does the matching later.
            if (mName != null) {
                if (mArea != null) {
                    for (FinancialTechnicalIndicator indicator : mArea.mIndicators) {
                        if (mName.equals(indicator.getSeriesName())) {
                            indicator.registerSeries(this);
                        }
                    }
                }
            } else {
                // Clearing the name drops every indicator link, so a later setDataSource or
                // setVisibility reaches no indicator.
                registeredTechnicalIndicator = null;
            }
            // updateArea runs for both a new name and a cleared name, as long as the series is in
            // an area.
            if (mArea != null) {
                updateArea();
            }
        }
    }

    public String getName() {
        return mName;
    }

    /**
     * Sets the data source of the series and rebinds the registered indicators to it.
     * 
     * @param source list of objects used to generate the chart
     */
    @Override
    public void setDataSource(Iterable source) {
        // The base class binds the data first, so the indicators rebound below read the new data
        // of this series.
        super.setDataSource(source);
        if (registeredTechnicalIndicator != null) {
            for (FinancialTechnicalIndicator indicator : registeredTechnicalIndicator) {
                indicator.bindDataSource(this);
            }
        }
    }

    /**
     * On attachment, builds the indicator list if needed and adds each area indicator whose series
     * name equals this name, binding its data right away. The contains check keeps an indicator
     * from being added or bound twice when the series is attached again. mArea is dereferenced
     * without a check, so it must be set before this runs.
     */
    @Override
    protected void onAttachedToChart() {
        super.onAttachedToChart();
        if (registeredTechnicalIndicator == null) {
            registeredTechnicalIndicator = new ArrayList<FinancialTechnicalIndicator>();
        }
        for (FinancialTechnicalIndicator indicator : mArea.mIndicators) {
            if (mName != null && mName.equals(indicator.getSeriesName())) {
                if (!registeredTechnicalIndicator.contains(indicator)) {
                    registeredTechnicalIndicator.add(indicator);
                    indicator.bindDataSource(this);
                }
            }
        }
    }

    /**
     * Visibility goes to each registered indicator before the series itself, so indicators follow
     * the series' visibility in one call.
     */
    @Override
    public void setVisibility(Visibility visibility) {
        if (registeredTechnicalIndicator != null) {
            for (FinancialTechnicalIndicator indicator : registeredTechnicalIndicator) {
                indicator.setVisibility(visibility);
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * Sets the negative tendency of the data point.
     * 
     * @see #setBullFillColor(int)
     * @see #getBearFillColor()
     */
    public void setBearFillColor(int color) {
        // The color is updated, and segments refreshed, only on a real change, so setting the same
        // value triggers no redraw.
        if (bearFillColor != color) {
            bearFillColor = color;
            updateColors();
        }
    }

    /**
     * Sets the positive tendency of the data point.
     * 
     * @see #setBearFillColor(int)
     * @see #getBullFillColor()
     */
    public void setBullFillColor(int color) {
        if (bullFillColor != color) {
            bullFillColor = color;
            updateColors();
        }
    }

    /**
     * Returns the negative tendency of the data point. The default value is
     * <code>0xFFC15146</code>
     * 
     * @see #setBearFillColor(int)
     */
    public int getBearFillColor() {
        return bearFillColor;
    }

    /**
     * Returns the positive tendency of the data point. The default value is
     * <code>0xFF90A74F</code>
     * 
     * @see #setBullFillColor(int)
     */
    public int getBullFillColor() {
        return bullFillColor;
    }

    /**
     * Returns the high value of series.
     * 
     * @return double[]
     */
    double[] getHighValues() {
        // Null until a data manager exists; callers must check before indexing.
        return mChartDataManager != null ? mChartDataManager.highValues : null;
    }

    /**
     * Returns the low value of financial series.
     */
    double[] getLowValues() {
        return mChartDataManager != null ? mChartDataManager.lowValues : null;
    }

    /**
     * Returns the Open value of financial series.
     */
    double[] getOpenValues() {
        return mChartDataManager != null ? mChartDataManager.openValues : null;
    }

    /**
     * Returns the Close value of financial series.
     */
    double[] getCloseValues() {
        return mChartDataManager != null ? mChartDataManager.closeValues : null;
    }

    /**
     * Builds the connector line for one label and returns its far end, which becomes the label's
     * anchor. The line starts at the marker point and runs connectorHeight pixels at
     * connectorRotationAngle degrees.
     */
    final PointF updateConnectorLine(int index, DataMarkerLabel dataMarkerLabel, float startX,
            float startY) {
        float connectorHeight = dataMarker.getConnectorLineStyle().connectorHeight;
        // The style stores degrees; Math.cos and Math.sin need radians.
        float angle = (float) Math.toRadians(dataMarker.getConnectorLineStyle().connectorRotationAngle);
        Paint paint = dataMarker.connectorLineStyle.getPaint();
        Path path = new Path();
        path.reset();
        path.moveTo(startX, startY);
        float endX = (float) (startX + Math.cos(angle) * connectorHeight);
        // Screen y grows downward, so sine is subtracted: with height 10 and angle 90, the end is
        // 10 pixels straight above the start (endX = startX, endY = startY - 10).
        float endY = (float) (startY - Math.sin(angle) * connectorHeight);

        // The end is clamped to the series clip rectangle only for Auto label position and only
        // when both axes are unzoomed (factor exactly 1); otherwise it may fall outside.
        if (dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto
                && getXAxis().getZoomFactor() == 1f && getYAxis().getZoomFactor() == 1f) {

            if (endX < 0) {
                endX = 0;
            } else if (endX > mArea.mSeriesClipRect.width()) {
                endX = mArea.mSeriesClipRect.width();
            }

            if (endY < 0) {
                endY = 0;
            } else if (endY > mArea.mSeriesClipRect.height()) {
                endY = mArea.mSeriesClipRect.height();
            }

        }

        path.lineTo(endX, endY);
        // Color priority: series palette (when the connector stroke was not customized) gives the
        // segment color, then a selected point with selection enabled and a selected color set
        // also gives the segment color, and any other case gives connectorLineColor.
        if (dataMarker.mUseSeriesPalette && !dataMarker.connectorLineStyle.isStrokeColorChanged) {
            paint.setColor(mChartSegments.get(index).getColor());
        } else if ((index == getSelectedDataPointIndex()) && mDataPointSelectionEnabled
                && mSelectedDataPointColor != Integer.MAX_VALUE) {
            paint.setColor(mChartSegments.get(index).getColor());
        } else {
            paint.setColor(connectorLineColor);
        }
        // Path and paint are stored on the label only when the style can draw; the returned end
        // point is used either way.
        if (dataMarker.connectorLineStyle.canDraw()) {
            dataMarkerLabel.connectorlinePath = path;
            dataMarkerLabel.mConnectorLinePaint = paint;
        }
        return new PointF(endX, endY);
    }

    /**
     * @hide Draws markers and labels on screen
     */
    @Override
    void drawMarkerAndLabel() {
        // The connector color is resolved once from the style; after that the field no longer
        // equals its initial value and this line does nothing.
        if (connectorLineColor == 0xffffffff) connectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();

        PointF point = new PointF();
        int index = 0, j = 0;
        double high, low;
        String label;
        Size size;
        DataMarkerLabel dataMarkerLabelHigh, dataMarkerLabelLow, dataMarkerLabelOpen, dataMarkerLabelClose;
        HiLoOpenCloseSegment segment;
        // The label list is rebuilt from scratch on every pass.
        dataMarkerLabels.clear();
        // j counts reused renderer children across all points, so it is declared outside this
        // loop.
        for (index = 0; index < mDataCount; index++) {
            segment = (HiLoOpenCloseSegment) mChartSegments.get(index);
            dataMarkerLabelHigh = new DataMarkerLabel();
            dataMarkerLabelLow = new DataMarkerLabel();
            dataMarkerLabelOpen = new DataMarkerLabel();
            dataMarkerLabelClose = new DataMarkerLabel();
            // Four label objects are made for every point, but a point with any NaN among its four
            // segment values gets no marker, label or list entry.
            if (Double.isNaN(segment.high) || Double.isNaN(segment.low) || Double.isNaN(segment.open)
                    || Double.isNaN(segment.close))
                continue;

            // The first anchor is at the larger of high and low, and the second at the smaller.
            // With high 50 and low 40, the high label sits at 50 and is placed by drawHighValue,
            // and the low label sits at 40 and is placed by drawLowValue. When high equals low,
            // both steps fill the low label object.
            high = mChartDataManager.highValues[index];
            low = mChartDataManager.lowValues[index];
            // x is computed with the high value as its second argument, while y below uses the
            // larger of the two values.
            point.x = transformToVisibleX(segment.centerX, high);
            double higherValue = high > low ? high : low;
            point.y = transformToVisibleY(segment.centerX, higherValue);

            if (high > low) {
                if (dataMarker.showMarker)
                    setDataMarker(index, dataMarkerLabelHigh, dataMarker.markerFillPaint,
                            dataMarker.markerStrokePaint, point.x, point.y);
                if (dataMarker.showLabel)
                    setDataMarkerLabel(index, dataMarkerLabelHigh, String.valueOf(high), point.x, point.y);
                // Text comes from the value and format, or from the label-created listener, and
                // its measured size (or the view's size when a custom view is set) is used to keep
                // the label off the marker.
                label = getHighLabel(index, dataMarkerLabelHigh);
                if (dataMarkerLabelHigh.mView != null) {
                    size = dataMarker.labelStyle.getViewSize(dataMarkerLabelHigh.mView);
                } else {
                    size = dataMarker.labelStyle.measureLabel(label);
                }
                // drawMarkerAndOffsetLabels overwrites point with the connector end plus label
                // offsets, so the label call after it uses the moved anchor, not the raw value
                // position.
                if (dataMarker.showMarker || dataMarker.connectorLineStyle.connectorHeight > 0) {
                    drawMarkerAndOffsetLabels(index, dataMarkerLabelHigh, point);
                }
                if (dataMarker.showLabel) {
                    drawHighValue(index, dataMarkerLabelHigh, label, point.x, point.y, size);
                }
            } else {
                if (dataMarker.showMarker)
                    setDataMarker(index, dataMarkerLabelLow, dataMarker.markerFillPaint, dataMarker.markerStrokePaint,
                            point.x, point.y);
                if (dataMarker.showLabel)
                    setDataMarkerLabel(index, dataMarkerLabelLow, String.valueOf(low), point.x, point.y);
                label = getLowLabel(index, dataMarkerLabelLow);
                if (dataMarkerLabelLow.mView != null) {
                    size = dataMarker.labelStyle.getViewSize(dataMarkerLabelLow.mView);
                } else {
                    size = dataMarker.labelStyle.measureLabel(label);
                }
                if (dataMarker.showMarker || dataMarker.connectorLineStyle.connectorHeight > 0) {
                    drawMarkerAndOffsetLabels(index, dataMarkerLabelLow, point);
                }
                if (dataMarker.showLabel) {
                    drawHighValue(index, dataMarkerLabelLow, label, point.x, point.y, size);
                }

            }

            // Second anchor at the smaller of high and low; point is reset here because the
            // previous block moved it.
            point.x = transformToVisibleX(segment.centerX, low);
            double lowerValue = high < low ? high : low;
            point.y = transformToVisibleY(segment.centerX, lowerValue);

            // Whichever value is lower gets its label placed with drawLowValue, which pushes it
            // the opposite way from drawHighValue.
            if (high < low) {
                if (dataMarker.showMarker)
                    setDataMarker(index, dataMarkerLabelHigh, dataMarker.markerFillPaint,
                            dataMarker.markerStrokePaint, point.x, point.y);
                if (dataMarker.showLabel)
                    setDataMarkerLabel(index, dataMarkerLabelHigh, String.valueOf(high), point.x, point.y);
                label = getHighLabel(index, dataMarkerLabelHigh);
                if (dataMarkerLabelHigh.mView != null) {
                    size = dataMarker.labelStyle.getViewSize(dataMarkerLabelHigh.mView);
                } else {
                    size = dataMarker.labelStyle.measureLabel(label);
                }
                if (dataMarker.showMarker || dataMarker.connectorLineStyle.connectorHeight > 0) {
                    drawMarkerAndOffsetLabels(index, dataMarkerLabelHigh, point);
                }
                if (dataMarker.showLabel) {
                    drawLowValue(index, dataMarkerLabelHigh, label, point.x, point.y, size);
                }
            } else {
                if (dataMarker.showMarker)
                    setDataMarker(index, dataMarkerLabelLow, dataMarker.markerFillPaint, dataMarker.markerStrokePaint,
                            point.x, point.y);
                if (dataMarker.showLabel)
                    setDataMarkerLabel(index, dataMarkerLabelLow, String.valueOf(low), point.x, point.y);
                label = getLowLabel(index, dataMarkerLabelLow);
                if (dataMarkerLabelLow.mView != null) {
                    size = dataMarker.labelStyle.getViewSize(dataMarkerLabelLow.mView);
                } else {
                    size = dataMarker.labelStyle.measureLabel(label);
                }
                if (dataMarker.showMarker || dataMarker.connectorLineStyle.connectorHeight > 0) {
                    drawMarkerAndOffsetLabels(index, dataMarkerLabelLow, point);
                }
                if (dataMarker.showLabel) {
                    drawLowValue(index, dataMarkerLabelLow, label, point.x, point.y, size);
                }
            }

            // A non-transposed candle takes x from the segment's centerLow and centerHigh and
            // keeps the open and close y. A transposed candle takes y from lowPointY and
            // highPointY. Other series use the segment's own open point and close point.
            point.x = (this instanceof CandleSeries && ! isActualTransposed()) ? segment.centerLow : segment.openPointX;
            point.y = (this instanceof CandleSeries && isActualTransposed()) ? segment.lowPointY : segment.openPointY;
            if (dataMarker.showMarker)
                setDataMarker(index, dataMarkerLabelOpen, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, point.x, point.y);
            if (dataMarker.showLabel)
                setDataMarkerLabel(index, dataMarkerLabelOpen, String.valueOf(segment.open), point.x,
                        point.y);
            // Same sequence as high and low, but final placement goes to drawOpenValue, which does
            // nothing in this class.
            label = getOpenLabel(index, dataMarkerLabelOpen);
            if (dataMarkerLabelOpen.mView != null) {
                size = dataMarker.labelStyle.getViewSize(dataMarkerLabelOpen.mView);
            } else {
                size = dataMarker.labelStyle.measureLabel(label);
            }
            if (dataMarker.showMarker || dataMarker.connectorLineStyle.connectorHeight > 0) {
                drawMarkerAndOffsetLabels(index, dataMarkerLabelOpen, point);
            }
            if (dataMarker.showLabel) {
                drawOpenValue(index, dataMarkerLabelOpen, label, point.x, point.y, size);
            }

            point.x = (this instanceof CandleSeries && ! isActualTransposed()) ? segment.centerHigh : segment.closePointX;
            point.y = (this instanceof CandleSeries && isActualTransposed()) ? segment.highPointY : segment.closePointY;
            if (dataMarker.showMarker)
                setDataMarker(index, dataMarkerLabelClose, dataMarker.markerFillPaint, dataMarker.markerStrokePaint,
                        point.x, point.y);
            if (dataMarker.showLabel)
                setDataMarkerLabel(index, dataMarkerLabelClose, String.valueOf(segment.close), point.x,
                        point.y);
            label = getCloseLabel(index, dataMarkerLabelClose);
            if (dataMarkerLabelClose.mView != null) {
                size = dataMarker.labelStyle.getViewSize(dataMarkerLabelClose.mView);
            } else {
                size = dataMarker.labelStyle.measureLabel(label);
            }
            if (dataMarker.showMarker || dataMarker.connectorLineStyle.connectorHeight > 0) {
                drawMarkerAndOffsetLabels(index, dataMarkerLabelClose, point);
            }
            if (dataMarker.showLabel) {
                drawCloseValue(index, dataMarkerLabelClose, label, point.x, point.y, size);
            }

            // Each of the four label objects goes into dataMarkerLabels. A label with a custom
            // view is also positioned as a child of the marker renderer.
            if (!dataMarkerLabels.contains(dataMarkerLabelHigh)) {
                dataMarkerLabels.add(dataMarkerLabelHigh);
                if (dataMarkerLabelHigh.mView != null && dataMarker.showLabel) {
                    DataMarkerRenderer dataMarkerRenderer = (DataMarkerRenderer) mDataMarkerRenderer;
                    View view = dataMarkerLabelHigh.mView;
                    PointF dataMarkerPos = ChartDataMarkerHelper.getDataMarkerPosition(view, dataMarker,
                            dataMarkerLabelHigh);
                    // The renderer holds up to four views per point. Below that count the view is
                    // positioned and added. Once it is full, the existing child at index j is
                    // moved instead, and j steps through the children in the order they were
                    // added.
                    if (dataMarkerRenderer.getChildCount() < (mDataCount * 4)) {
                        view.setX(dataMarkerPos.x);
                        view.setY(dataMarkerPos.y);
                        dataMarkerRenderer.addView(view);
                    } else {
                        dataMarkerRenderer.getChildAt(j).setX(dataMarkerPos.x);
                        dataMarkerRenderer.getChildAt(j).setY(dataMarkerPos.y);
                        j += 1;
                    }
                    // Raising the view keeps the most recently placed label above earlier ones.
                    view.bringToFront();
                }
            }
            if (! dataMarkerLabels.contains(dataMarkerLabelLow)) {
                dataMarkerLabels.add(dataMarkerLabelLow);
                if (dataMarkerLabelLow.mView != null && dataMarker.showLabel) {
                    DataMarkerRenderer dataMarkerRenderer = (DataMarkerRenderer) mDataMarkerRenderer;
                    View view = dataMarkerLabelLow.mView;
                    PointF dataMarkerPos = ChartDataMarkerHelper.getDataMarkerPosition(view, dataMarker,
                            dataMarkerLabelLow);
                    if (dataMarkerRenderer.getChildCount() < (mDataCount * 4)) {
                        view.setX(dataMarkerPos.x);
                        view.setY(dataMarkerPos.y);
                        dataMarkerRenderer.addView(view);
                    } else {
                        dataMarkerRenderer.getChildAt(j).setX(dataMarkerPos.x);
                        dataMarkerRenderer.getChildAt(j).setY(dataMarkerPos.y);
                        j += 1;
                    }
                    view.bringToFront();
                }
            }
            if (!dataMarkerLabels.contains(dataMarkerLabelOpen)) {
                dataMarkerLabels.add(dataMarkerLabelOpen);
                if (dataMarkerLabelOpen.mView != null && dataMarker.showLabel) {
                    DataMarkerRenderer dataMarkerRenderer = (DataMarkerRenderer) mDataMarkerRenderer;
                    View view = dataMarkerLabelOpen.mView;
                    PointF dataMarkerPos = ChartDataMarkerHelper.getDataMarkerPosition(view, dataMarker,
                            dataMarkerLabelOpen);
                    if (dataMarkerRenderer.getChildCount() < (mDataCount * 4)) {
                        view.setX(dataMarkerPos.x);
                        view.setY(dataMarkerPos.y);
                        dataMarkerRenderer.addView(view);
                    } else {
                        dataMarkerRenderer.getChildAt(j).setX(dataMarkerPos.x);
                        dataMarkerRenderer.getChildAt(j).setY(dataMarkerPos.y);
                        j += 1;
                    }
                    view.bringToFront();
                }
            }
            if (!dataMarkerLabels.contains(dataMarkerLabelClose)) {
                dataMarkerLabels.add(dataMarkerLabelClose);
                if (dataMarkerLabelClose.mView != null && dataMarker.showLabel) {
                    DataMarkerRenderer dataMarkerRenderer = (DataMarkerRenderer) mDataMarkerRenderer;
                    View view = dataMarkerLabelClose.mView;
                    PointF dataMarkerPos = ChartDataMarkerHelper.getDataMarkerPosition(view, dataMarker,
                            dataMarkerLabelClose);
                    if (dataMarkerRenderer.getChildCount() < (mDataCount * 4)) {
                        view.setX(dataMarkerPos.x);
                        view.setY(dataMarkerPos.y);
                        dataMarkerRenderer.addView(view);
                    } else {
                        dataMarkerRenderer.getChildAt(j).setX(dataMarkerPos.x);
                        dataMarkerRenderer.getChildAt(j).setY(dataMarkerPos.y);
                        j += 1;
                    }
                    view.bringToFront();
                }
            }
        }
    }

    /**
     * Sets the marker at the given point, moves the point to the connector end when a connector is
     * drawn, and then adds the label style's x and y offsets. The result is written back into
     * points, so the caller's PointF is changed. Example: start (100, 80), no connector, offsets
     * (5, -5) gives (105, 75).
     */
    private final void drawMarkerAndOffsetLabels(int index, DataMarkerLabel dataMarkerLabel, PointF points) {
        float startX = points.x;
        float startY = points.y;
        if (dataMarker.showMarker)
            setDataMarker(index, dataMarkerLabel, dataMarker.markerFillPaint, dataMarker.markerStrokePaint,
                    startX, startY);
        // With no connector height the label stays anchored at the marker itself, before offsets.
        if (dataMarker.getConnectorLineStyle().connectorHeight > 0) {
            PointF point = updateConnectorLine(index, dataMarkerLabel, startX, startY);
            startX = point.x;
            startY = point.y;
        }
        points.x = startX + dataMarker.labelStyle.getOffsetX();
        points.y = startY + dataMarker.labelStyle.getOffsetY();
    }

    private final void drawHighValue(int index, DataMarkerLabel dataMarkerLabel, String label, float pointX,
            float pointY, Size size) {
        // Padding is added only when there is no connector, because the connector already
        // separates label and marker.
        float padding = 0;
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0)
            padding = dataMarker.labelStyle.getLabelPaddingWithDensity();
        // Inner puts the label toward the bar's inside: down on a vertical chart (y grows
        // downward) or left on a transposed one, by half the label size plus padding. Outer moves
        // it the other way. With height 20 and padding 4, Inner moves y down by 14.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if(isActualTransposed()){
                pointX = pointX - (size.mWidth / 2) - padding;
            } else{
                pointY = pointY + (size.mHeight / 2) + padding;                
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if(isActualTransposed()){
                pointX = pointX + (size.mWidth / 2) + padding;
            }else {
                pointY = pointY - (size.mHeight / 2) - padding;                
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
            // Auto clamps only when neither axis is zoomed out (factor below 1). It keeps the
            // label's centre at least half its size from each edge of the clip rectangle. Example:
            // width 40 and x 10 gives 10 - 20 <= 0, so x becomes 20.
            if (!(getXAxis().getZoomFactor() < 1) && !(getYAxis().getZoomFactor() < 1)) {

                if (pointX - (size.mWidth / 2) <= 0) {
                    pointX = size.mWidth / 2;
                } else if (pointX >= mArea.mSeriesClipRect.width() - (size.mWidth / 2)) {
                    pointX = mArea.mSeriesClipRect.width() - (size.mWidth / 2);
                }
                // At the top or bottom edge, padding is also kept between the label and the edge.
                if (pointY <= (size.mHeight / 2)) {
                    pointY = (size.mHeight / 2) + padding;
                } else if (pointY >= mArea.mSeriesClipRect.height() - (size.mHeight / 2)) {
                    pointY = mArea.mSeriesClipRect.height() - (size.mHeight / 2) - padding;
                }
            }
        }
        setDataMarkerLabel(index, dataMarkerLabel, label, pointX, pointY);
    }

    private final void drawLowValue(int index, DataMarkerLabel dataMarkerLabel, String label, float pointX,
            float pointY, Size size) {
        // Mirror of drawHighValue: Inner and Outer move the label the opposite way, so a label at
        // the lower value is pushed up for Inner and down for Outer on a vertical chart.
        float padding = 0;
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0)
            padding = dataMarker.labelStyle.getLabelPaddingWithDensity();
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if(isActualTransposed()){
                pointX = pointX + (size.mWidth / 2) + padding;
            }else {
                pointY = pointY - (size.mHeight / 2) - padding;                
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if(isActualTransposed()){
                pointX = pointX - (size.mWidth / 2) - padding;
            }else {
                pointY = pointY + (size.mHeight / 2) + padding;                
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
            // Same Auto clamp as drawHighValue, except the bottom test also subtracts the padding,
            // so clamping starts that many pixels sooner.
            if (!(getXAxis().getZoomFactor() < 1) && !(getYAxis().getZoomFactor() < 1)) {
                if (pointX <= (size.mWidth / 2)) {
                    pointX = (size.mWidth / 2);
                } else if (pointX >= mArea.mSeriesClipRect.width() - (size.mWidth / 2)) {
                    pointX = mArea.mSeriesClipRect.width() - (size.mWidth / 2);
                }
                if (pointY <= (size.mHeight / 2)) {
                    pointY = (size.mHeight / 2) + padding;
                } else if (pointY >= mArea.mSeriesClipRect.height() - (size.mHeight / 2) - padding) {
                    pointY = mArea.mSeriesClipRect.height() - (size.mHeight / 2) - padding;
                }
            }
        }
        setDataMarkerLabel(index, dataMarkerLabel, label, pointX, pointY);
    }

    /**
     * Does nothing in this class; the open and close labels are placed only by what a subclass
     * puts in these two methods.
     */
    void drawOpenValue(int index, DataMarkerLabel dataMarkerLabel, String text, float pointX, float pointY, Size size) {}

    void drawCloseValue(int index, DataMarkerLabel dataMarkerLabel, String text, float pointX, float pointY, Size size) {}

    /**
     * Builds a label's text. It returns null with no data manager and otherwise starts from an
     * empty string. YValue gives the raw value. Percentage gives value over total times 100, so 25
     * of a 200 total becomes 12.5. Other content kinds leave the text empty.
     */
    private final String getHighLabel(int index, DataMarkerLabel dataMarkerLabel) {
        String label = null;
        if (mChartDataManager == null)
            return label;
        label = "";
        if (dataMarker.labelContent == LabelContent.YValue) {
            label = String.valueOf(mChartDataManager.highValues[index]);
        } else if (dataMarker.labelContent == LabelContent.Percentage) {
            label = String.valueOf((mChartDataManager.highValues[index] / mChartDataManager.getTotalHigh()) * 100);
        }
        // A format pattern re-parses the text as a double and formats it with DecimalFormat; an
        // empty text cannot be parsed here.
        if (dataMarker.labelStyle.labelFormat != null) {
            DecimalFormat decimalFormat = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            label = decimalFormat.format(Double.parseDouble(label));
        }
        // With a listener set, the computed text is replaced by whatever the label object's mLabel
        // holds after the callback, so the listener has the final word.
        if (onDataMarkerLabelCreatedListener != null) {
            onDataMarkerLabelCreatedListener.onLabelCreated(dataMarkerLabel);
            label = dataMarkerLabel.mLabel;
        }
        return label;
    }

    /**
     * Same steps as getHighLabel, using the low values and their total.
     */
    private final String getLowLabel(int index, DataMarkerLabel dataMarkerLabel) {
        String label = null;
        if (mChartDataManager == null)
            return label;
        label = "";
        if (dataMarker.labelContent == LabelContent.YValue) {
            label = String.valueOf(mChartDataManager.lowValues[index]);
        } else if (dataMarker.labelContent == LabelContent.Percentage) {
            label = String.valueOf((mChartDataManager.lowValues[index] / mChartDataManager.getTotalLow()) * 100);
        }
        if (dataMarker.labelStyle.labelFormat != null) {
            DecimalFormat decimalFormat = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            label = decimalFormat.format(Double.parseDouble(label));
        }
        if (onDataMarkerLabelCreatedListener != null) {
            onDataMarkerLabelCreatedListener.onLabelCreated(dataMarkerLabel);
            label = dataMarkerLabel.mLabel;
        }
        return label;
    }

    /**
     * Same steps as getHighLabel; YValue reads the open values, and Percentage reads the open
     * values and the open total.
     */
    private final String getOpenLabel(int index, DataMarkerLabel dataMarkerLabel) {
        String label = null;
        if (mChartDataManager == null)
            return label;
        label = "";
        if (dataMarker.labelContent == LabelContent.YValue) {
            label = String.valueOf(mChartDataManager.openValues[index]);
        } else if (dataMarker.labelContent == LabelContent.Percentage) {
            label = String.valueOf((mChartDataManager.openValues[index] / mChartDataManager.getTotalOpen()) * 100);
        }
        if (dataMarker.labelStyle.labelFormat != null) {
            DecimalFormat decimalFormat = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            label = decimalFormat.format(Double.parseDouble(label));
        }
        if (onDataMarkerLabelCreatedListener != null) {
            onDataMarkerLabelCreatedListener.onLabelCreated(dataMarkerLabel);
            label = dataMarkerLabel.mLabel;
        }
        return label;
    }

    /**
     * Same steps as getHighLabel, using the close values and their total.
     */
    private final String getCloseLabel(int index, DataMarkerLabel dataMarkerLabel) {
        String label = null;
        if (mChartDataManager == null)
            return label;
        label = "";
        if (dataMarker.labelContent == LabelContent.YValue) {
            label = String.valueOf(mChartDataManager.closeValues[index]);
        } else if (dataMarker.labelContent == LabelContent.Percentage) {
            label = String.valueOf((mChartDataManager.closeValues[index] / mChartDataManager.getTotalClose()) * 100);
        }
        if (dataMarker.labelStyle.labelFormat != null) {
            DecimalFormat decimalFormat = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            label = decimalFormat.format(Double.parseDouble(label));
        }
        if (onDataMarkerLabelCreatedListener != null) {
            onDataMarkerLabelCreatedListener.onLabelCreated(dataMarkerLabel);
            label = dataMarkerLabel.mLabel;
        }
        return label;
    }

    /**
     * @hide Updates the bull and bear fill of the Financial series
     */
    private final void updateColors() {
        // Only HiLoOpenCloseSegment instances recompute their fill; other segment types in the
        // list are skipped.
        for (ChartSegment segment : mChartSegments) {
            if (segment instanceof HiLoOpenCloseSegment) {
                ((HiLoOpenCloseSegment) segment).updateBullFillBearFill();
            }
        }

        // Both renderer views are invalidated so the new colors are drawn without waiting for
        // another data change.
        if (mSeriesRenderer != null) mSeriesRenderer.getView().invalidate();
        if (mDataMarkerRenderer != null) mDataMarkerRenderer.getView().invalidate();
    }

    /**
     * @hide Returns the color of the particular index
     */
    @Override
    int getSeriesColor(int index) {
        // Also updates the segment's fill and stroke, so calling it has side effects as well as
        // returning a color.
        int color = 0;
        // Indices outside the segment list fall back to the base class color.
        if (getChartSegments().size() > index && index >= 0) {
            HiLoOpenCloseSegment segment = (HiLoOpenCloseSegment) getChartSegments().get(index);
            // Integer.MAX_VALUE means no series color is set. With one set, every point uses it.
            // Only non-candle series also get it as stroke, so a candle keeps the stroke it
            // already has.
            if (mColor != Integer.MAX_VALUE) {
                if (!(this instanceof CandleSeries)) {
                    segment.mStrokeColor = mColor;
                }
                color = mColor;
            } else {
                // A close strictly above the previous close gives the bull color, otherwise bear.
                // Example: previous 10 and close 12 is bull, while previous 12 and close 12 is
                // bear. The stroke follows the fill.
                if (segment.previousClose < segment.close) {
                    segment.setColor(bullFillColor);
                    color = bullFillColor;
                } else {
                    segment.setColor(bearFillColor);
                    color = bearFillColor;
                }
                segment.mStrokeColor = color;
            }
        } else {
            color = super.getSeriesColor(index);
        }
        return color;
    }

    /**
     * Returns true, as financial series plot a range of values.
     * 
     * @return boolean
     * @hide
     */
    @Override
    boolean isRangeSeries() {
        // Marks the series as plotting a value range per point rather than a single y value.
        return true;
    }

    /**
     * Builds a tooltip for the point under the pixel, or returns null when the pixel is outside
     * the series bounds, no point is found, or the x position is not a number. The data source
     * must be a List of ChartDataPoint for the cast below.
     */
    @Override
    TooltipInfo getTooltipInfo(float pixelX, float pixelY, ChartTooltipBehavior behavior) {
        if (!mArea.getSeriesBounds().contains(pixelX, pixelY)) return null;

        int index = getTooltipIndex(pixelX, pixelY);
        if (index < 0) return null;

        ChartDataPoint dataPoint = ((List<ChartDataPoint>) getDataSource()).get(index);

        double xValue = getXValues()[index];
        float xPixelPosition = mArea.valueToPoint(getXAxis(), xValue);
        if (Double.isNaN(xPixelPosition)) return null;

        double high = mChartDataManager.highValues[index];
        double low = mChartDataManager.lowValues[index];
        double open = mChartDataManager.openValues[index];
        double close = mChartDataManager.closeValues[index];

        // The anchor is the largest of all four values. With high 50, low 40, open 45 and close 48
        // that is 50, which puts the tooltip at the top of the bar.
        double verticalMax = high > low ? high : low;
        double horizontalMax = open > close ? open : close;
        double heightValue = verticalMax > horizontalMax ? verticalMax : horizontalMax;
        float yPixelPosition = mArea.valueToPoint(getYAxis(), heightValue);

        xPixelPosition = mArea.valueToPoint(getXAxis(), getXValues()[index]);

        String text = new StringBuilder()
                .append("High  : ").append(behavior.getFormattedValue(high))
                .append("\n Low   : ").append(behavior.getFormattedValue(low))
                .append(" \n Open  : ").append(behavior.getFormattedValue(open))
                .append("\n Close : ").append(behavior.getFormattedValue(close))
                .toString();

        // On a transposed chart the value axis runs horizontally, so the two pixel coordinates
        // swap.
        if (isActualTransposed()) {
            float temp = yPixelPosition;
            yPixelPosition = xPixelPosition;
            xPixelPosition = temp;
        }

        TooltipInfo info = new TooltipInfo();
        info.mSeries = this;
        info.mXPosition = xPixelPosition;
        info.mYPosition = yPixelPosition;
        info.mDataPointIndex = index;
        info.mLabel = text;
        info.mChartDataPoint = dataPoint;
        // The filled info goes to calculateTooltipRect with the behavior, after position, label
        // and point are set.
        calculateTooltipRect(info, behavior);
        return info;
    }

}
