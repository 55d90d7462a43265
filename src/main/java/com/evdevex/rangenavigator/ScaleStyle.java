/*
 * Holds the look of one scale of the date-time range navigator: label and selected-label paints
 * and margins, label alignment, scale position, visibility, and the grid-line and tick-line
 * paints. The constructor creates every paint with defaults and multiplies the default margins and
 * text sizes by SfDateTimeRangeNavigator.DENSITY. Most setters skip work when the value is
 * unchanged, then call OnScaleValueChanged. Changes that can alter sizes or placement ask the
 * navigator to schedule a full update, while colour and stroke changes only invalidate the label
 * and grid-line renderers. Renderers read the live paints through package-private getters. The
 * navigator and grid-line renderer fields must be set before any setter that notifies.
 */
package com.evdevex.rangenavigator;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Typeface;

import com.evdevex.rangenavigator.enums.LabelAlignment;
import com.evdevex.rangenavigator.enums.ScalePosition;

public class ScaleStyle {
    /**
     * Receives scheduleUpdate for layout-affecting changes; it is dereferenced without a null
     * check, so it must be set before those setters run.
     */
    SfDateTimeRangeNavigator mDateTimeRangeNavigator;

    /* Label Properties */
    float maximumLabelWidth;

    /**
     * Defaults are given in density-independent units and scaled in the constructor; for example,
     * with DENSITY 2, a margin of 3.5 becomes 7 pixels.
     */
    private float mLabelMarginLeft = 3.5f;

    private float mLabelMarginTop = 6.5f;

    private float mLabelMarginBottom = 6.5f;

    private float mLabelMarginRight = 3.5f;

    /* Selected Label Properties */
    private float mSelectedLabelMarginLeft = 3.5f;

    private float mSelectedLabelMarginTop = 6.5f;

    private float mSelectedLabelMarginBottom = 6.5f;

    private float mSelectedLabelMarginRight = 3.5f;

    /* Grid Line Properties */
    boolean mShowGridLines = true;

    // Scale position in the chart region. 'Default' value is 'Outside'.
    private ScalePosition mPosition = ScalePosition.OUTSIDE;

    /**
     * GridLinesRenderer reads this directly; false suppresses both the grid lines and the ticks of
     * this scale.
     */
    boolean mVisibility = true;

    /**
     * Default label look: filled anti-aliased text, a light filled background, and a stroke paint.
     */
    private Paint mLabelTextPaint, mLabelBackgroundPaint, mLabelStrokePaint;
    private LabelAlignment mLabelAlignment;

    private Paint mSelectedLabelTextPaint, mSelectedLabelBackgroundPaint, mSelectedLabelStrokePaint;

    /**
     * Used for the full-height grid lines through getGridLinePaint.
     */
    private Paint mGridLinePaint;

    private Paint mTickLinePaint;

    /**
     * Invalidated on paint-only changes; the two label renderers are null-checked before use, but
     * the grid renderer is not.
     */
    GridLinesRenderer mGridLinesRenderer;
    LabelsRenderer mMajorScaleLabelsRenderer, mMinorScaleLabelsRenderer;

