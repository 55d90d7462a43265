package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Styles the tick displays on the axis in {@link SfChart}.
 * 
 * {@link ChartAxisTickStyle} exposes the properties to customize the tick styles on the axis.
 */
public class ChartAxisTickStyle extends ChartStyle {
    
    /**
     * The size of the tick.
     */
    float size;
    
    /**
     * The paint object that used to draw major and minor ticks.
     * 
     * @see #getPaint() 
     */
	private Paint paint;

    public ChartAxisTickStyle() {
        super();
        // Ticks default to 5 px long, with a 1 px light grey stroke.
        size = 5;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(184, 184, 184));
    }
    
    /**
     * <p>
     * Gets the tick size.
     * <b>Default</b>: 5 px.
     * </p>
     * 
     * @return float
     */
    public float getTickSize() {
        return size;
    }
    
    /**
     * Sets the tick size. 
     * 
     * @param tickSize 
     */
    public void setTickSize(float tickSize) {
        if (size != tickSize) {
            size = tickSize;
            this.onValueChanged("ChartTickStyle.size", true);
        }
    }
    
    /**
     * Returns the stroke color that used to draw major and minor ticks.
     * 
     * @return int
     * @see #setStrokeColor(int) 
     */
    public int getStrokeColor() {
        return paint.getColor();
    }
    
    /**
     * Sets the stroke color.
     * 
     * @param strokeColor 
     */
    public void setStrokeColor(int strokeColor) {
        if (paint.getColor() != strokeColor) {
            paint.setColor(strokeColor);
            // A colour change passes false, while size and width changes pass true, as only those
            // affect layout.
            this.onValueChanged("ChartTickStyle.strokeColor", false);
        }
    }

    /**
     * Sets the stroke width.
     * 
     * @param strokeWidth 
     */
    public void setStrokeWidth(float strokeWidth) {
        if (paint.getStrokeWidth() != strokeWidth) {
            paint.setStrokeWidth(strokeWidth);
            this.onValueChanged("ChartTickStyle.strokeWidth", true);
        }
    }

    /**
     * <p>
     * Gets the stroke size.
     * <b>Default</b>: 1 px.
     * </p>
     * 
     * @return float
     */
    public float getStrokeWidth() {
        return paint.getStrokeWidth();
    }
    
    boolean canDraw () {
        // Ticks are skipped when either stroke width or length is zero or negative.
        return (paint.getStrokeWidth() > 0f && size > 0f);
    }
    
    /**
     * The paint object that used to draw major and minor ticks.
     * 
     * @return Paint
     */
	Paint getPaint() {
        // Returns the live paint, so changes to it skip onValueChanged.
        return paint;
    }
}
