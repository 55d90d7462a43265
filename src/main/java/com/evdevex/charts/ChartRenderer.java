package com.evdevex.charts;

import android.graphics.RectF;
import android.view.View;

/**
 * A view of the chart area that draws one layer, clipped to the bounds that the chart gives it.
 */
interface ChartRenderer {
    void setClipBounds(RectF clipRect);

    View getView();
}
