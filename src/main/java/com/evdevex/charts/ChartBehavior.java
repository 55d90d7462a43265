package com.evdevex.charts;

import android.graphics.Canvas;

/**
 * The base of the chart's behaviors: the chart hands them its touches, tells them when its area
 * is laid out again, and draws them over the series.
 */
public abstract class ChartBehavior {

    SfChart sfChart;

    public SfChart getChart() {
        return sfChart;
    }

    protected void onTouchDown(float x, float y) {
    }

    protected void onTouchMove(float x, float y) {
    }

    protected void onTouchUp(float x, float y) {
    }

    protected void onDoubleTap(float x, float y) {
    }

    protected void onLayoutUpdated() {
    }

    protected void onDraw(Canvas canvas) {
    }

    /**
     * Redraws the behaviors.
     */
    void invalidate() {
        if (sfChart != null) {
            sfChart.mBehaviorRenderer.invalidate();
        }
    }
}
