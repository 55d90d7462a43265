package com.evdevex.rangenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evdevex.charts.enums.DateTimeIntervalType;
import com.evdevex.rangenavigator.enums.TooltipDisplayMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * A view that shows a content view (such as an SfChart) over a range of dates, between a minimum
 * and a maximum, with a major scale of labels above it and a minor scale below it. Two thumbs
 * mark the view range; the user drags either thumb, or the range between them, and the
 * range-changed listener hears of each new view range.
 */
public class SfDateTimeRangeNavigator extends FrameLayout {

    /**
     * Screen density that dp sizes are multiplied by, taken from the last navigator created.
     */
    static float DENSITY = 1;

    Date mMinimum, mMaximum, mViewRangeStart, mViewRangeEnd;

    RectF mContentClipRect = new RectF();

    ScaleStyle mMajorScaleStyle, mMinorScaleStyle;

    ThumbStyle mLeftThumbStyle, mRightThumbStyle;

    TooltipStyle mLeftTooltipStyle, mRightTooltipStyle;

    /**
     * Stroke widths of the thumb lines.
     */
    float mLeftThumbWidth, mRightThumbWidth;

    SimpleDateFormat mToolTipFormat = new SimpleDateFormat("dd/MM/yyyy");

    Paint mOverlayPaint = new Paint();

    /**
     * The interval types of the scales, coarsest first: the major scale's, then the minor scale's.
     */
    ArrayList<DateTimeIntervalType> mIntervals = new ArrayList<>();

    TooltipDisplayMode mTooltipDisplayMode = TooltipDisplayMode.ON_DEMAND;

    boolean mEnableTooltip = true;

    boolean mIsDeferredUpdateEnabled;

    boolean mIsRangeCaptured, mIsLeftThumbCaptured, mIsRightThumbCaptured;

    GridLinesRenderer mGridLinesRenderer;

    LabelsRenderer mMajorLabelsRenderer, mMinorLabelsRenderer;

    ThumbRenderer mThumbRenderer;

    private View mContent;

    private RectF mLeftThumbBounds, mRightThumbBounds;

    private final RectF mTooltipRect = new RectF();

    private float mLastTouchX;

    private Date mRaisedStart, mRaisedEnd;

    private OnRangeChangedListener mRangeChangedListener;

    public SfDateTimeRangeNavigator(Context context) {
        this(context, null);
    }

