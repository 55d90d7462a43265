package com.evdevex.charts;

import android.graphics.Canvas;

/**
 * One band of a cartesian axis, such as its labels or its line and ticks, that the axis renderer
 * measures and draws in the band's own coordinates.
 */
abstract class LayoutCalculator {

    ChartAxis mAxis;

    /**
     * Size of the band found by the last measure.
     */
    Size mDesiredSize;

    LayoutCalculator(ChartAxis axis) {
        mAxis = axis;
    }

    /**
     * @return The size of the band, whose length along the axis is that of availableSize.
     */
    abstract Size measure(Size availableSize);

    /**
     * Draws the band; the canvas is translated to the band's top left corner.
     */
    abstract void onDraw(Canvas canvas);

    /**
     * @return True when the band lies inside the series area rather than outside it.
     */
    abstract boolean isInside();

    /**
     * @return The thickness of the band across the axis.
     */
    final float getThickness() {
        return mAxis.mOrientation == com.evdevex.charts.enums.Orientation.Horizontal
                ? mDesiredSize.mHeight : mDesiredSize.mWidth;
    }
}
