/*
 * Holds how the range navigator's date tooltips look: a text paint, a background fill paint, a
 * stroke paint and four inner margins. The constructor sets defaults and multiplies the default
 * text size and margins by the navigator's DENSITY. Each public setter stores a value only when it
 * differs from the current one and then calls OnToolTipValueChanged, which redraws the attached
 * thumb renderer. Drawing code reads the live Paint objects through the package-private getters.
 */
package com.evdevex.rangenavigator;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TooltipStyle {

    /**
     * Defaults are in density-independent units and become pixels in the constructor.
     */
    private float mLabelMarginLeft = 3.5f;
    private float mLabelMarginTop = 6.5f;
    private float mLabelMarginBottom = 6.5f;
    private float mLabelMarginRight = 3.5f;

    private Paint mLabelTextPaint = new Paint();
    private Paint mLabelBackgroundPaint;
    private Paint mLabelStrokePaint;

    /**
     * Assigned from outside; stays null until the style is attached, which disables redraws.
     */
    ThumbRenderer mThumbRenderer;

    public TooltipStyle() {
        mLabelTextPaint.setStyle(Paint.Style.FILL);
        mLabelTextPaint.setAntiAlias(true);
        mLabelTextPaint.setColor(Color.WHITE);
        // 9 scaled by DENSITY, so the default text keeps the same physical size on any screen.
        mLabelTextPaint.setTextSize(9 * SfDateTimeRangeNavigator.DENSITY);
        mLabelBackgroundPaint = new Paint();
        mLabelBackgroundPaint.setStyle(Paint.Style.FILL);
        mLabelBackgroundPaint.setAntiAlias(true);
        mLabelBackgroundPaint.setColor(0xFF007AFF);
        mLabelStrokePaint = new Paint();
        mLabelStrokePaint.setStyle(Paint.Style.STROKE);
        mLabelStrokePaint.setAntiAlias(true);
        // Transparent by default, so no border shows until a stroke colour is set.
        mLabelStrokePaint.setColor(Color.TRANSPARENT);
        // Scaling happens once here; values later passed to the margin setters are stored as
        // given, without density scaling.
        mLabelMarginTop *= SfDateTimeRangeNavigator.DENSITY;
        mLabelMarginBottom *= SfDateTimeRangeNavigator.DENSITY;
        mLabelMarginRight *= SfDateTimeRangeNavigator.DENSITY;
        mLabelMarginLeft *= SfDateTimeRangeNavigator.DENSITY;
    }

    public Typeface getTypeface() {
        return mLabelTextPaint.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        // Compares by reference, so an equal but different Typeface instance still triggers a
        // redraw.
        if (mLabelTextPaint.getTypeface() != typeface) {
            mLabelTextPaint.setTypeface(typeface);
            OnToolTipValueChanged();
        }
    }

    public float getMarginLeft() {
        return mLabelMarginLeft;
    }

    /**
     * Takes pixels; getMarginLeft returns the stored pixel value, including the scaled default.
     */
    public void setMarginLeft(float marginLeft) {
        if (mLabelMarginLeft != marginLeft) {
            mLabelMarginLeft = marginLeft;
            OnToolTipValueChanged();
        }
    }

    public float getMarginTop() {
        return mLabelMarginTop;
    }

    public void setMarginTop(float marginTop) {
        if (mLabelMarginTop != marginTop) {
            mLabelMarginTop = marginTop;
            OnToolTipValueChanged();
        }
    }

    public float getMarginBottom() {
        return mLabelMarginBottom;
    }

    public void setMarginBottom(float marginBottom) {
        if (mLabelMarginBottom != marginBottom) {
            mLabelMarginBottom = marginBottom;
            OnToolTipValueChanged();
        }
    }

    public float getMarginRight() {
        return mLabelMarginRight;
    }

    public void setMarginRight(float marginRight) {
        if (mLabelMarginRight != marginRight) {
            mLabelMarginRight = marginRight;
            OnToolTipValueChanged();
        }
    }

    public float getTextSize() {
        return mLabelTextPaint.getTextSize();
    }

    /**
     * Takes pixels; unlike the default, no density factor is applied.
     */
    public void setTextSize(float textSize) {
        if (mLabelTextPaint.getTextSize() != textSize) {
            mLabelTextPaint.setTextSize(textSize);
            OnToolTipValueChanged();
        }
    }

    public int getTextColor() {
        return mLabelTextPaint.getColor();
    }

    public void setTextColor(int textColor) {
        if (mLabelTextPaint.getColor() != textColor) {
            mLabelTextPaint.setColor(textColor);
            OnToolTipValueChanged();
        }
    }

    public int getBackgroundColor() {
        return mLabelBackgroundPaint.getColor();
    }

    public void setBackgroundColor(int backgroundColor) {
        if (mLabelBackgroundPaint.getColor() != backgroundColor) {
            mLabelBackgroundPaint.setColor(backgroundColor);
            OnToolTipValueChanged();
        }
    }

    public int getStrokeColor() {
        return mLabelStrokePaint.getColor();
    }

    public void setStrokeColor(int strokeColor) {
        if (mLabelStrokePaint.getColor() != strokeColor) {
            mLabelStrokePaint.setColor(strokeColor);
            OnToolTipValueChanged();
        }
    }

    public float getStrokeWidth() {
        return mLabelStrokePaint.getStrokeWidth();
    }

    /**
     * Width of the tooltip border; it has no visible effect while the stroke colour is
     * transparent.
     */
    public void setStrokeWidth(float strokeWidth) {
        if (mLabelStrokePaint.getStrokeWidth() != strokeWidth) {
            mLabelStrokePaint.setStrokeWidth(strokeWidth);
            OnToolTipValueChanged();
        }
    }

    /**
     * Returns the live paint, so changes made through it bypass the change check and trigger no
     * redraw.
     */
    Paint getLabelTextPaint() {
        return mLabelTextPaint;
    }

    Paint getLabelBackgroundPaint() {
        return mLabelBackgroundPaint;
    }

    Paint getLabelStrokePaint() {
        return mLabelStrokePaint;
    }

    /**
     * Called by every public setter, and only after a value actually changed.
     */
    private void OnToolTipValueChanged() {
        // A style not yet attached to a navigator has no thumb renderer.
        if (mThumbRenderer != null) mThumbRenderer.invalidate();
    }
}