    public SfDateTimeRangeNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        DENSITY = context.getResources().getDisplayMetrics().density;
        Calendar calendar = LabelsLayout.floor(new Date(), DateTimeIntervalType.Years);
        mMinimum = calendar.getTime();
        calendar.add(Calendar.YEAR, 1);
        mMaximum = calendar.getTime();
        mMajorScaleStyle = new ScaleStyle();
        mMinorScaleStyle = new ScaleStyle();
        mLeftThumbStyle = new ThumbStyle();
        mRightThumbStyle = new ThumbStyle();
        mLeftTooltipStyle = new TooltipStyle();
        mRightTooltipStyle = new TooltipStyle();
        mLeftThumbWidth = mRightThumbWidth = 2 * DENSITY;
        mOverlayPaint.setColor(0x99FFFFFF);
        mGridLinesRenderer = new GridLinesRenderer(context);
        mMajorLabelsRenderer = new LabelsRenderer(context);
        mMinorLabelsRenderer = new LabelsRenderer(context);
        mThumbRenderer = new ThumbRenderer(context);
        mGridLinesRenderer.mDateTimeRangeNavigator = this;
        mGridLinesRenderer.mMajorScaleLabelsRenderer = mMajorLabelsRenderer;
        mGridLinesRenderer.mMinorScaleLabelsRenderer = mMinorLabelsRenderer;
        mThumbRenderer.mDateTimeRangeNavigator = this;
        mThumbRenderer.mMajorLabelsRenderer = mMajorLabelsRenderer;
        mThumbRenderer.mMinorLabelsRenderer = mMinorLabelsRenderer;
        mThumbRenderer.mGridLinesRenderer = mGridLinesRenderer;
        mLeftTooltipStyle.mThumbRenderer = mRightTooltipStyle.mThumbRenderer = mThumbRenderer;
        mMajorLabelsRenderer.mScaleStyle = mMajorScaleStyle;
        mMinorLabelsRenderer.mScaleStyle = mMinorScaleStyle;
        for (ScaleStyle style : new ScaleStyle[]{mMajorScaleStyle, mMinorScaleStyle}) {
            style.mDateTimeRangeNavigator = this;
            style.mGridLinesRenderer = mGridLinesRenderer;
            style.mMajorScaleLabelsRenderer = mMajorLabelsRenderer;
            style.mMinorScaleLabelsRenderer = mMinorLabelsRenderer;
        }
        for (LabelsRenderer renderer : new LabelsRenderer[]{mMajorLabelsRenderer, mMinorLabelsRenderer}) {
            renderer.mDateTimeRangeNavigator = this;
        }
        addView(mGridLinesRenderer);
        addView(mMajorLabelsRenderer);
        addView(mMinorLabelsRenderer);
        addView(mThumbRenderer);
    }

    public Date getMinimum() {
        return mMinimum;
    }

    public void setMinimum(Date minimum) {
        mMinimum = minimum;
        scheduleUpdate();
    }

    public Date getMaximum() {
        return mMaximum;
    }

    public void setMaximum(Date maximum) {
        mMaximum = maximum;
        scheduleUpdate();
    }

    /**
     * @return The start of the view range; the minimum until a range is set, laid out or dragged.
     */
    public Date getViewRangeStart() {
        return mViewRangeStart != null ? mViewRangeStart : mMinimum;
    }

    public void setViewRangeStart(Date viewRangeStart) {
        mViewRangeStart = viewRangeStart;
        scheduleUpdate();
    }

    /**
     * @return The end of the view range; the maximum until a range is set, laid out or dragged.
     */
    public Date getViewRangeEnd() {
        return mViewRangeEnd != null ? mViewRangeEnd : mMaximum;
    }

    public void setViewRangeEnd(Date viewRangeEnd) {
        mViewRangeEnd = viewRangeEnd;
        scheduleUpdate();
    }

    public View getContent() {
        return mContent;
    }

    /**
     * Sets the view (such as an SfChart) that is shown between the two scales.
     */
    public void setContent(View content) {
        removeView(mContent);
        mContent = content;
        if (content != null) {
            addView(content, 0);
        }
        scheduleUpdate();
    }

    public ScaleStyle getMajorScaleStyle() {
        return mMajorScaleStyle;
    }

    public ScaleStyle getMinorScaleStyle() {
        return mMinorScaleStyle;
    }

    public TooltipStyle getLeftTooltipStyle() {
        return mLeftTooltipStyle;
    }

    public TooltipStyle getRightTooltipStyle() {
        return mRightTooltipStyle;
    }

    public void setEnableTooltip(boolean enableTooltip) {
        mEnableTooltip = enableTooltip;
        mThumbRenderer.invalidate();
    }

    /**
     * When deferred update is enabled, the listener hears of the new range only once the thumb or
     * range is released.
     */
    public void setEnableDeferredUpdate(boolean enableDeferredUpdate) {
        mIsDeferredUpdateEnabled = enableDeferredUpdate;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mRangeChangedListener = listener;
    }

    /**
     * Lays the scales, the content and the thumbs out again on the next layout pass.
     */
    void scheduleUpdate() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left, height = bottom - top;
        if (mViewRangeStart == null || mViewRangeStart.before(mMinimum)) {
            mViewRangeStart = mMinimum;
        }
        if (mViewRangeEnd == null || mViewRangeEnd.after(mMaximum)) {
            mViewRangeEnd = mMaximum;
        }
        layoutScales(width);
        float majorBand = mMajorScaleStyle.mVisibility ? mMajorLabelsRenderer.getBandHeight() : 0;
        float minorBand = mMinorScaleStyle.mVisibility && mIntervals.size() > 1 ? mMinorLabelsRenderer.getBandHeight() : 0;
        mContentClipRect.set(0, majorBand, width, height - minorBand);
        mMajorLabelsRenderer.mTop = 0;
        mMinorLabelsRenderer.mTop = mContentClipRect.bottom;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContent) {
                child.measure(MeasureSpec.makeMeasureSpec((int) mContentClipRect.width(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) mContentClipRect.height(), MeasureSpec.EXACTLY));
                child.layout(0, (int) mContentClipRect.top, width, (int) mContentClipRect.bottom);
            } else {
                child.layout(0, 0, width, height);
                child.invalidate();
            }
        }
        for (LabelsRenderer renderer : new LabelsRenderer[]{mMajorLabelsRenderer, mMinorLabelsRenderer}) {
            renderer.mAvailableWidth = width;
            renderer.mAvailableHeight = height;
        }
        mThumbRenderer.initializeSlider();
    }

    /**
     * Picks the interval types of the two scales and lays their labels out: from years down to
     * minutes, the coarsest ones that split the range at least once and whose whole intervals show
     * their labels. A scale with no such type has no labels.
     */
    private void layoutScales(double width) {
        mIntervals.clear();
        mMajorLabelsRenderer.labelsLayout.layout(this, null, mMajorScaleStyle, width);
        mMinorLabelsRenderer.labelsLayout.layout(this, null, mMinorScaleStyle, width);
        DateTimeIntervalType[] types = {DateTimeIntervalType.Years, DateTimeIntervalType.Months,
                DateTimeIntervalType.Days, DateTimeIntervalType.Hours, DateTimeIntervalType.Minutes};
        long[] typeMillis = {365 * 86400000L, 28 * 86400000L, 86400000L, 3600000L, 60000L};
        for (int i = 0; i < types.length && mIntervals.size() < 2; i++) {
            if ((mMaximum.getTime() - mMinimum.getTime()) / typeMillis[i] > width) {
                break;
            }
            LabelsRenderer renderer = mIntervals.isEmpty() ? mMajorLabelsRenderer : mMinorLabelsRenderer;
            renderer.labelsLayout.layout(this, types[i], renderer.mScaleStyle, width);
            ArrayList<RangeNavigatorLabel> labels = renderer.labelsLayout.getLabels();
            boolean splits = labels.size() > 1, anyVisible = false, wholeVisible = true;
            for (int j = 0; j < labels.size(); j++) {
                anyVisible |= labels.get(j).isVisible();
                wholeVisible &= j == 0 || j == labels.size() - 1 || labels.get(j).isVisible();
            }
            if (splits && anyVisible && wholeVisible) {
                mIntervals.add(types[i]);
                continue;
            }
            renderer.labelsLayout.layout(this, null, renderer.mScaleStyle, width);
            if (splits) {
                return;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * A touch on a thumb's grip drags that thumb, and one between the thumbs drags the range; the
     * thumbs stay inside the track and the left one never passes the right one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        ThumbRenderer thumbs = mThumbRenderer;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsLeftThumbCaptured = x >= mLeftThumbBounds.left && x <= mLeftThumbBounds.right;
                mIsRightThumbCaptured = !mIsLeftThumbCaptured && x >= mRightThumbBounds.left && x <= mRightThumbBounds.right;
                mIsRangeCaptured = !mIsLeftThumbCaptured && !mIsRightThumbCaptured
                        && x > thumbs.mLeftThumbPosition && x < thumbs.mRightThumbPosition;
                break;
            case MotionEvent.ACTION_MOVE:
                double leftPosition = thumbs.mLeftThumbPosition, rightPosition = thumbs.mRightThumbPosition;
                double width = mMinorLabelsRenderer.mAvailableWidth;
                if (mIsLeftThumbCaptured) {
                    leftPosition = Math.max(0, Math.min(x, rightPosition));
                } else if (mIsRightThumbCaptured) {
                    rightPosition = Math.min(width, Math.max(x, leftPosition));
                } else if (mIsRangeCaptured) {
                    double delta = Math.max(-leftPosition, Math.min(x - mLastTouchX, width - rightPosition));
                    leftPosition += delta;
                    rightPosition += delta;
                } else {
                    break;
                }
                mViewRangeStart = thumbs.getDate(leftPosition);
                mViewRangeEnd = thumbs.getDate(rightPosition);
                thumbs.initializeSlider();
                invalidateRenderers();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsLeftThumbCaptured = mIsRightThumbCaptured = mIsRangeCaptured = false;
                invalidateRenderers();
                break;
        }
        mLastTouchX = x;
        return true;
    }

    private void invalidateRenderers() {
        mThumbRenderer.invalidate();
        mMajorLabelsRenderer.invalidate();
        mMinorLabelsRenderer.invalidate();
    }

    void setLeftThumbBounds(RectF bounds) {
        mLeftThumbBounds = bounds;
    }

    void setRightThumbBounds(RectF bounds) {
        mRightThumbBounds = bounds;
    }

    void drawLeftThumb(Canvas canvas, float x1, float y1, float x2, float y2) {
        drawThumb(canvas, x1, y1, x2, y2, mLeftThumbStyle, mLeftThumbWidth, mLeftThumbBounds);
    }

    void drawRightThumb(Canvas canvas, float x1, float y1, float x2, float y2) {
        drawThumb(canvas, x1, y1, x2, y2, mRightThumbStyle, mRightThumbWidth, mRightThumbBounds);
    }

    private void drawThumb(Canvas canvas, float x1, float y1, float x2, float y2, ThumbStyle style, float lineWidth, RectF grip) {
        style.mLinePaint.setStrokeWidth(lineWidth);
        canvas.drawLine(x1, y1, x2, y2, style.mLinePaint);
        canvas.drawRoundRect(grip, style.mWidth / 2, style.mWidth / 2, style.mGripPaint);
    }

    /**
     * Draws the start date in a box that ends at the left thumb, from the top of the content.
     */
    void drawLeftTooltip(Canvas canvas, String text, float x, float y) {
        drawTooltip(canvas, text, x, y, mLeftTooltipStyle, 1);
    }

    /**
     * Draws the end date in a box that starts at the right thumb, from the top of the content.
     */
    void drawRightTooltip(Canvas canvas, String text, float x, float y) {
        drawTooltip(canvas, text, x, y, mRightTooltipStyle, 0);
    }

    /**
     * @param widthsBefore How many box widths the box starts left of x: 1 to end there, 0 to
     *                     start there.
     */
    private void drawTooltip(Canvas canvas, String text, float x, float top, TooltipStyle style, int widthsBefore) {
        Paint textPaint = style.getLabelTextPaint();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float boxWidth = textPaint.measureText(text) + style.getMarginLeft() + style.getMarginRight();
        float left = x - boxWidth * widthsBefore;
        mTooltipRect.set(left, top, left + boxWidth, top + metrics.descent - metrics.ascent + style.getMarginTop() + style.getMarginBottom());
        canvas.drawRect(mTooltipRect, style.getLabelBackgroundPaint());
        canvas.drawRect(mTooltipRect, style.getLabelStrokePaint());
        canvas.drawText(text, left + style.getMarginLeft(), top + style.getMarginTop() - metrics.ascent, textPaint);
    }

    /**
     * Tells the listener of the view range when it differs from the one it last heard of.
     */
    void raiseOnRangeChangedListener(Date viewRangeStart, Date viewRangeEnd) {
        if (mRangeChangedListener != null && !(viewRangeStart.equals(mRaisedStart) && viewRangeEnd.equals(mRaisedEnd))) {
            mRaisedStart = viewRangeStart;
            mRaisedEnd = viewRangeEnd;
            mRangeChangedListener.onRangeChanged(this, viewRangeStart, viewRangeEnd);
        }
    }

    /**
     * Hears of each new view range.
     */
    public interface OnRangeChangedListener {
        void onRangeChanged(SfDateTimeRangeNavigator navigator, Date viewRangeStart, Date viewRangeEnd);
    }
}
