/*
 * Base for accumulation series that lay out their points as segments, holding the gap ratio,
 * explode offset and connector line color. drawMarkerAndLabel walks the points from last to first
 * and gets marker positions from overridable hooks. It can draw a connector line from a start
 * point to an end point set by the connector angle and height. It then places the label according
 * to labelPosition and registers each label, along with any custom view, with the data marker
 * renderer. Subclasses supply marker positions and outer and inner label placement; the base
 * versions return 0 or do nothing. getTooltipInfo moves the tooltip to the coordinates stored on
 * the hit TriangularSegment.
 */
package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * The class TriangularSeries presents the base of TriangularSeries.
 * <p>
 *
 */

public abstract class TriangularSeries extends AccumulationSeries {
    float mGapRatio;
    float mExplodeOffset;
    int mConnectorLineColor;

    /**
     * Constructor
     */
    public TriangularSeries() {
        mExplodeOffset = 26f;
        // White also acts as a marker in drawMarkerAndLabel: while the color is white, it is
        // replaced by the connector style's stroke color.
        mConnectorLineColor = Color.WHITE;
    }

    /**
     * @return Space between the neighbouring annular slices.
     */
    public float getGapRatio() {
        return mGapRatio;
    }

    /**
     * @return Offset of the annular slice when it is exploded.
     */
    public float getExplodeOffset() {
        return mExplodeOffset;
    }

    /**
     * Specifies the gap ratio between the neighbouring annular slices of funnel/Pyramid, The default value is 0.
     * <p>
     *
     * @param value GapRatio.
     */
    public void setGapRatio(float value) {
        if (mGapRatio != value) {
            mGapRatio = value;
            // Clearing mSegmentsCreated makes updateArea rebuild the segments with the new value;
            // setExplodeOffset does the same.
            mSegmentsCreated = false;
            updateArea();
        }
    }

    /**
     * Specifies the offset value of annular slice when it is exploded, The default value is 26.
     * <p>
     *
     * @param value ExplodeOffset.
     */
    public void setExplodeOffset(float value) {
        if (mExplodeOffset != value) {
            mExplodeOffset = value;
            mSegmentsCreated = false;
            updateArea();
        }
    }

