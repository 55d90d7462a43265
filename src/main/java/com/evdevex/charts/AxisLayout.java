package com.evdevex.charts;

import android.graphics.Canvas;

/**
 * Measures and arranges the axes of a chart in the size it has, and draws them.
 */
interface AxisLayout {
    Size measure(Size availableSize);

    void onDraw(Canvas canvas);
}
