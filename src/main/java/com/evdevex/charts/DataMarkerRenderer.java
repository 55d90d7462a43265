/*
 * Draws the data markers of one series as an overlay view that fills its parent. For each
 * DataMarkerLabel it draws the connector path, then the marker shape, then the text label, in that
 * order, using positions and paints already stored on the label. The series decides how shapes and
 * text look through drawDataMarker and drawDataMarkerLabel; this view only chooses what to draw
 * and clips it to the rectangle given to setClipBounds.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evdevex.charts.enums.Visibility;

public class DataMarkerRenderer extends RelativeLayout implements ChartRenderer {

    RectF mClipRect;

    ChartSeries mSeries;

    public DataMarkerRenderer(Context context, ChartSeries series) {
        super(context);
        mSeries = series;
        // A ViewGroup skips onDraw by default, so without this call the markers would never be
        // painted.
        setWillNotDraw(false);
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onDraw(Canvas canvas) {

        if (mClipRect != null) {
            // The clip is applied once, before the loop, so it limits every connector, marker and
            // label drawn below.
            canvas.clipRect(mClipRect);
        }
        for(DataMarkerLabel dataMarkerLabel:mSeries.dataMarkerLabels) {
            if (mSeries.mDataCount > 0 && mSeries.dataMarker != null && mSeries.mVisibility == com.evdevex.charts.enums.Visibility.Visible && getView().getVisibility() == View.VISIBLE) {
                // Only a built connector path is drawn, and only when the style can draw.
                if (mSeries.dataMarker.isShowLabel() && dataMarkerLabel.connectorlinePath != null && mSeries.dataMarker.getConnectorLineStyle().canDraw()
                        && (mSeries.dataMarker.getConnectorLineStyle().connectorHeight > 0 || mSeries instanceof CircularSeries)) {
                    canvas.drawPath(dataMarkerLabel.connectorlinePath, dataMarkerLabel.mConnectorLinePaint);
                }

                if (mSeries.dataMarker.isShowMarker()) {
                    mSeries.drawDataMarker(dataMarkerLabel.mIndex, canvas, dataMarkerLabel.mMarkerFillPaint, dataMarkerLabel.mMarStrokePaint, dataMarkerLabel.mXMarPos, dataMarkerLabel.mYMarPos);
                }
                // A label that carries its own view is not painted as text here.
                if (mSeries.dataMarker.isShowLabel() && dataMarkerLabel.mView==null) {
                    mSeries.drawDataMarkerLabel(dataMarkerLabel.mIndex, canvas, dataMarkerLabel.getLabel(), dataMarkerLabel.mXLblPos, dataMarkerLabel.mYLblPos);
                }
            }
        }

    }

    public View getView() {
        return this;
    }

    public void setClipBounds(RectF clipRect) {
        // The given RectF is kept as is, not copied, so later changes to that object change the
        // clip of the next draw.
        if(this.mClipRect != clipRect)
            this.mClipRect = clipRect;
    }

}
