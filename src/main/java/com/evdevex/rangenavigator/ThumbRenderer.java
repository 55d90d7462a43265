/*
 * Draws the two thumbs of a date range navigator, the shaded overlay outside the selected range,
 * and optional date tooltips above the thumbs. initializeSlider turns the navigator's view range
 * start and end into pixel offsets along the track and builds the thumb rectangles. onDraw turns
 * those offsets back into dates, stores them on the navigator and raises the range-changed
 * listener. The navigator and minor labels renderer fields must be set, and initializeSlider
 * called, before the first draw, because onDraw reads mLeftThumb and mRightThumb. Tooltip
 * visibility is shared between onDraw and a delayed hide runnable through canDrawTooltip.
 */
package com.evdevex.rangenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.evdevex.rangenavigator.enums.TooltipDisplayMode;

import java.util.Calendar;
import java.util.Date;

class ThumbRenderer extends View {

    RectF mLeftThumb, mRightThumb;
    SfDateTimeRangeNavigator mDateTimeRangeNavigator;
    LabelsRenderer mMinorLabelsRenderer;
    LabelsRenderer mMajorLabelsRenderer;
    GridLinesRenderer mGridLinesRenderer;
    Handler handler = new Handler();
    /**
     * Starts false, so the first draw shows no tooltip; onDraw sets it true at its end, and
     * hideTooltip clears it for exactly one redraw.
     */
    boolean canDrawTooltip;
    Runnable hideTooltip = new Runnable() {
        @Override
        public void run() {
            canDrawTooltip = false;
            invalidate();
        }
    };

    /**
     * Pixel offsets of the thumb centres along the track; NaN until initializeSlider runs.
     */
    double mLeftThumbPosition = Double.NaN, mRightThumbPosition = Double.NaN;
    Path mLeftThumbStrokePath, mRightThumbStrokePath;

    public ThumbRenderer(Context context) {
        super(context);
        mLeftThumbStrokePath = new Path();
        mRightThumbStrokePath = new Path();
    }

