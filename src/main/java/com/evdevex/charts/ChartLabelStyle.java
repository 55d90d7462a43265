/*
 * Holds the paints, margins and text size used to measure and draw a chart label, and reports each
 * style change through onValueChanged. Setters change state and notify only when the new value
 * differs; margin, text size, stroke width and format changes pass true, while typeface and color
 * changes pass false. measureLabel stores the measured size in labelSize, and drawBackground reads
 * that size, so a label must be measured before its background is drawn. Single-line and
 * multi-line text go through separate measure and draw paths, split on newline characters.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.StringTokenizer;

public class ChartLabelStyle extends ChartStyle {

    /**
     * Set by the color and format setters; canDraw reads only the background and stroke flags.
     */
    boolean isTextColorUpdated;
    boolean isBackgroundColorUpdated;
    boolean isStrokeColorUpdated;
    boolean isLabelFormatUpdated;
    float mTextSize;
    float marginLeft;
    float marginTop;
    float marginBottom;
    float marginRight;
    Paint textPaint;
    Paint backgroundPaint;
    Paint strokePaint;
    String labelFormat;
    /**
     * Last result of the instance measureLabel; drawBackground uses it and fails with a null
     * labelSize if nothing was measured yet.
     */
    Size labelSize;


    //to avoid memory allocation inside the functions
    Rect rect = new Rect();

    public ChartLabelStyle() {
        //set default properties
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.TRANSPARENT);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.TRANSPARENT);
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        // Compared by reference, so only a different Typeface object counts as a change.
        if (textPaint.getTypeface() != typeface) {
            textPaint.setTypeface(typeface);
            onValueChanged("ChartLabelStyle.typeface", false);
        }
    }

    public float getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(float marginLeft) {
        if (this.marginLeft != marginLeft) {
            this.marginLeft = marginLeft;
            onValueChanged("ChartLabelStyle.marginLeft", true);
        }
    }

    public float getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(float marginTop) {
        if (this.marginTop != marginTop) {
            this.marginTop = marginTop;
            onValueChanged("ChartLabelStyle.marginTop", true);
        }
    }

    public float getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(float marginBottom) {
        if (this.marginBottom != marginBottom) {
            this.marginBottom = marginBottom;
            onValueChanged("ChartLabelStyle.marginBottom", true);
        }
    }

    public float getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(float marginRight) {

        if (this.marginRight != marginRight) {
            this.marginRight = marginRight;
            onValueChanged("ChartLabelStyle.marginRight", true);
        }
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float textSize) {
        if (mTextSize != textSize) {
            // mTextSize keeps the unscaled value; the paint gets it multiplied by SfChart.DENSITY,
            // e.g. 12 at density 2 gives a 24 paint size.
            mTextSize = textSize;
            textPaint.setTextSize(mTextSize * SfChart.DENSITY);
            onValueChanged("ChartLabelStyle.textSize", true);
        }
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    public void setTextColor(int textColor) {
        // The flag is set even when the color is unchanged, unlike setStrokeColor, which sets its
        // flag only when the color differs.
        isTextColorUpdated = true;
        if (textPaint.getColor() != textColor) {
            textPaint.setColor(textColor);
            onValueChanged("ChartLabelStyle.textColor", false);
        }
    }

    public int getBackgroundColor() {
        return backgroundPaint.getColor();
    }

    public void setBackgroundColor(int backgroundColor) {
        isBackgroundColorUpdated = true;
        if (backgroundPaint.getColor() != backgroundColor) {
            backgroundPaint.setColor(backgroundColor);
            onValueChanged("ChartLabelStyle.fill", false);
        }
    }

    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    public void setStrokeColor(int stroke) {
        if (strokePaint.getColor() != stroke) {
            isStrokeColorUpdated = true;
            strokePaint.setColor(stroke);
            onValueChanged("ChartLabelStyle.strokeColor", false);
        }
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    public void setStrokeWidth(float width) {
        if (strokePaint.getStrokeWidth() != width) {
            strokePaint.setStrokeWidth(width);
            onValueChanged("ChartLabelStyle.strokeWidth", true);
        }
    }

    public String getLabelFormat() {
        return labelFormat;
    }

    public void setLabelFormat(String format) {
        isLabelFormatUpdated = true;
        // Reference comparison: an equal but distinct String still counts as a change.
        if (labelFormat != format) {
            labelFormat = format;
            onValueChanged("ChartLabelStyle.labelFormat", true);
        }
    }

    Paint getTextPaint() {
        // Reapplies the density-scaled size on every call, so the paint matches mTextSize even if
        // the size was changed elsewhere.
        textPaint.setTextSize(mTextSize * SfChart.DENSITY);
        return textPaint;
    }

    Paint getStrokePaint() {
        return strokePaint;
    }

    Paint getBackgroundPaint() {
        return backgroundPaint;
    }


    Boolean canDraw() {
        // True once a background or stroke color has been recorded through its setter.
        return isBackgroundColorUpdated || isStrokeColorUpdated;
    }

    void drawBackground(Canvas canvas, float x, float y) {
       /*Draw background for text*/
        float width = labelSize.mWidth - marginLeft - marginRight;
        float height = labelSize.mHeight - marginTop - marginBottom;

        // left + right always equals labelSize.mWidth, so the box spans the full label and is
        // shifted by half the margin difference. E.g. width 40, margins left 6 and right 2: inner
        // width 32, left 22, right 18.
        float left = marginLeft + (width / 2);
        float right = marginRight + (width / 2);
        float top = marginTop + (height / 2);
        float bottom = marginBottom + (height / 2);

        canvas.drawRect(x - left, y - top, x + right, y + bottom, getBackgroundPaint());

        // The outline is drawn only for a positive stroke width; the background fill is always
        // drawn.
        if (getStrokePaint().getStrokeWidth() > 0)
            canvas.drawRect(x - left, y - top, x + right, y + bottom, getStrokePaint());
    }


    Size measureLabel(String text) {
        // Margins are scaled by SfChart.DENSITY here before being added to the text bounds.
        labelSize = measureLabel(text, rect, textPaint, marginLeft * SfChart.DENSITY, marginTop * SfChart.DENSITY,
                marginRight * SfChart.DENSITY, marginBottom * SfChart.DENSITY);
        return labelSize;

    }

    static Size measureLabel(String label, Rect rect, Paint p,
                             float left, float top, float right, float bottom) {
        Size result;
        if (label.contains("\n"))
            result = measureMultiLineLabel(label, rect, p, left, top, right, bottom);
        else {
            p.getTextBounds(label, 0, label.length(), rect);
            // Single line: size is the text bounds plus the margins, e.g. bounds 50x12 with
            // margins 2 gives 54x16.
            result = new Size(left + right + rect.width(), top + bottom + rect.height());
        }
        return result;
    }

    void drawLabel(Canvas canvas, String text, float x, float y) {
        drawLabel(canvas, text, x, y, rect, textPaint, marginLeft, marginTop, marginRight, marginBottom);
    }

    static void drawLabel(Canvas canvas, String text, float x, float y, Rect rect, Paint p,
                          float left, float top, float right, float bottom) {

        p.getTextBounds(text, 0, text.length(), rect);

        if (text.contains("\n"))
            drawMultiLineLabel(canvas, text, x, y, rect, p, left, top, right, bottom);
        else
            canvas.drawText(text, x - rect.exactCenterX(), y - rect.exactCenterY(), p);
    }

    static void drawMultiLineLabel(Canvas canvas, String text, float x, float y, Rect rect, Paint p,
                                   float left, float top, float right, float bottom) {
        Size labelSize = measureMultiLineLabel(text, rect, p, left, top, right, bottom);
        // Moves y from the block's center to the top of its first line, inside the top margin.
        y = (float) (y - labelSize.mHeight / 2 + top);

        StringTokenizer token = new StringTokenizer(text, "\n");
        while (token.hasMoreElements()) {
            String label = token.nextToken();
            p.getTextBounds(label, 0, label.length(), rect);
            // Each line is centered on x, with its baseline one line height below the current y.
            canvas.drawText(label, (float) (x - rect.exactCenterX()), y + rect.height(), p);
            // Advances by the same height plus descent that measureMultiLineLabel adds per line,
            // so drawing fills the measured height.
            y += rect.height() + p.descent();

        }

    }

    Size measureMultiLineLabel(String text) {
        // Uses the density-scaled text paint with unscaled margins.
        return measureMultiLineLabel(text, rect, getTextPaint(), marginLeft, marginTop, marginRight, marginBottom);
    }

    static Size measureMultiLineLabel(String text, Rect rect, Paint p, float left, float top, float right, float bottom) {
        float width = 0;
        float height = 0;
        // StringTokenizer skips empty tokens, so consecutive or trailing newlines add no blank
        // lines.
        StringTokenizer token = new StringTokenizer(text, "\n");
        while (token.hasMoreElements()) {
            String label = token.nextToken();
            p.getTextBounds(label, 0, label.length(), rect);
            width = (width < (left + right + rect.width())) ? left + right + rect.width() : width;
            // Each line adds its bounds height plus the paint descent. E.g. two 10-high lines with
            // descent 3 and margins 2 and 2 give 26 + 4 = 30.
            height += rect.height() + p.descent();
        }
        return new Size(width, height + top + bottom);
    }
}