    @Override
    void drawMarkerAndLabel() {
        double[] xValues = getXValues();
        double[] yValues = getYValues();
        double xValue, yValue;
        int segmentColor;
        boolean showMarker = dataMarker.showMarker;
        boolean showLabel = dataMarker.showLabel;
        // The angle is read in degrees and converted to radians further down.
        float connectorAngle = dataMarker.getConnectorLineStyle().connectorRotationAngle;
        float connectorHeight = dataMarker.getConnectorLineStyle().connectorHeight;
        Paint fillPaint = dataMarker.markerFillPaint;
        Paint strokePaint = dataMarker.markerStrokePaint;
        float labelPadding;
        float markerXPos = 0, markerYPos = 0;
        float labelWidth, labelHeight;
        Size labelSize;
        String label;
        Path connectorLine;
        // Math.cos and Math.sin need radians; for example, 90 degrees becomes π/2, which points
        // the connector straight up because the y offset is subtracted.
        connectorAngle = (float) Math.toRadians(connectorAngle);
        Paint connectorLinePaint = dataMarker.connectorLineStyle.getPaint();
        // Once replaced, the color is no longer white, so later calls keep the style color taken
        // here.
        if (mConnectorLineColor == Color.WHITE) {
            mConnectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();
        }
        // The label list is rebuilt on every call.
        dataMarkerLabels.clear();
        for (int i = mDataCount - 1; i >= 0; i--) {
            xValue = xValues[i];
            yValue = yValues[i];
            DataMarkerLabel dataMarkerLabel = new DataMarkerLabel();
            // A point with a NaN y-value gets no marker, label or connector, and the
            // DataMarkerLabel made for it is dropped.
            if (Double.isNaN(yValue)) {
                continue;
            }
            segmentColor = mChartSegments.get(i).getColor();
            markerXPos = getMarkerXPos(i, xValue);
            markerYPos = getMarkerYPos(i, yValue);
            // When transposed, the two hooks swap roles: x comes from getMarkerYPos and y from
            // getMarkerXPos.
            if (isActualTransposed()) {
                markerXPos = getMarkerYPos(i, yValue);
                markerYPos = getMarkerXPos(i, xValue);
            }
            if (showMarker) {
                setDataMarker(i, dataMarkerLabel, fillPaint, strokePaint, markerXPos, markerYPos);
            }
            if (showLabel) {
                // This first placement uses the raw y-value text at the marker; the switch below
                // places the label again with the formatted content at its final position.
                setDataMarkerLabel(i, dataMarkerLabel, String.valueOf(yValue), markerXPos, markerYPos);

            }
            label = getMarkerLabelContent(i, dataMarkerLabel);
            // A label backed by a custom view is measured by that view; otherwise the label text
            // is measured.
            if (dataMarkerLabel.mView != null) {
                labelSize = dataMarker.labelStyle.getViewSize(dataMarkerLabel.mView);
            } else {
                labelSize = dataMarker.labelStyle.measureLabel(label);
            }
            // A connector is only built for a positive height; with a height of zero, the label
            // stays at the marker and gets label padding instead.
            if (connectorHeight > 0) {
                connectorLine = new Path();

                // The start hooks may shift the start point using the label size; the base
                // versions return the marker position unchanged.
                markerXPos = getConnectorLineStartPointX(i, markerXPos, labelSize);
                markerYPos = getConnectorLineStartPointY(i, markerYPos, labelSize);
                connectorLine.moveTo(markerXPos, markerYPos);
                // the label is placed at the end of the connector line
                markerXPos = getConnectorLineEndPointX(i, markerXPos, yValue, connectorAngle, connectorHeight);
                markerYPos = getConnectorLineEndPointY(i, markerYPos, yValue, connectorAngle, connectorHeight);

                // With Auto placement, the connector end is clamped into the series clip rect; for
                // example, with a clip width of 300, an end x of 320 becomes 300.
                if (dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto) {
                    if (markerXPos < 0) {
                        markerXPos = 0;
                    } else if (markerXPos > mArea.mSeriesClipRect.width()) {
                        markerXPos = mArea.mSeriesClipRect.width();
                    }
                    if (markerYPos < 0) {
                        markerYPos = 0;
                    } else if (markerYPos > mArea.mSeriesClipRect.height()) {
                        markerYPos = mArea.mSeriesClipRect.height();
                    }
                }
                connectorLine.lineTo(markerXPos, markerYPos);
                // The series palette is used unless the style's stroke color was changed. In
                // either branch, a selected point uses the selection color when selection is
                // enabled and mSelectedDataPointColor is not Integer.MAX_VALUE.
                if (dataMarker.mUseSeriesPalette && !dataMarker.connectorLineStyle.isStrokeColorChanged) {
                    if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled &&
                            mSelectedDataPointColor != Integer.MAX_VALUE) {
                        connectorLinePaint.setColor(getSelectedDataPointColor());
                    } else {
                        connectorLinePaint.setColor(getSeriesColor(i));
                    }
                } else {
                    if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled &&
                            mSelectedDataPointColor != Integer.MAX_VALUE) {
                        connectorLinePaint.setColor(getSelectedDataPointColor());
                    } else {
                        connectorLinePaint.setColor(mConnectorLineColor);
                    }
                }
                // The path and paint are attached only when the style can draw; otherwise the
                // connector is computed but not kept.
                if (dataMarker.connectorLineStyle.canDraw()) {
                    dataMarkerLabel.connectorlinePath = connectorLine;
                    dataMarkerLabel.mConnectorLinePaint = new Paint(dataMarker.connectorLineStyle.getPaint());
                }
            }
            if (showLabel) {
                // Padding applies only without a connector, so a label at a connector's end sits
                // right at its tip.
                if (dataMarker.getConnectorLineStyle().connectorHeight == 0) {
                    labelPadding = dataMarker.labelStyle.getLabelPaddingWithDensity();
                } else {
                    labelPadding = 0;
                }
                labelWidth = labelSize.mWidth;
                labelHeight = labelSize.mHeight;
                float offsetX = dataMarker.labelStyle.getOffsetX();
                float offsetY = dataMarker.labelStyle.getOffsetY();
                switch (dataMarker.labelStyle.labelPosition) {
                    case Auto:
                        // With Auto placement and a gap ratio of 0, the label center is shifted so
                        // the whole label plus padding stays inside. For example, with a clip
                        // width of 300, label width 40, padding 5 and x of 290, the check gives
                        // 290+20+5 ≥ 300, so x becomes 275. A non-zero gap ratio skips this shift.
                        if (getGapRatio() == 0) {
                            if (markerXPos - (labelWidth / 2) - labelPadding <= 0) {
                                markerXPos = labelWidth / 2 + labelPadding;
                            } else if (markerXPos + (labelWidth / 2) + labelPadding >= mArea.mSeriesClipRect.width()) {
                                markerXPos = mArea.mSeriesClipRect.width() - labelWidth / 2 - labelPadding;
                            }
                            if (markerYPos - (labelHeight / 2) - labelPadding <= 0) {
                                markerYPos = labelHeight / 2 + labelPadding;
                            } else if (markerYPos + (labelHeight / 2) + labelPadding >= mArea.mSeriesClipRect.height()) {
                                markerYPos = mArea.mSeriesClipRect.height() - labelHeight / 2 - labelPadding;
                            }
                        }
                        // The offsets are added after clamping, so a non-zero offset can move the
                        // label past the clip edge.
                        setDataMarkerLabel(i, dataMarkerLabel, label, markerXPos + offsetX, markerYPos + offsetY);
                        break;
                    case Outer:
                        // Outer and Inner placement is left to subclasses; the base methods are
                        // empty, so in the base only the earlier raw placement remains.
                        drawOuterLabel(i, dataMarkerLabel, label, markerXPos + offsetX, markerYPos + offsetY, labelWidth,
                                labelHeight, labelPadding);
                        break;
                    case Inner:
                        drawInnerLabel(i, dataMarkerLabel, label, markerXPos + offsetX, markerYPos + offsetY, labelWidth,
                                labelHeight, labelPadding);
                        break;
                    case Center:
                        setDataMarkerLabel(i, dataMarkerLabel, label, markerXPos + offsetX, markerYPos + offsetY);
                        break;
                    default:
                        break;
                }
            }