    public ThumbRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeftThumbStrokePath = new Path();
        mRightThumbStrokePath = new Path();
    }

    public ThumbRenderer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLeftThumbStrokePath = new Path();
        mRightThumbStrokePath = new Path();
    }

    void initializeSlider() {
        // Scales the time offset from the minimum by pixels per millisecond, e.g. min 0, max 1000,
        // start 250, width 400 gives 250 * 0.4 = 100.
        mLeftThumbPosition = (mDateTimeRangeNavigator.mViewRangeStart.getTime() - mDateTimeRangeNavigator.mMinimum.getTime()) * (mMinorLabelsRenderer.mAvailableWidth /
                (mDateTimeRangeNavigator.mMaximum.getTime() - mDateTimeRangeNavigator.mMinimum.getTime()));
        mRightThumbPosition = (mDateTimeRangeNavigator.mViewRangeEnd.getTime() - mDateTimeRangeNavigator.mMinimum.getTime()) * (mMinorLabelsRenderer.mAvailableWidth /
                (mDateTimeRangeNavigator.mMaximum.getTime() - mDateTimeRangeNavigator.mMinimum.getTime()));
        // Thumb is centred on its offset horizontally and on the content clip rect vertically,
        // e.g. offset 100 and style width 20 give left 90, right 110.
        mLeftThumb = new RectF((float) mLeftThumbPosition - mDateTimeRangeNavigator.mLeftThumbStyle.mWidth / 2, (mDateTimeRangeNavigator.mContentClipRect.centerY() -
                mDateTimeRangeNavigator.mLeftThumbStyle.mHeight / 2), (float) mLeftThumbPosition + mDateTimeRangeNavigator.mLeftThumbStyle.mWidth / 2,
                (mDateTimeRangeNavigator.mContentClipRect.centerY() + mDateTimeRangeNavigator.mLeftThumbStyle.mHeight / 2));
        mRightThumb = new RectF((float) mRightThumbPosition - mDateTimeRangeNavigator.mRightThumbStyle.mWidth / 2, (mDateTimeRangeNavigator.mContentClipRect.centerY() -
                mDateTimeRangeNavigator.mRightThumbStyle.mHeight / 2), (float) mRightThumbPosition + mDateTimeRangeNavigator.mRightThumbStyle.mWidth / 2,
                (mDateTimeRangeNavigator.mContentClipRect.centerY() + mDateTimeRangeNavigator.mRightThumbStyle.mHeight / 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shades from half the left thumb width to the left thumb centre, the part of the track
        // before the selection.
        canvas.drawRect(mDateTimeRangeNavigator.mLeftThumbWidth / 2, mDateTimeRangeNavigator.mContentClipRect.top, mLeftThumb.centerX(),
                mDateTimeRangeNavigator.mContentClipRect.bottom, mDateTimeRangeNavigator.mOverlayPaint);
        // Shades from the right thumb centre to the track end minus half the right thumb width.
        canvas.drawRect(mRightThumb.centerX(), mDateTimeRangeNavigator.mContentClipRect.top, (float) mMinorLabelsRenderer.mAvailableWidth - mDateTimeRangeNavigator.mRightThumbWidth / 2,
                mDateTimeRangeNavigator.mContentClipRect.bottom, mDateTimeRangeNavigator.mOverlayPaint);
        // Bounds are handed to the navigator before drawing so it holds the rectangles used for
        // this frame.
        mDateTimeRangeNavigator.setLeftThumbBounds(mLeftThumb);
        mDateTimeRangeNavigator.setRightThumbBounds(mRightThumb);
        // Each thumb is drawn as a vertical line at its centre x spanning the full content clip
        // height.
        mDateTimeRangeNavigator.drawLeftThumb(canvas, mLeftThumb.centerX(), mDateTimeRangeNavigator.mContentClipRect.top, mLeftThumb.centerX(),
                mDateTimeRangeNavigator.mContentClipRect.top + mDateTimeRangeNavigator.mContentClipRect.height());
        mDateTimeRangeNavigator.drawRightThumb(canvas, mRightThumb.centerX(), mDateTimeRangeNavigator.mContentClipRect.top, mRightThumb.centerX(),
                mDateTimeRangeNavigator.mContentClipRect.top + mDateTimeRangeNavigator.mContentClipRect.height());
        // Converts the offsets back to dates, so the navigator's range always matches what was
        // just drawn.
        mDateTimeRangeNavigator.mViewRangeStart = getDate(mLeftThumbPosition);
        mDateTimeRangeNavigator.mViewRangeEnd = getDate(mRightThumbPosition);
        String leftToolTipDate = mDateTimeRangeNavigator.mToolTipFormat.format(mDateTimeRangeNavigator.mViewRangeStart);
        String rightToolTipDate = mDateTimeRangeNavigator.mToolTipFormat.format(mDateTimeRangeNavigator.mViewRangeEnd);
        // The listener is skipped only when deferred updates are on and the range or a thumb is
        // still captured; otherwise every redraw raises it.
        if (!(mDateTimeRangeNavigator.mIsDeferredUpdateEnabled && (mDateTimeRangeNavigator.mIsRangeCaptured || mDateTimeRangeNavigator.mIsLeftThumbCaptured ||
                mDateTimeRangeNavigator.mIsRightThumbCaptured))) {
            mDateTimeRangeNavigator.raiseOnRangeChangedListener(mDateTimeRangeNavigator.mViewRangeStart, mDateTimeRangeNavigator.mViewRangeEnd);
        }
        if (mDateTimeRangeNavigator.mEnableTooltip && canDrawTooltip) {
            mDateTimeRangeNavigator.drawLeftTooltip(canvas, leftToolTipDate, mLeftThumb.centerX(), mDateTimeRangeNavigator.mContentClipRect.top);
            mDateTimeRangeNavigator.drawRightTooltip(canvas, rightToolTipDate, mRightThumb.centerX(), mDateTimeRangeNavigator.mContentClipRect.top);
            // In on-demand mode each draw cancels the pending hide and schedules a new one 500 ms
            // later, so the tooltip stays while redraws keep coming.
            if (mDateTimeRangeNavigator.mTooltipDisplayMode == TooltipDisplayMode.ON_DEMAND) {
                handler.removeCallbacks(hideTooltip);
                handler.postDelayed(hideTooltip, 500);
            }
        }
        canDrawTooltip = true;
    }

    // Maps a position on the track to the date it represents.
    Date getDate(double requiredValue) {
        Calendar sliderValue = Calendar.getInstance();
        sliderValue.setTimeInMillis((long) (mDateTimeRangeNavigator.mMinimum.getTime() +
                ((mDateTimeRangeNavigator.mMaximum.getTime() -
                        mDateTimeRangeNavigator.mMinimum.getTime()) * requiredValue /
                        (float) mMinorLabelsRenderer.mAvailableWidth)));
        return sliderValue.getTime();
    }
}
