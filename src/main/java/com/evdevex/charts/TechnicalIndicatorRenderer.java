/*
 * A view that draws the chart's technical indicators onto the canvas. Before drawing, it clips the
 * canvas to the rectangle passed to setClipBounds. It then calls onDraw for each indicator in the
 * chart that has a data manager and is Visible.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evdevex.charts.enums.Visibility;

public class TechnicalIndicatorRenderer extends View implements ChartRenderer {

    private RectF mClipRect;
    /**
     * Only the two-argument constructor sets this field. Views built through the attribute
     * constructors keep it null, so their onDraw only applies the clip.
     */
    SfChart sfChart;

    public TechnicalIndicatorRenderer(Context context, SfChart sfChart) {
        super(context);
        this.sfChart = sfChart;
    }

    public TechnicalIndicatorRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TechnicalIndicatorRenderer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setClipBounds(RectF clipRect) {
        if (this.mClipRect != clipRect)
            this.mClipRect = clipRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mClipRect != null)
            canvas.clipRect(mClipRect);

        if (sfChart != null) {
            for (FinancialTechnicalIndicator technicalIndicator : sfChart.mIndicators) {
                if ((technicalIndicator.mChartDataManager != null) && (technicalIndicator.getVisibility() == com.evdevex.charts.enums.Visibility.Visible)) {
                    technicalIndicator.onDraw(canvas);
                }
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

}