    public ScaleStyle() {
        mLabelTextPaint = new Paint();
        mLabelTextPaint.setStyle(Paint.Style.FILL);
        mLabelTextPaint.setAntiAlias(true);
        // Text size is DENSITY times 9; for example, a density of 3 gives 27-pixel text.
        mLabelTextPaint.setTextSize(SfDateTimeRangeNavigator.DENSITY * 9);

        mLabelBackgroundPaint = new Paint();
        mLabelBackgroundPaint.setStyle(Paint.Style.FILL);
        mLabelBackgroundPaint.setAntiAlias(true);
        mLabelBackgroundPaint.setColor(0xFFEFEFF4);

        mLabelStrokePaint = new Paint();
        mLabelStrokePaint.setStyle(Paint.Style.STROKE);
        mLabelStrokePaint.setAntiAlias(true);
        // A colour with zero alpha, so the label border is invisible until a stroke colour is set.
        mLabelStrokePaint.setColor(0x00000000);

        // Turns the default margins into pixels; later values passed to the margin setters are
        // stored without this scaling.
        mLabelMarginTop *= SfDateTimeRangeNavigator.DENSITY;
        mLabelMarginBottom *= SfDateTimeRangeNavigator.DENSITY;
        mLabelMarginRight *= SfDateTimeRangeNavigator.DENSITY;
        mLabelMarginLeft *= SfDateTimeRangeNavigator.DENSITY;

        mLabelAlignment = LabelAlignment.CENTER;

        mSelectedLabelTextPaint = new Paint();
        mSelectedLabelTextPaint.setColor(0xFF29ABE2);
        mSelectedLabelTextPaint.setStyle(Paint.Style.FILL);
        mSelectedLabelTextPaint.setAntiAlias(true);
        mSelectedLabelTextPaint.setTextSize(SfDateTimeRangeNavigator.DENSITY * 9);

        mSelectedLabelBackgroundPaint = new Paint();
        mSelectedLabelBackgroundPaint.setStyle(Paint.Style.FILL);
        mSelectedLabelBackgroundPaint.setAntiAlias(true);
        mSelectedLabelBackgroundPaint.setColor(0xFFEFEFF4);

        mSelectedLabelStrokePaint = new Paint();
        mSelectedLabelStrokePaint.setStyle(Paint.Style.STROKE);
        mSelectedLabelStrokePaint.setAntiAlias(true);
        mSelectedLabelStrokePaint.setColor(0x00000000);

        mSelectedLabelMarginTop *= SfDateTimeRangeNavigator.DENSITY;
        mSelectedLabelMarginBottom *= SfDateTimeRangeNavigator.DENSITY;
        mSelectedLabelMarginLeft *= SfDateTimeRangeNavigator.DENSITY;
        mSelectedLabelMarginRight *= SfDateTimeRangeNavigator.DENSITY;

        mGridLinePaint = new Paint();
        mGridLinePaint.setColor(Color.rgb(184, 184, 184));
        mGridLinePaint.setStyle(Paint.Style.STROKE);
        mGridLinePaint.setStrokeWidth(1);

        mTickLinePaint = new Paint();
        // An alpha of 0x50, which is 80 of 255 or about 31 percent, keeps the tick marks fainter
        // than the grid lines.
        mTickLinePaint.setColor(0x50999999);
        mTickLinePaint.setStyle(Paint.Style.STROKE);
        mTickLinePaint.setStrokeWidth(1);
    }

    public boolean isVisible() {
        return mVisibility;
    }

    /**
     * Only stores the flag and does not notify, so the change appears on the next redraw or update
     * triggered elsewhere.
     */
    public void setVisible(boolean value) {
        this.mVisibility = value;
    }

    public ScalePosition getPosition() {
        return mPosition;
    }

    /**
     * There is no equality check here, so setting the same position still schedules a full update.
     */
    public void setPosition(ScalePosition scalePosition) {
        mPosition = scalePosition;

        OnScaleValueChanged(true);
    }

    public LabelAlignment getLabelAlignment() {
        return mLabelAlignment;
    }

    public void setLabelAlignment(LabelAlignment labelAlignment) {
        mLabelAlignment = labelAlignment;
        OnScaleValueChanged(true);
    }

    public Typeface getLabelTypeface() {
        return mLabelTextPaint.getTypeface();
    }

    /**
     * Typefaces are compared by reference, and any new typeface changes text measurement, so a
     * full update is requested.
     */
    public void setLabelTypeface(Typeface typeface) {
        if (mLabelTextPaint.getTypeface() != typeface) {
            mLabelTextPaint.setTypeface(typeface);
            OnScaleValueChanged(true);
        }
    }

    public float getLabelMarginLeft() {
        return mLabelMarginLeft;
    }

    /**
     * The given value is stored as is, in pixels, with no DENSITY scaling, unlike the constructor
     * defaults.
     */
    public void setLabelMarginLeft(float value) {
        if (mLabelMarginLeft != value) {
            mLabelMarginLeft = value;
            OnScaleValueChanged(true);
        }
    }

    public float getLabelMarginTop() {
        return mLabelMarginTop;
    }

    public void setLabelMarginTop(float value) {
        if (mLabelMarginTop != value) {
            mLabelMarginTop = value;
            OnScaleValueChanged(true);
        }
    }

    public float getLabelMarginBottom() {
        return mLabelMarginBottom;
    }

    public void setLabelMarginBottom(float value) {
        if (mLabelMarginBottom != value) {
            mLabelMarginBottom = value;
            OnScaleValueChanged(true);
        }
    }

    public float getLabelMarginRight() {
        return mLabelMarginRight;
    }

    public void setLabelMarginRight(float value) {
        if (mLabelMarginRight != value) {
            mLabelMarginRight = value;
            OnScaleValueChanged(true);
        }
    }

    public float getLabelTextSize() {
        return mLabelTextPaint.getTextSize();
    }

