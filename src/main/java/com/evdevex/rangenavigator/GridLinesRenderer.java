/*
 * Draws the vertical grid lines and tick marks for the major and minor scales of the range
 * navigator. Each label's grid line position, taken from the two label renderers' layouts, is used
 * as an x coordinate. Grid lines span the navigator's content clip rectangle from top to bottom.
 * Major ticks fill the band above the content, and minor ticks fill the band below it. The three
 * package fields must be assigned before the first draw, because onDraw dereferences them without
 * null checks.
 */
package com.evdevex.rangenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Contains the method and implementation to render the GridLine.
 */
class GridLinesRenderer extends View {
    /**
     * Supplies the content clip rectangle, the left thumb width, the interval list and both scale
     * styles that onDraw reads on every draw.
     */
    SfDateTimeRangeNavigator mDateTimeRangeNavigator;
    /**
     * Its labelsLayout provides the labels whose grid line positions become the x coordinates of
     * the major grid lines and ticks.
     */
    LabelsRenderer mMajorScaleLabelsRenderer;
    /**
     * Its labels give the minor line positions, and its mAvailableHeight sets the lower end of
     * each minor tick.
     */
    LabelsRenderer mMinorScaleLabelsRenderer;
    private Paint mBorderPaint;

    /**
     * Each of the three constructors builds the same stroke-style paint, so the view is set up
     * alike whether it is created in code or inflated from XML.
     */
    public GridLinesRenderer(Context context) {
        super(context);
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public GridLinesRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public GridLinesRenderer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paired with the restore at the end, so the canvas state after drawing matches the state
        // on entry.
        canvas.save();

        // One path per scale is reset and reused for every label instead of being allocated per
        // line.
        Path majorGridLinePath = new Path();
        Path minorGridLinePath = new Path();

        ArrayList<RangeNavigatorLabel> majorLabels = mMajorScaleLabelsRenderer.labelsLayout.getLabels();
        ArrayList<RangeNavigatorLabel> minorLabels = mMinorScaleLabelsRenderer.labelsLayout.getLabels();

        if (mDateTimeRangeNavigator.mMajorScaleStyle.mVisibility) {
            if (mDateTimeRangeNavigator.mMajorScaleStyle.getShowGridLines()) {
                for (RangeNavigatorLabel rangeNavigatorLabel : majorLabels) {
                    // A label whose grid line position is exactly 0 gets no grid line; the
                    // comparison is exact, so a position of 0.001 still draws.
                    if (rangeNavigatorLabel.getGridLinePosition() != 0) {
                        majorGridLinePath.reset();
                        majorGridLinePath.moveTo((float) rangeNavigatorLabel.getGridLinePosition(), mDateTimeRangeNavigator.mContentClipRect.top);
                        majorGridLinePath.lineTo((float) rangeNavigatorLabel.getGridLinePosition(), mDateTimeRangeNavigator.mContentClipRect.bottom);
                        canvas.drawPath(majorGridLinePath, mDateTimeRangeNavigator.mMajorScaleStyle.getGridLinePaint());
                    }
                }
            }

            // Ticks are drawn whenever the major scale is visible, even when its grid lines are
            // switched off.
            for (RangeNavigatorLabel rangeNavigatorLabel : majorLabels) {
                // Skips a tick sitting exactly at half the left thumb width; for example, with a
                // thumb width of 20, a label at 10.0 gets no tick.
                if (rangeNavigatorLabel.getGridLinePosition() != (mDateTimeRangeNavigator.mLeftThumbWidth / 2.0f)) {
                    // A major tick runs from the view top (y 0) down to the top of the content
                    // area.
                    canvas.drawLine((float) rangeNavigatorLabel.getGridLinePosition(), 0, (float) rangeNavigatorLabel.getGridLinePosition(), mDateTimeRangeNavigator.mContentClipRect.top, mDateTimeRangeNavigator.mMajorScaleStyle.getTickLinePaint());
                }
            }
        }
        // The minor scale is drawn only when there is more than one interval
        if (mDateTimeRangeNavigator.mMinorScaleStyle.mVisibility && mDateTimeRangeNavigator.mIntervals.size() > 1) {
            // Minor grid lines follow the same rules as the major ones. They are drawn afterwards,
            // so at a shared x the minor paint lies on top.
            if (mDateTimeRangeNavigator.mMinorScaleStyle.getShowGridLines()) {
                for (RangeNavigatorLabel rangeNavigatorLabel : minorLabels) {
                    if (rangeNavigatorLabel.getGridLinePosition() != 0) {
                        minorGridLinePath.reset();
                        minorGridLinePath.moveTo((float) rangeNavigatorLabel.getGridLinePosition(), mDateTimeRangeNavigator.mContentClipRect.top);
                        minorGridLinePath.lineTo((float) rangeNavigatorLabel.getGridLinePosition(), mDateTimeRangeNavigator.mContentClipRect.bottom);
                        canvas.drawPath(minorGridLinePath, mDateTimeRangeNavigator.mMinorScaleStyle.getGridLinePaint());
                    }
                }
            }

            for (RangeNavigatorLabel rangeNavigatorLabel : minorLabels) {
                if (rangeNavigatorLabel.getGridLinePosition() != (mDateTimeRangeNavigator.mLeftThumbWidth / 2.0f)) {
                    // A minor tick runs from the bottom of the content area down to the minor
                    // label renderer's available height, which is the band holding the minor
                    // labels.
                    canvas.drawLine((float) rangeNavigatorLabel.getGridLinePosition(), mDateTimeRangeNavigator.mContentClipRect.bottom, (float) rangeNavigatorLabel.getGridLinePosition(), (float) mMinorScaleLabelsRenderer.mAvailableHeight, mDateTimeRangeNavigator.mMinorScaleStyle.getTickLinePaint());
                }
            }
        }
        canvas.restore();
    }
}
