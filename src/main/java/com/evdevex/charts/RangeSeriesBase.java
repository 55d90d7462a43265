/*
 * Draws and describes series that hold a high and a low value for each x value. drawMarkerAndLabel
 * visits every data point: it maps x, high and low to pixels through the actual axes, with the
 * roles swapped when the chart is transposed. It then sets a marker at each end and, when the
 * connector height is positive, builds a connector line whose tip becomes the label anchor. Next
 * it places both label texts through drawShowLabel and the two positioning helpers, and puts
 * view-based labels inside the data marker renderer. getTooltipInfo builds a two-line High/Low
 * tooltip anchored at the high value, and connectorLineColor plus dataMarkerLabels carry state
 * across draws.
 */
package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.LabelContent;

import java.text.DecimalFormat;
import java.util.List;

public abstract class RangeSeriesBase extends CartesianSeries {
    /**
     * Connector color used when the series palette does not apply; Color.WHITE counts as unset and
     * is replaced on the next draw by the connector style's stroke color.
     */
    int connectorLineColor = Color.WHITE;

    /**
     * returns HighValues  .
     */
    double[] getHighValues() {
        // Null when no data manager is attached; drawMarkerAndLabel indexes this array directly,
        // so it needs data to be present.
        return mChartDataManager != null ? mChartDataManager.highValues : null;
    }

    /**
     * returns LowValues .
     */
    double[] getLowValues() {
        return mChartDataManager != null ? mChartDataManager.lowValues : null;
    }