    /**
     * The stored size is textSize times DENSITY, so with DENSITY 2, passing 10 stores 20, and the
     * getter then returns 20.
     */
    public void setLabelTextSize(float textSize) {
        if (mLabelTextPaint.getTextSize() != textSize) {
            mLabelTextPaint.setTextSize(textSize * SfDateTimeRangeNavigator.DENSITY);
            OnScaleValueChanged(true);
        }
    }

    public int getLabelTextColor() {
        return mLabelTextPaint.getColor();
    }

    /**
     * A colour change does not change sizes, so only the renderers are repainted, through
     * OnScaleValueChanged(false).
     */
    public void setLabelTextColor(int textColor) {
        if (mLabelTextPaint.getColor() != textColor) {
            mLabelTextPaint.setColor(textColor);
            OnScaleValueChanged(false);
        }
    }

    public int getLabelBackgroundColor() {
        return mLabelBackgroundPaint.getColor();
    }

    public void setLabelBackgroundColor(int backgroundColor) {
        if (mLabelBackgroundPaint.getColor() != backgroundColor) {
            mLabelBackgroundPaint.setColor(backgroundColor);
            OnScaleValueChanged(false);
        }
    }

    public int getLabelStrokeColor() {
        return mLabelStrokePaint.getColor();
    }

    public void setLabelStrokeColor(int strokeColor) {
        if (mLabelStrokePaint.getColor() != strokeColor) {
            mLabelStrokePaint.setColor(strokeColor);
            OnScaleValueChanged(false);
        }
    }

    public float getLabelStrokeWidth() {
        return mLabelStrokePaint.getStrokeWidth();
    }

    /**
     * Stroke width is treated as a drawing-only change and triggers a repaint, not a layout
     * update.
     */
    public void setLabelStrokeWidth(float strokeWidth) {
        if (mLabelStrokePaint.getStrokeWidth() != strokeWidth) {
            mLabelStrokePaint.setStrokeWidth(strokeWidth);
            OnScaleValueChanged(false);
        }
    }

    /**
     * Returns the live Paint object, so changes made through the setters show up on the renderers'
     * next draw.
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

    public Typeface getSelectedLabelTypeface() {
        return mSelectedLabelTextPaint.getTypeface();
    }

    public void setSelectedLabelTypeface(Typeface typeface) {
        if (mSelectedLabelTextPaint.getTypeface() != typeface) {
            mSelectedLabelTextPaint.setTypeface(typeface);
            OnScaleValueChanged(true);
        }
    }

    public float getSelectedLabelMarginLeft() {
        return mSelectedLabelMarginLeft;
    }

    public void setSelectedLabelMarginLeft(float value) {
        if (mSelectedLabelMarginLeft != value) {
            mSelectedLabelMarginLeft = value;
            OnScaleValueChanged(true);
        }
    }

    public float getSelectedLabelMarginTop() {
        return mSelectedLabelMarginTop;
    }

    public void setSelectedLabelMarginTop(float value) {
        if (mSelectedLabelMarginTop != value) {
            mSelectedLabelMarginTop = value;
            OnScaleValueChanged(true);
        }
    }

    public float getSelectedLabelMarginBottom() {
        return mSelectedLabelMarginBottom;
    }

    public void setSelectedLabelMarginBottom(float value) {
        if (mSelectedLabelMarginBottom != value) {
            mSelectedLabelMarginBottom = value;
            OnScaleValueChanged(true);
        }
    }

    public float getSelectedLabelMarginRight() {
        return mSelectedLabelMarginRight;
    }

    public void setSelectedLabelMarginRight(float value) {
        if (mSelectedLabelMarginRight != value) {
            mSelectedLabelMarginRight = value;
            OnScaleValueChanged(true);
        }
    }

    public float getSelectedLabelTextSize() {
        return mSelectedLabelTextPaint.getTextSize();
    }

    /**
     * Stores textSize without DENSITY scaling, so the getter returns exactly the value passed in.
     */
    public void setSelectedLabelTextSize(float textSize) {
        if (mSelectedLabelTextPaint.getTextSize() != textSize) {
            mSelectedLabelTextPaint.setTextSize(textSize);
            OnScaleValueChanged(true);
        }
    }

    public int getSelectedLabelTextColor() {
        return mSelectedLabelTextPaint.getColor();
    }

    public void setSelectedLabelTextColor(int textColor) {
        if (mSelectedLabelTextPaint.getColor() != textColor) {
            mSelectedLabelTextPaint.setColor(textColor);
            OnScaleValueChanged(false);
        }
    }

