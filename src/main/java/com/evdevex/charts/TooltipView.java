/*
 * A FrameLayout that holds the label text, corner radius and position data of one tooltip, and
 * hands its drawing to the tooltip behavior it is linked to. The package-private fields are filled
 * in from outside this class. On each draw, onDraw reads the behavior's current tooltip info and
 * reshapes that info's label rectangle to start at the origin with the behavior's label size. It
 * then calls drawTooltip with this view. mTooltipBehavior must be set before the first draw.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.FrameLayout;

/**
 * A view that displays the tooltip label of a chart data point.
 * The tooltip is drawn by the {@link ChartTooltipBehavior} that this view is associated with.
 */
public class TooltipView extends FrameLayout {
    String mLabel;
    float mCornerRadius = 3.5f;
    ChartSeries mSeries;
    ChartDataPoint mChartDataPoint;
    ChartTooltipBehavior mTooltipBehavior;
    float mXPosition;
    float mYPosition;
    private RectF mRect;

    public TooltipView(Context context) {
        super(context);
        // A FrameLayout does not run onDraw by default, so this flag is cleared to let the tooltip
        // drawing below happen.
        setWillNotDraw(false);
        // Starts as an empty rectangle so getLabelRect returns a non-null value before the first
        // draw.
        mRect = new RectF();
    }

    /**
     * Set the text to appear in this tooltip label template.
     *
     * @param text The text to appear in this tooltip label template
     */
    public void setLabel(String text) {
        // Compares references, not string contents; either way the field ends up holding text.
        if (mLabel != text) {
            mLabel = text;
        }
    }

    /**
     * Get the text to appear in this tooltip label template
     *
     * @return The text to appear in this tooltip label
     */
    public String getLabel() {
        return mLabel;
    }

    /**
     * Set the corner radius for the tooltip
     *
     * @param cornerRadiusInPixels The corner radius for the tooltip
     */
    public void setCornerRadius(float cornerRadiusInPixels) {
        if (mCornerRadius != cornerRadiusInPixels) {
            mCornerRadius = cornerRadiusInPixels;
        }
    }

    /**
     * Get the corner radius for the tooltip
     *
     * @return The corner radius for the tooltip
     */
    public float getCornerRadius() {
        return mCornerRadius;
    }

    /**
     * @return The series instance that this tooltip is currently associated with
     */
    public ChartSeries getSeries() {
        return mSeries;
    }

    /**
     * @return The ChartDataPoint instance that this tooltip is currently associated with
     */
    public ChartDataPoint getChartDataPoint() {
        return mChartDataPoint;
    }

    /**
     * @return The x-position of the bounding rectangle for this tooltip
     */
    public float getXPosition() {
        return mXPosition;
    }

    /**
     * @return The y-position of the bounding rectangle for this tooltip
     */
    public float getYPosition() {
        return mYPosition;
    }

    /**
     * @return The bounding rectangle for this tooltip
     */
    public RectF getLabelRect() {
        return mRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While the behavior has no tooltip info, nothing is drawn, so the view stays blank
        // between tooltips.
        if (mTooltipBehavior.mTooltipInfo != null) {
            // mRect now refers to the info's own rectangle, so the set call below changes
            // mTooltipInfo.mLabelRect too, and getLabelRect returns that shared object.
            mRect = mTooltipBehavior.mTooltipInfo.mLabelRect;
            // Keeps the behavior label's size but moves it to the origin of this view's canvas;
            // for example, a label of (120, 40, 180, 60) becomes (0, 0, 60, 20).
            mRect.set(0, 0, mTooltipBehavior.mLabelRect.width(), mTooltipBehavior.mLabelRect.height());
            if (mTooltipBehavior.mTooltipView != null)
                mTooltipBehavior.drawTooltip(canvas, this);
        }
    }
}