    @Override
    void drawMarkerAndLabel () {
        double[] xValues = getXValues();
        double[] highValues = getHighValues();
        double[] lowValues = getLowValues();
        boolean showMarker = dataMarker.showMarker;
        boolean showLabel = dataMarker.showLabel;
        float angle = dataMarker.getConnectorLineStyle().connectorRotationAngle;
        float height = dataMarker.getConnectorLineStyle().connectorHeight;
        Paint markerFillPaint = dataMarker.markerFillPaint;
        Paint markerStrokePaint = dataMarker.markerStrokePaint;
        // Math.cos and Math.sin take radians, so the style's degree value is converted once here;
        // for example 90 becomes about 1.5708, where cos is about 0 and the connector runs
        // straight along Y.
        angle = (float) Math.toRadians(angle);
        Paint connectorPaint = dataMarker.connectorLineStyle.getPaint();

        if (connectorLineColor == Color.WHITE) {
            connectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();
        }

        // Index of the next existing renderer child to reposition once the renderer already holds
        // 2 * mDataCount views; high and low labels share it across the whole loop.
        int count = 0;
        Size labelSize;
        Size lowLabelSize;
        // Rebuilt on every draw, so labels from an earlier pass do not remain.
        dataMarkerLabels.clear();
        for (int j = 0; j < mDataCount; j++) {
            double xValue = xValues[j];
            double highValue = highValues[j];
            double lowValue = lowValues[j];
            DataMarkerLabel dataMarkerLabel = new DataMarkerLabel();
            DataMarkerLabel lowDataMarkerLabel = new DataMarkerLabel();
            // Both label objects are created before this check, but a point whose high or low is
            // NaN gets no marker, no label and no list entry.
            if (Double.isNaN(highValue) || Double.isNaN(lowValue)) {
                continue;
            }
            float labelXPos, markerXPos, labelYPos, markerYPos;
            // Variables named label* hold the high end and marker* the low end; when transposed,
            // values run along X and the x value gives the Y pixel.
            if (isActualTransposed()) {
                markerXPos = getMarkerLowPos(j, lowValue);
                labelXPos = getMarkerHighPos(j, highValue);
                labelYPos = getMarkerXPos(j, xValue);
                markerYPos = getMarkerXPos(j, xValue);
            } else {
                labelXPos = getMarkerXPos(j, xValue);
                markerXPos = getMarkerXPos(j, xValue);
                labelYPos = getMarkerHighPos(j, highValue);
                markerYPos = getMarkerLowPos(j, lowValue);
            }

            if (showMarker) {
                setDataMarker(j, dataMarkerLabel, markerFillPaint, markerStrokePaint, labelXPos,
                        labelYPos);
                setDataMarker(j, lowDataMarkerLabel, markerFillPaint, markerStrokePaint, markerXPos,
                        markerYPos);
            }

            if (showLabel) {
                // Labels are first set with the raw values at the data points; drawShowLabel sets
                // them again later with the final text and shifted position.
                setDataMarkerLabel(j, dataMarkerLabel, String.valueOf(highValue), labelXPos, labelYPos);
                setDataMarkerLabel(j, lowDataMarkerLabel, String.valueOf(lowValue), markerXPos, markerYPos);
            }
            String label = getHighLabel(j, dataMarkerLabel);
            String lowLabel = getLowLabel(j, lowDataMarkerLabel);

            // A custom view is measured as laid out, otherwise the text is measured with the label
            // style.
            if (dataMarkerLabel.mView != null){
                labelSize = dataMarker.labelStyle.getViewSize(dataMarkerLabel.mView);
            }else{
                labelSize = dataMarker.labelStyle.measureLabel(label);
            }
            if (lowDataMarkerLabel.mView != null){
                lowLabelSize = dataMarker.labelStyle.getViewSize(lowDataMarkerLabel.mView);
            }else{
                lowLabelSize = dataMarker.labelStyle.measureLabel(lowLabel);
            }


            // From here the anchors move to the connector tips, so labels are placed beyond the
            // line. With angle 90° and height 20, X stays put and an Outer high label rises 20 px
            // because screen Y grows downward.
            if (height > 0) {
                Path path = new Path();
                Path path1 = new Path();
                path.moveTo(labelXPos, labelYPos);
                path1.moveTo(markerXPos, markerYPos);

                labelXPos = getConnectorLineEndPointX(j, labelXPos, highValue, angle, height);
                markerXPos = getConnectorLineEndPointX(j, markerXPos, lowValue, angle, height);
                // When high is not above low, the high and low Y rules swap so each connector
                // still points away from the other end of the range (toward it for Inner).
                if (highValue > lowValue) {
                    labelYPos = getConnectorLineEndPointHighY(j, labelYPos, highValue, angle, height);
                    markerYPos = getConnectorLineEndPointLowY(j, markerYPos, lowValue, angle, height);
                } else {
                    labelYPos = getConnectorLineEndPointLowY(j, labelYPos, highValue, angle, height);
                    markerYPos = getConnectorLineEndPointHighY(j, markerYPos, lowValue, angle, height);
                }

                // Only in Auto mode with both axes unzoomed are the high-end X and both Y tips
                // clamped into the series clip rectangle, for example a tip at y = -8 becomes 0.
                if (dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto && getXAxis().getZoomFactor() == 1 && getYAxis().getZoomFactor() == 1) {
                    if (labelXPos < 0) labelXPos = 0;
                    else if (labelXPos > mArea.mSeriesClipRect.width())
                        labelXPos = mArea.mSeriesClipRect.width();
                    if (labelYPos < 0) labelYPos = 0;
                    else if (labelYPos > mArea.mSeriesClipRect.height())
                        labelYPos = mArea.mSeriesClipRect.height();
                    if (markerYPos < 0) markerYPos = 0;
                    else if (markerYPos > mArea.mSeriesClipRect.height())
                        markerYPos = mArea.mSeriesClipRect.height();
                }

                path.lineTo(labelXPos, labelYPos);
                path1.lineTo(markerXPos, markerYPos);
                // The series palette colors the connector unless a stroke color was set
                // explicitly; a selected point wins when selection is on and its color is not
                // Integer.MAX_VALUE, which marks it as unset.
                if (dataMarker.mUseSeriesPalette && !dataMarker.connectorLineStyle.isStrokeColorChanged) {
                    if ((j == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE)) {
                        connectorPaint.setColor(getSelectedDataPointColor());
                    } else {
                        connectorPaint.setColor(getSeriesColor(j));
                    }
                } else {
                    if ((j == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE))
                        connectorPaint.setColor(getSelectedDataPointColor());
                    else
                        connectorPaint.setColor(connectorLineColor);
                }
                // new Paint copies the style paint's current settings, so later changes to the
                // style paint for other points do not change this label's copy.
                if (dataMarker.connectorLineStyle.canDraw()){
                    dataMarkerLabel.connectorlinePath = path;
                    lowDataMarkerLabel.connectorlinePath = path1;
                    dataMarkerLabel.mConnectorLinePaint = new Paint(dataMarker.connectorLineStyle.getPaint());
                    lowDataMarkerLabel.mConnectorLinePaint = new Paint(dataMarker.connectorLineStyle.getPaint());
                }

            }
            // Receives the anchors after any connector adjustment, so labels start from the line
            // tips.
            if (showLabel)
                drawShowLabel(dataMarkerLabel, lowDataMarkerLabel, j, markerXPos, labelXPos, labelYPos, markerYPos, highValue,
                        lowValue, label, lowLabel, labelSize, lowLabelSize);

            PointF position;
            // While the renderer holds fewer than 2 * mDataCount children, each label view is
            // added; after that, the existing children are moved in order using count instead of
            // adding more.
            if (!dataMarkerLabels.contains(dataMarkerLabel)) {
                dataMarkerLabels.add(dataMarkerLabel);
                if (dataMarkerLabel.mView != null && dataMarker.showLabel) {
                    View labelView = dataMarkerLabel.mView;
                    position = ChartDataMarkerHelper.getDataMarkerPosition(labelView, dataMarker, dataMarkerLabel);
                    if (((DataMarkerRenderer)mDataMarkerRenderer).getChildCount() < (mDataCount * 2)) {
                        labelView.setX(position.x);
                        labelView.setY(position.y);
                        ((DataMarkerRenderer)mDataMarkerRenderer).addView(labelView);
                    }else{
                        ((DataMarkerRenderer)mDataMarkerRenderer).getChildAt(count).setX(position.x);
                        ((DataMarkerRenderer)mDataMarkerRenderer).getChildAt(count).setY(position.y);
                        count++;
                    }
                    labelView.bringToFront();

                }
            }
            if (!dataMarkerLabels.contains(lowDataMarkerLabel)) {
                dataMarkerLabels.add(lowDataMarkerLabel);
                if (lowDataMarkerLabel.mView != null && dataMarker.showLabel) {
                    View labelView = lowDataMarkerLabel.mView;
                    position = ChartDataMarkerHelper.getDataMarkerPosition(labelView, dataMarker, lowDataMarkerLabel);
                    if (((DataMarkerRenderer)mDataMarkerRenderer).getChildCount() < (mDataCount * 2)) {
                        labelView.setX(position.x);
                        labelView.setY(position.y);
                        ((DataMarkerRenderer)mDataMarkerRenderer).addView(labelView);
                    }else{
                        ((DataMarkerRenderer)mDataMarkerRenderer).getChildAt(count).setX(position.x);
                        ((DataMarkerRenderer)mDataMarkerRenderer).getChildAt(count).setY(position.y);
                        count++;
                    }
                    labelView.bringToFront();
                }
            }
        }
    }
    /**
     * Applies the style's X/Y offsets to both anchors. The high placement rule always goes to the
     * larger value: when high <= low, the low text and low anchor are passed to
     * drawRangeSeriesHighLabel and the high ones to drawRangeSeriesLowLabel. The sizes stay with
     * their label objects.
     */
    private void drawShowLabel(DataMarkerLabel dataMarkerLabel,DataMarkerLabel lowDataMarkerLabel , int index, float markerXPos, float labelXPos, float labelYPos,
                               float markerYPos, double highValue, double lowValue, String label, String lowLabel,Size labelSize, Size lowLabelSize){
        float offsetX = dataMarker.labelStyle.getOffsetX();
        float offsetY = dataMarker.labelStyle.getOffsetY();
        markerXPos = markerXPos + offsetX;
        labelXPos = labelXPos + offsetX;
        labelYPos = labelYPos + offsetY;
        markerYPos = markerYPos + offsetY;
        if (highValue > lowValue) {
            drawRangeSeriesHighLabel(dataMarkerLabel, label, index, labelXPos, labelYPos, labelSize);
            drawRangeSeriesLowLabel(lowDataMarkerLabel, lowLabel, index, markerXPos, markerYPos, lowLabelSize);
        } else {
            drawRangeSeriesHighLabel(dataMarkerLabel, lowLabel, index, markerXPos, markerYPos, labelSize);
            drawRangeSeriesLowLabel(lowDataMarkerLabel, label, index, labelXPos, labelYPos, lowLabelSize);
        }
    }