            // Each label is added to the list once, and its custom view is only positioned when it
            // is newly added.
            if (!dataMarkerLabels.contains(dataMarkerLabel)) {
                dataMarkerLabels.add(dataMarkerLabel);
                if (dataMarkerLabel.mView != null && dataMarker.showLabel) {
                    View view = dataMarkerLabel.mView;
                    PointF centerPoint;
                    centerPoint = ChartDataMarkerHelper.getDataMarkerPosition(view, dataMarker, dataMarkerLabel);
                    // While the renderer holds fewer children than data points, the view is
                    // positioned and added. Otherwise, the existing child at the label's index is
                    // moved instead.
                    if (((DataMarkerRenderer) mDataMarkerRenderer).getChildCount() < mDataCount) {
                        view.setX(centerPoint.x);
                        view.setY(centerPoint.y);
                        ((DataMarkerRenderer) mDataMarkerRenderer).addView(view);
                    } else {
                        ((DataMarkerRenderer) mDataMarkerRenderer).getChildAt(dataMarkerLabel.getIndex()).setX(centerPoint.x);
                        ((DataMarkerRenderer) mDataMarkerRenderer).getChildAt(dataMarkerLabel.getIndex()).setY(centerPoint.y);
                    }
                    // bringToFront moves the view to the top of its parent's drawing order.
                    view.bringToFront();
                }
            }
        }

    }

    /**
     * Base hooks return 0, so every marker sits at the origin unless a subclass overrides them.
     */
    protected float getMarkerXPos(int index, double xValue) {
        return 0;
    }

    protected float getMarkerYPos(int index, double yValue) {
        return 0;
    }

    float getConnectorLineStartPointX(int index, float markerXPos, Size labelSize) {
        return markerXPos;
    }

    float getConnectorLineStartPointY(int index, float markerYPos, Size labelSize) {
        return markerYPos;
    }

    /**
     * The end point is the start plus the height along the angle, with y subtracted because screen
     * y grows downward; for example, a height of 20 at angle 0 moves x by +20, and at π/2 moves y
     * by -20.
     */
    float getConnectorLineEndPointX(int index, float markerXPos, final double yValue, float connectorAngle, float connectorHeight) {
        return (float) (markerXPos + Math.cos(connectorAngle) * connectorHeight);
    }

    float getConnectorLineEndPointY(int index, float markerYPos, final double yValue, float connectorAngle, float connectorHeight) {
        return (float) (markerYPos - Math.sin(connectorAngle) * connectorHeight);
    }

    /**
     * Empty in the base; subclasses that support outer labels place them here.
     */
    void drawOuterLabel(int index, DataMarkerLabel dataMarkerLabel, String label, final float xPos, final float yPos, float labelWidth, float labelHeight, float labelPadding) {

    }

    /**
     * Empty in the base; subclasses that support inner labels place them here.
     */
    void drawInnerLabel(int index, DataMarkerLabel dataMarkerLabel, String label, final float xPos, final float yPos, float labelWidth, float labelHeight, float labelPadding) {

    }

    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior chartTooltipBehavior) {
        TooltipInfo info = super.getTooltipInfo(x, y, chartTooltipBehavior);
        // A null info, meaning no point was hit, is returned unchanged.
        if (info != null) {
            // The tooltip is moved from the touch point to the segment's stored coordinates. This
            // cast needs every chart segment of the series to be a TriangularSegment.
            info.mXPosition = ((TriangularSegment) getChartSegments().get(info.mDataPointIndex)).tooltipX;
            info.mYPosition = ((TriangularSegment) getChartSegments().get(info.mDataPointIndex)).tooltipY;
            // Runs after both positions are set, so the tooltip rectangle is computed from the
            // segment's coordinates.
            calculateTooltipRect(info, chartTooltipBehavior);
        }
        return info;
    }

}
