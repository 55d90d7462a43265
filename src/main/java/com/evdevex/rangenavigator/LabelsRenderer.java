/*
 * Paints one scale's labels into a band whose top, mTop, the navigator sets during layout, and
 * whose height comes from the label font and margins. Labels come from labelsLayout. Each label's
 * position is compared with the thumb positions on the navigator's shared ThumbRenderer, so a
 * redraw after a drag recolours the labels that now lie between the thumbs.
 */
package com.evdevex.rangenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws the labels of one scale in a band that starts at mTop and is as high as the label text
 * with its top and bottom margins. Labels between the two thumbs use the selected paints.
 */
class LabelsRenderer extends View {
    LabelsLayout labelsLayout = new LabelsLayout();
    SfDateTimeRangeNavigator mDateTimeRangeNavigator;
    ScaleStyle mScaleStyle;
    double mAvailableWidth, mAvailableHeight;
    float mTop;
    private RectF mLabelRect = new RectF();

    LabelsRenderer(Context context) {
        super(context);
    }

    float getBandHeight() {
        Paint.FontMetrics metrics = mScaleStyle.getLabelTextPaint().getFontMetrics();
        // Ascent is negative, so descent minus ascent is the text height. For example, ascent -30,
        // descent 8 and margins of 4 and 4 give a band of 46.
        return metrics.descent - metrics.ascent + mScaleStyle.getLabelMarginTop() + mScaleStyle.getLabelMarginBottom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A hidden major scale also gets a zero band height in the navigator's layout, so nothing
        // is reserved for it.
        if (!mScaleStyle.mVisibility) {
            return;
        }
        ThumbRenderer thumbRenderer = mDateTimeRangeNavigator.mThumbRenderer;
        float bottom = mTop + getBandHeight();
        for (RangeNavigatorLabel label : labelsLayout.getLabels()) {
            if (!label.isVisible()) {
                continue;
            }
            // Both ends are inclusive, so a label lying exactly on a thumb counts as selected.
            boolean selected = label.getLabelPosition() >= thumbRenderer.mLeftThumbPosition && label.getLabelPosition() <= thumbRenderer.mRightThumbPosition;
            Paint textPaint = selected ? mScaleStyle.getSelectedLabelTextPaint() : mScaleStyle.getLabelTextPaint();
            String text = label.getLabelContent().toString();
            float x = (float) label.getLabelPosition(), textWidth = textPaint.measureText(text);
            // The box is centred on the label position, widened by the left and right margins, and
            // spans the full band height.
            mLabelRect.set(x - textWidth / 2 - mScaleStyle.getLabelMarginLeft(), mTop, x + textWidth / 2 + mScaleStyle.getLabelMarginRight(), bottom);
            canvas.drawRect(mLabelRect, selected ? mScaleStyle.getSelectedLabelBackgroundPaint() : mScaleStyle.getLabelBackgroundPaint());
            // The outline is drawn after the fill so that the fill does not cover it.
            canvas.drawRect(mLabelRect, selected ? mScaleStyle.getSelectedLabelStrokePaint() : mScaleStyle.getLabelStrokePaint());
            // The baseline sits marginTop below mTop plus the ascent height, so the glyph tops
            // start right at the top margin.
            canvas.drawText(text, x - textWidth / 2, mTop + mScaleStyle.getLabelMarginTop() - textPaint.getFontMetrics().ascent, textPaint);
        }
    }
}
