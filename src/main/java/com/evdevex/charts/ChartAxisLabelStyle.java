/*
 * Measures and draws axis label text, splitting it into lines at newline characters. The static
 * forms take the Rect and Paint to use. The instance forms pass the style's own rect and
 * textPaint, and measuring also caches the result in labelSize.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evdevex.charts.enums.AxisElementPosition;

import java.util.StringTokenizer;

/**
 * Specifies the label properties of the axis.
 */
public class ChartAxisLabelStyle extends ChartLabelStyle {
    
    AxisElementPosition labelsPosition;
    
    public ChartAxisLabelStyle() {
        super();
        labelsPosition = AxisElementPosition.Outside;
    }
    
    /**
     * <p>
     * Gets the position for labels.
     * <b>Default</b> : AxisElementPosition.Outside
     * </p>
     * 
     * @return AxisElementPosition
     */
    public AxisElementPosition getLabelsPosition() {
        return labelsPosition;
    }
    
    /**
     * <p>
     * Sets the labels position for axis.
     * </p>
     * 
     * @param labelsPosition
     */
    public void setLabelsPosition(AxisElementPosition labelsPosition) {
        // Listeners are notified only on an actual change, so setting the current position again
        // does nothing.
        if (this.labelsPosition != labelsPosition) {
            this.labelsPosition = labelsPosition;
            this.onValueChanged("ChartAxisLabelStyle.labelsPosition", true);
        }
    }
    
    Size measureAxisLabel(String text) {
        labelSize = measureAxisLabel(text, rect, textPaint);
        return labelSize;
    }
    
    
    static Size measureAxisLabel (String text, Rect rect, Paint textPaint) {
        Size labelSize;
        
        if (text.contains("\n")) {
            labelSize = measureMultiLineAxisLabel (text, rect, textPaint);
        } else {
            textPaint.getTextBounds(text, 0, text.length(), rect);
            // The height leaves out the part below the baseline. With bounds top -20 and bottom 5,
            // height() is 25 and the label height is 20.
            labelSize = new Size(rect.width(), rect.height() - rect.bottom);
        }
        return labelSize;
    }
    
    static Size measureMultiLineAxisLabel (String text, Rect rect, Paint textPaint) {
        float labelHeight = 0;
        float labelWidth = 0;
        String line;
        
        // StringTokenizer drops empty tokens. Blank lines and leading or trailing newlines
        // therefore add no height, and text made only of newlines measures 0 by 0.
        StringTokenizer token = new StringTokenizer(text, "\n");
        
        while (token.hasMoreElements()) {
            line = token.nextToken();
            textPaint.getTextBounds(line, 0, line.length(), rect);
            if (labelWidth < rect.width()) {
                labelWidth = rect.width();
            }
            // Width is that of the widest line. Height adds each line's bounds height plus the
            // paint descent, so two lines of height 20 with descent 5 give 50.
            labelHeight += rect.height() + textPaint.descent();
        }
        return new Size(labelWidth, labelHeight);
    }

    void drawAxisLabel(Canvas canvas, String text, float x, float y) {
        drawAxisLabel(canvas, text, x, y, rect, textPaint);
    }
    
    static void drawAxisLabel(Canvas canvas, String text, float x, float y, Rect rect, Paint textPaint) {
        if (text.contains("\n")) {
            drawAxisMultiLineLabel(canvas, text, x, y, rect, textPaint);
        } else {
            textPaint.getTextBounds(text, 0, text.length(), rect);
            canvas.drawText(text, x, y, textPaint);
        }
    }
    
    static void drawAxisMultiLineLabel (Canvas canvas, String text, float x, float y, Rect rect, Paint textPaint) {
        String line;
        StringTokenizer token = new StringTokenizer(text, "\n");
        while (token.hasMoreElements()) {
            line = token.nextToken();
            textPaint.getTextBounds(line, 0, line.length(), rect);
            // Each line's baseline is set above y by that line's height and bottom, then y moves
            // down by the line height, so lines stack downward. With height 20, bottom 5 and y
            // 100, the first baseline is 75 and the next line works from y 120.
            canvas.drawText(line, x, y - rect.height() -rect.bottom, textPaint);
            y = y + rect.height();
        }
        
    }
}