    public int getSelectedLabelBackgroundColor() {
        return mSelectedLabelBackgroundPaint.getColor();
    }

    public void setSelectedLabelBackgroundColor(int backgroundColor) {
        if (mSelectedLabelBackgroundPaint.getColor() != backgroundColor) {
            mSelectedLabelBackgroundPaint.setColor(backgroundColor);
            OnScaleValueChanged(false);
        }
    }

    public int getSelectedLabelStrokeColor() {
        return mSelectedLabelStrokePaint.getColor();
    }

    public void setSelectedLabelStrokeColor(int strokeColor) {
        if (mSelectedLabelStrokePaint.getColor() != strokeColor) {
            mSelectedLabelStrokePaint.setColor(strokeColor);
            OnScaleValueChanged(false);
        }
    }

    public float getSelectedLabelStrokeWidth() {
        return mSelectedLabelStrokePaint.getStrokeWidth();
    }

    public void setSelectedLabelStrokeWidth(float strokeWidth) {
        if (mSelectedLabelStrokePaint.getStrokeWidth() != strokeWidth) {
            mSelectedLabelStrokePaint.setStrokeWidth(strokeWidth);
            OnScaleValueChanged(false);
        }
    }

    Paint getSelectedLabelTextPaint() {
        return mSelectedLabelTextPaint;
    }

    Paint getSelectedLabelBackgroundPaint() {
        return mSelectedLabelBackgroundPaint;
    }

    Paint getSelectedLabelStrokePaint() {
        return mSelectedLabelStrokePaint;
    }

    /**
     * Read by GridLinesRenderer on each draw to decide whether grid lines are drawn; ticks are not
     * affected.
     */
    public boolean getShowGridLines() {
        return mShowGridLines;
    }

    /**
     * Always requests a repaint, even when the value is unchanged.
     */
    public void setShowGridLines(boolean value) {
        mShowGridLines = value;
        OnScaleValueChanged(false);
    }

    public int getGridLineColor() {
        return mGridLinePaint.getColor();
    }

    public void setGridLineColor(int strokeColor) {
        if (mGridLinePaint.getColor() != strokeColor) {
            mGridLinePaint.setColor(strokeColor);
            OnScaleValueChanged(false);
        }
    }

    public float getGridLineWidth() {
        return mGridLinePaint.getStrokeWidth();
    }

    public void setGridLineWidth(float strokeWidth) {
        if (mGridLinePaint.getStrokeWidth() != strokeWidth) {
            mGridLinePaint.setStrokeWidth(strokeWidth);
            OnScaleValueChanged(false);
        }
    }

    public PathEffect getGridLinePathEffect() {
        return mGridLinePaint.getPathEffect();
    }

    /**
     * A path effect such as a dash pattern applies to every grid line of this scale; effects are
     * compared by reference.
     */
    public void setGridLinePathEffect(PathEffect pathEffect) {
        if (mGridLinePaint.getPathEffect() != pathEffect) {
            mGridLinePaint.setPathEffect(pathEffect);
            OnScaleValueChanged(false);
        }
    }

    Paint getGridLinePaint() {
        return mGridLinePaint;
    }

    public float getTickLineWidth() {
        return mTickLinePaint.getStrokeWidth();
    }

    public void setTickLineWidth(float strokeWidth) {
        if (mTickLinePaint.getStrokeWidth() != strokeWidth) {
            mTickLinePaint.setStrokeWidth(strokeWidth);
            OnScaleValueChanged(false);
        }
    }

    public int getTickLineColor() {
        return mTickLinePaint.getColor();
    }

    public void setTickLineColor(int color) {
        if (mTickLinePaint.getColor() != color) {
            mTickLinePaint.setColor(color);
            OnScaleValueChanged(false);
        }
    }

    Paint getTickLinePaint() {
        return mTickLinePaint;
    }

    /**
     * When needLayout is true, the navigator recomputes layout through scheduleUpdate. Otherwise,
     * only the existing label renderers and the grid-line renderer are invalidated so they redraw
     * with the updated paints.
     */
    private void OnScaleValueChanged(boolean needLayout) {
        if (needLayout) {
            mDateTimeRangeNavigator.scheduleUpdate();
        } else {
            if (mMajorScaleLabelsRenderer != null)
                mMajorScaleLabelsRenderer.invalidate();

            if (mMinorScaleLabelsRenderer != null)
                mMinorScaleLabelsRenderer.invalidate();

            // Not null-checked, so a paint-only change made before the grid-line renderer is
            // assigned throws.
            mGridLinesRenderer.invalidate();
        }
    }
}
