/*
 * Holds a series' settings for data markers and their labels: shape, size, paints, visibility,
 * what the label shows, and the label and connector styles. Each visible change ends in
 * invalidate, which redraws the attached view when one is set. The label and connector styles are
 * given the same listener, so their changes also lead to a redraw.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerType;
import com.evdevex.charts.enums.LabelContent;

public class ChartDataMarker {
    /**
     * Stroke paint for the marker outline and fill paint for its body; the color and stroke-width
     * getters and setters read and write these paints directly rather than separate fields.
     */
    Paint markerStrokePaint, markerFillPaint;
    ChartDataMarkerLabelStyle labelStyle;
    ConnectorLineStyle connectorLineStyle;
    ChartSeries chartSeries;
    boolean showLabel;
    boolean showMarker;
    LabelContent labelContent = LabelContent.YValue;
    DataMarkerType markerType = DataMarkerType.Ellipse;
    /**
     * Marker width and height default to 7; the setters accept any float, including zero or
     * negative values.
     */
    float markerWidth = 7, markerHeight = 7;
    /**
     * While this is null, invalidate does nothing, so setters only store their values.
     */
    View view;
    boolean mUseSeriesPalette = true;

    /**
     * Listener shared by the label style and the connector line style; it ignores the property
     * name and the layout flag and simply requests a redraw.
     */
    ChartStyle.OnValueChangedListener valueChangedListener = new ChartStyle.OnValueChangedListener() {
        @Override
        public void onValueChanged(String propertyName, boolean layoutUpdated) {
            invalidate();
        }
    };

    public ChartDataMarker(ChartSeries chartSeries) {
        markerStrokePaint = new Paint();
        markerStrokePaint.setAntiAlias(true);
        markerStrokePaint.setStyle(Style.STROKE);

        markerFillPaint = new Paint();
        markerFillPaint.setStyle(Style.FILL);
        markerFillPaint.setAntiAlias(true);
        markerFillPaint.setColor(Color.BLUE);

        labelStyle = new ChartDataMarkerLabelStyle();
        labelStyle.setMarginTop(3.5f);
        labelStyle.setMarginBottom(3.5f);
        labelStyle.setMarginLeft(3.5f);
        labelStyle.setMarginRight(3.5f);
        labelStyle.setStrokeWidth(0);
        labelStyle.setTextSize(11f);
        labelStyle.valueChangedListener = valueChangedListener;
        // Default pattern, which setLabelContent later edits by appending or removing the quoted
        // percent sign.
        labelStyle.labelFormat = "#.##";

        connectorLineStyle = new ConnectorLineStyle();
        connectorLineStyle.setStrokeWidth(1f);
        connectorLineStyle.valueChangedListener = valueChangedListener;
        connectorLineStyle.getPaint().setAntiAlias(true);
        this.chartSeries = chartSeries;
    }

    public ChartSeries getSeries() {
        return chartSeries;
    }

    public boolean getUseSeriesPalette() {
        return mUseSeriesPalette;
    }

    public void setUseSeriesPalette(boolean value) {
        if (mUseSeriesPalette != value) {
            mUseSeriesPalette = value;
            invalidate();
        }
    }


    public LabelContent getLabelContent() {
        return labelContent;
    }

    public void setLabelContent(LabelContent value) {
        if (labelContent != value) {
            // Edits the format only while the user has not set one (isLabelFormatUpdated is
            // false). Switching to Percentage turns "#.##" into "#.##'%'", and switching to any
            // other content strips "'%'" out again. The contains checks keep the suffix from being
            // appended twice.
            if (value == LabelContent.Percentage && !labelStyle.isLabelFormatUpdated) {
                if (!labelStyle.labelFormat.contains("'%'"))
                    labelStyle.labelFormat += "'%'";
            } else {
                if (!labelStyle.isLabelFormatUpdated) {
                    if (labelStyle.labelFormat.contains("'%'")) {
                        labelStyle.labelFormat = labelStyle.labelFormat.replace("'%'", "");
                    }
                }
            }
            labelContent = value;
            invalidate();
        }
    }

    public ConnectorLineStyle getConnectorLineStyle() {
        return connectorLineStyle;
    }

    public ChartDataMarkerLabelStyle getLabelStyle() {
        return labelStyle;
    }

    public float getMarkerStrokeWidth() {
        return markerStrokePaint.getStrokeWidth();
    }

    public void setMarkerStrokeWidth(float value) {
        markerStrokePaint.setStrokeWidth(value);
    }

    public int getMarkerColor() {
        return markerFillPaint.getColor();
    }

    public void setMarkerColor(int value) {
        // Redraws even when the color is unchanged, unlike the size, type and visibility setters,
        // which compare first.
        markerFillPaint.setColor(value);
        invalidate();
    }

    public int getMarkerStrokeColor() {
        return markerStrokePaint.getColor();
    }

    public void setMarkerStrokeColor(int value) {
        markerStrokePaint.setColor(value);
        invalidate();
    }

    public float getMarkerWidth() {
        return markerWidth;
    }

    public void setMarkerWidth(float value) {
        if (markerWidth != value) {
            markerWidth = value;
            invalidate();
        }
    }

    public float getMarkerHeight() {
        return markerHeight;
    }

    public void setMarkerHeight(float value) {
        if (markerHeight != value) {
            markerHeight = value;
            invalidate();
        }
    }

    public DataMarkerType getMarkerType() {
        return markerType;
    }

    public void setMarkerType(DataMarkerType value) {
        if (markerType != value) {
            markerType = value;
            invalidate();
        }
    }

    public void setShowLabel(boolean value) {
        if (showLabel != value) {
            showLabel = value;
            invalidate();
        }
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    public boolean isShowMarker() {
        return showMarker;
    }

    public void setShowMarker(boolean value) {
        if (showMarker != value) {
            showMarker = value;
            invalidate();
        }
    }

    /* Drawing of markers and labels is delegated to the series.*/

    void onDraw(Canvas canvas) {
        chartSeries.drawMarkerAndLabel();
    }

    void invalidate() {
        // Does nothing when no view is attached; otherwise asks that view to redraw.
        if (view != null)
            view.invalidate();
    }

}
