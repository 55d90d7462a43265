package com.evdevex.charts.utils;

import android.graphics.RectF;

/**
 * Rectangle arithmetic for the chart layout.
 */
public class ChartLayoutUtils {

    /**
     * @return A new rectangle with the given thickness taken off each side; width and height
     * never fall below zero.
     */
    public static RectF subtractThickness(RectF rect, float left, float top, float right, float bottom) {
        float newLeft = rect.left + left;
        float newTop = rect.top + top;
        return new RectF(newLeft, newTop, Math.max(newLeft, rect.right - right),
                Math.max(newTop, rect.bottom - bottom));
    }
}
