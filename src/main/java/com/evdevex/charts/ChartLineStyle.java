package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * This class provides options to customize a line of the chart, such as an axis or grid line.
 */
public class ChartLineStyle extends ChartStyle {

    private Paint paint;

    /**
     * Set once the stroke color is given, so that a series palette no longer overrides it.
     */
    boolean isStrokeColorChanged;

    public ChartLineStyle() {
        super();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(184, 184, 184));
    }

    public int getStrokeColor() {
        return paint.getColor();
    }

    public void setStrokeColor(int strokeColor) {
        isStrokeColorChanged = true;
        if (paint.getColor() != strokeColor) {
            paint.setColor(strokeColor);
            this.onValueChanged("ChartLineStyle.strokeColor", false);
        }
    }

    public float getStrokeWidth() {
        return paint.getStrokeWidth();
    }

    public void setStrokeWidth(float strokeWidth) {
        if (paint.getStrokeWidth() != strokeWidth) {
            paint.setStrokeWidth(strokeWidth);
            this.onValueChanged("ChartLineStyle.strokeWidth", true);
        }
    }

    boolean canDraw() {
        return paint.getStrokeWidth() > 0f;
    }

    Paint getPaint() {
        return paint;
    }
}