    /**
     * Moves the high-end label by half its size plus padding. Padding applies only when the
     * connector height is 0, because the line already gives the gap; with height 30 and padding 4,
     * an Outer non-transposed label centre lands 19 px above the anchor.
     */
    private void drawRangeSeriesHighLabel(DataMarkerLabel dataMarkerLabel, String label, int j, float labelXPos, float labelYPos, Size size){
        float labelPadding = 0;
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0){
            labelPadding = dataMarker.labelStyle.getLabelPaddingWithDensity();
        }
        // Inner adds the offset and Outer subtracts it, along X when transposed and along Y
        // otherwise.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (isActualTransposed())
                labelXPos = labelXPos + (size.mWidth / 2) +  labelPadding;
            else
                labelYPos = labelYPos + (size.mHeight / 2) + labelPadding;
        }else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {

            if (isActualTransposed())
                labelXPos = labelXPos - (size.mWidth / 2) - labelPadding;
            else
                labelYPos = labelYPos - (size.mHeight / 2) - labelPadding;

        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
            // Auto keeps the label inside the clip rectangle only when neither axis is zoomed in;
            // when zoomed it just offsets by the plain rule.
            if (isActualTransposed()) {
                if (getXAxis().getZoomFactor() >= 1 && getYAxis().getZoomFactor() >= 1) {
                    // An anchor at or past the left edge is pulled in by half the width. Near the
                    // right edge the label is pinned inside when there is a connector, or flipped
                    // to the anchor's left when there is none. Otherwise it sits to the right of
                    // the anchor.
                    if (labelXPos <= 0) labelXPos = (size.mWidth / 2) + labelPadding;
                    else if ((labelXPos + size.mWidth) + labelPadding >= mArea.mSeriesClipRect.width()) {
                        if (dataMarker.getConnectorLineStyle().connectorHeight > 0)
                            labelXPos = mArea.mSeriesClipRect.width() - (size.mWidth / 2);
                        else
                            labelXPos = labelXPos - (size.mWidth / 2) - labelPadding;
                    } else labelXPos = labelXPos + (size.mWidth / 2) + labelPadding;
                    if (labelYPos <= 0)
                        labelYPos = (size.mHeight / 2) + labelPadding;
                    else if (labelYPos >= mArea.mSeriesClipRect.height()) {
                        labelYPos = mArea.mSeriesClipRect.height() - (size.mHeight / 2 ) - labelPadding;
                    }
                }else
                    labelXPos = labelXPos + (size.mWidth / 2) + labelPadding;
            } else {
                if (getXAxis().getZoomFactor() >= 1 && getYAxis().getZoomFactor() >= 1) {
                    // The label centre is clamped so half its width never falls outside the clip
                    // width.
                    if ((labelXPos - (size.mWidth / 2) <= 0)) {
                        labelXPos = (size.mWidth / 2);
                    } else if ((labelXPos >= mArea.mSeriesClipRect.width() - (size.mWidth / 2))) {
                        labelXPos = mArea.mSeriesClipRect.width() - size.mWidth / 2;
                    }
                    // When the label would cross the top edge it is pinned just below the top if a
                    // connector exists, or flipped below the anchor if not. Near the bottom it is
                    // pinned above the edge, and otherwise it sits above the anchor.
                    if ((labelYPos - size.mHeight - labelPadding) <= 0) {
                        if (dataMarker.getConnectorLineStyle().getConnectorHeight() > 0) {
                            labelYPos = size.mHeight / 2 + labelPadding;
                        } else
                            labelYPos = labelYPos +  (size.mHeight / 2) + labelPadding;
                    } else if ((labelYPos + (size.mHeight / 2) + labelPadding) >= mArea.mSeriesClipRect.height()) {
                        labelYPos = mArea.mSeriesClipRect.height() - (size.mHeight / 2) - labelPadding;
                    }else
                        labelYPos = labelYPos - (size.mHeight / 2)  - labelPadding;
                } else {
                    labelYPos = labelYPos - (size.mHeight / 2) - labelPadding;
                }
            }
        }
        setDataMarkerLabel(j, dataMarkerLabel, label, labelXPos, labelYPos);
    }

    /**
     * Mirror of the high-end rule: Inner subtracts half the size plus padding and Outer adds it,
     * so the low label sits on the opposite side.
     */
    private void drawRangeSeriesLowLabel(DataMarkerLabel dataMarkerLabel, String label, int j, float labelXPos, float labelYPos, Size size){
        float labelPadding = 0;
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0){
            labelPadding = dataMarker.labelStyle.getLabelPaddingWithDensity();
        }
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (isActualTransposed())
                labelXPos = labelXPos - (size.mWidth / 2) - labelPadding;
            else
                labelYPos = labelYPos - (size.mHeight / 2) - labelPadding;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (isActualTransposed())
                labelXPos = labelXPos + (size.mWidth / 2) + labelPadding;
            else
                labelYPos = labelYPos + (size.mHeight / 2) + labelPadding;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto){
            if (isActualTransposed()) {
                if (getXAxis().getZoomFactor() >= 1 && getYAxis().getZoomFactor() >= 1) {
                    // Transposed Auto: a label that would cross the left edge is pinned if there
                    // is a connector, or moved right of the anchor if not. A label near the right
                    // edge is pinned inside, and otherwise it sits left of the anchor.
                    if ((labelXPos - size.mWidth - labelPadding) <= 0) {
                        if (dataMarker.getConnectorLineStyle().connectorHeight > 0)
                            labelXPos = size.mWidth / 2 + labelPadding;
                        else
                            labelXPos = size.mWidth / 2 + labelXPos + labelPadding;
                    } else if (((size.mWidth / 2) + labelXPos + labelPadding) >= mArea.mSeriesClipRect.width()) {
                        labelXPos = mArea.mSeriesClipRect.width() - (size.mWidth / 2) - labelPadding;
                    }else
                        labelXPos = labelXPos - (size.mWidth / 2) - labelPadding;

                    // The Y centre is kept at least half a height from the top and half a height
                    // plus padding from the bottom.
                    if ((labelYPos - size.mHeight) <= 0) {
                        labelYPos = size.mHeight / 2 + labelPadding;
                    } else if (((size.mHeight / 2) + labelYPos + labelPadding) >= mArea.mSeriesClipRect.height())
                        labelYPos = mArea.mSeriesClipRect.height() - (size.mHeight / 2) - labelPadding;
                } else{
                    labelXPos = labelXPos - (size.mWidth / 2) - labelPadding;
                }
            } else {
                if (getXAxis().getZoomFactor() >= 1 && getYAxis().getZoomFactor() >= 1) {
                    // Same horizontal clamp as the high label: the centre stays at least half a
                    // width from each side.
                    if ((labelXPos <= size.mWidth / 2)) {
                        labelXPos = (size.mWidth / 2);
                    } else if ((labelXPos >= mArea.mSeriesClipRect.width() - (size.mWidth / 2))) {
                        labelXPos = mArea.mSeriesClipRect.width() - (size.mWidth / 2);
                    }
                    // Near the top the label is pinned below the edge. Near the bottom it is
                    // pinned if there is a connector, or flipped above the anchor if not.
                    // Otherwise it goes below the anchor.
                    if ((labelYPos - (size.mHeight / 2) - labelPadding) <= 0) {
                        labelYPos = (size.mHeight / 2) + labelPadding;
                    } else if ((labelYPos + size.mHeight + labelPadding) >= mArea.mSeriesClipRect.height()) {
                        if (dataMarker.getConnectorLineStyle().getConnectorHeight() > 0) {
                            labelYPos = mArea.mSeriesClipRect.height() - (size.mHeight / 2) - labelPadding;
                        } else
                            labelYPos = labelYPos -  (size.mHeight / 2) - labelPadding;
                    }else
                        labelYPos = (size.mHeight / 2) + labelYPos + labelPadding;
                } else {
                    labelYPos = (size.mHeight / 2) + labelYPos + labelPadding;
                }
            }
        }
        setDataMarkerLabel(j, dataMarkerLabel, label, labelXPos, labelYPos);
    }

    /**
     * Returns null without data. YValue gives the raw high value, and Percentage gives its share
     * of the high total times 100; for example 25 of a total of 200 gives "12.5".
     */
    private final String getHighLabel(int j , DataMarkerLabel dataMarkerLabel) {
        String label;
        if (mChartDataManager == null) {
            label = null;
        } else {
            label = "";
            if (dataMarker.labelContent == LabelContent.YValue)
                label = String.valueOf(mChartDataManager.highValues[j]);
            else if (dataMarker.labelContent == LabelContent.Percentage)
                label = String.valueOf(mChartDataManager.highValues[j] / mChartDataManager.getTotalHigh().doubleValue() * 100);
            // The string is parsed back to a double so the style's DecimalFormat pattern can
            // reformat it.
            if (dataMarker.labelStyle.labelFormat != null) {
                DecimalFormat decimalFormat = new DecimalFormat(dataMarker.labelStyle.labelFormat);
                label = decimalFormat.format(Double.parseDouble(label));
            }
            // The listener receives the label object rather than the text, and whatever its mLabel
            // holds afterwards replaces the computed string.
            if (onDataMarkerLabelCreatedListener != null) {
                onDataMarkerLabelCreatedListener.onLabelCreated(dataMarkerLabel);
                label = dataMarkerLabel.mLabel;
            }
        }
        return label;
    }

    /**
     * Same steps as getHighLabel, using the low values and the low total for Percentage.
     */
    private final String getLowLabel(int j , DataMarkerLabel dataMarkerLabel) {
        String label;
        if (mChartDataManager == null) {
            label = null;
        } else {
            label = "";
            if (dataMarker.labelContent == LabelContent.YValue)
                label = String.valueOf(mChartDataManager.lowValues[j]);
            else if (dataMarker.labelContent == LabelContent.Percentage)
                label = String.valueOf(mChartDataManager.lowValues[j] / mChartDataManager.getTotalLow().doubleValue() * 100);
            if (dataMarker.labelStyle.labelFormat != null) {
                DecimalFormat decimalFormat = new DecimalFormat(dataMarker.labelStyle.labelFormat);
                label = decimalFormat.format(Double.parseDouble(label));
            }
            if (onDataMarkerLabelCreatedListener != null) {
                onDataMarkerLabelCreatedListener.onLabelCreated(dataMarkerLabel);
                label = dataMarkerLabel.mLabel;
            }
        }
        return label;
    }

    /**
     * Maps through the actual axis, so transposition is already resolved; index is unused here,
     * and subclasses may override these to shift positions per point.
     */
    protected float getMarkerXPos(int index, double xValue) {
        return getActualXAxis().valueToPoint(xValue);
    }

    protected float getMarkerHighPos(int index, double highValue) {
        return getActualYAxis().valueToPoint(highValue);
    }

    protected float getMarkerLowPos(int index, double lowValue) {
        return getActualYAxis().valueToPoint(lowValue);
    }

    /**
     * Moves X by cos(angle) * height; for example 0° with height 20 gives +20 px, and 90° gives
     * about 0.
     */
    private float getConnectorLineEndPointX(int index, float xPos, double yValue, float angle, float height) {
        xPos += Math.cos(angle) * height;
        return (float) xPos;
    }

    /**
     * Inner moves the tip down by sin(angle) * height (screen Y grows downward), and other
     * positions move it up.
     */
    private float getConnectorLineEndPointHighY(int index, float yPos, double yValue, float angle, float height) {
        if (dataMarker.getLabelStyle().getLabelPosition() == DataMarkerLabelPosition.Inner)
            yPos += Math.sin(angle) * height;
        else
            yPos -= Math.sin(angle) * height;
        return (float) yPos;
    }

    /**
     * Opposite of the high rule: Inner moves the tip up and other positions move it down.
     */
    private float getConnectorLineEndPointLowY(int index, float yPos, double yValue, float angle, float height) {
        if (dataMarker.getLabelStyle().getLabelPosition() == DataMarkerLabelPosition.Inner)
            yPos -= Math.sin(angle) * height;
        else
            yPos += Math.sin(angle) * height;
        return (float) yPos;
    }

    @Override
    boolean isRangeSeries() {
        return true;
    }

    /**
     * Returns null for touches outside the series bounds or when no data point index is found.
     */
    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior chartToolTip) {
        if (!(mArea.getSeriesBounds().contains(x, y))) {
            return null;
        }
        int index = getTooltipIndex(x, y);
        if (index < 0) return null;

        // Assumes the data source is a List of ChartDataPoint.
        ChartDataPoint item = ((List<ChartDataPoint>) getDataSource()).get(index);

        double yValueHigh;
        double yValueLow;
        float xPosition;
        float yPosition = 0;

        double[] xValues = getXValues();
        double xValue = xValues[index];
        // Uses the unswapped X and Y axes; transposition is handled by the swap further down.
        xPosition = mArea.valueToPoint(getXAxis(), xValue);
        if (Double.isNaN(xPosition)) return null;

        yValueHigh = mChartDataManager.highValues[index];
        yValueLow = mChartDataManager.lowValues[index];
        // The tooltip is anchored at the high value.
        yPosition = mArea.valueToPoint(getYAxis(), yValueHigh);

        if (isSideBySide()) {
            // Side-by-side series shift x to the centre of their segment; for example start 0 and
            // end 0.3 give x + 0.15.
            xValue = sbsInfo.mStart + xValue + (sbsInfo.mEnd - sbsInfo.mStart) / 2.0;
            xPosition = mArea.valueToPoint(getXAxis(), xValue);
        }

        String label = "High : " + chartToolTip.getFormattedValue(yValueHigh) + "\n";
        label = label + "  Low  : " + chartToolTip.getFormattedValue(yValueLow);
        // When transposed the two pixel coordinates trade places, so the anchor matches the
        // rotated plot.
        if (isActualTransposed()){
            float tmp = xPosition;
            xPosition = yPosition;
            yPosition = tmp;
        }
        TooltipInfo tooltipInfo = new TooltipInfo();
        tooltipInfo.mSeries = this;
        tooltipInfo.mXPosition = xPosition;
        tooltipInfo.mYPosition = yPosition;
        tooltipInfo.mDataPointIndex = index;
        tooltipInfo.mChartDataPoint = item;
        tooltipInfo.mLabel = label;
        calculateTooltipRect(tooltipInfo, chartToolTip);
        return tooltipInfo;
    }
}
