/*
 * Shows a tooltip for the data point under a tap and hides it later. A tap is a touch that goes up
 * within 5 density-scaled pixels of where it went down. generateTooltip asks the visible series
 * for a hit, builds a TooltipView (or the view returned by getView), and onTooltipGenerated
 * measures the label and runs edge detection. Edge detection places the label rect inside the
 * series bounds and may flip mActualPosition, the side the pointer uses. updateTooltip then sizes
 * the view and adds it to the chart's root layout, and drawTooltip paints the pointer background
 * and the label. Hiding happens after the duration, on move, double tap or an early layout pass,
 * and an animated hide clears the shared state only after the exit animation finishes.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.evdevex.charts.enums.ChartElementPosition;
import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;
import com.evdevex.charts.enums.DataMarkerPosition;
import com.evdevex.charts.enums.TooltipAnimation;
import com.evdevex.charts.utils.ChartShapeUtils;

import java.text.DecimalFormat;

/**
 * Represents the behavior of the tooltip in chart
 */
public class ChartTooltipBehavior extends ChartBehavior {

    /**
     * DecimalFormat pattern applied by getFormattedValue; when null, values are printed with
     * String.valueOf instead.
     */
    private String mLabelFormat;
    /**
     * Set only when setStrokeColor actually changes the color. The constructor changes the stroke
     * from transparent to black, so this is already true after construction and canDraw returns
     * true.
     */
    private boolean mIsStrokeColorUpdated;
    /**
     * Set by a tap before show. While true, generateAllPoints skips series whose tooltip is
     * disabled; a direct call to show with this false considers every series with data. hide
     * clears it.
     */
    private boolean mIsTooltipActivate;
    /**
     * Offsets are added to the pointer anchor in drawTooltip, in pixels as given, with no density
     * scaling.
     */
    private float mOffsetX;
    private float mOffsetY;
    /**
     * Margins are kept in unscaled units and multiplied by SfChart.DENSITY wherever a label or
     * custom child is measured or positioned.
     */
    float mMarginLeft;
    float mMarginTop;
    float mMarginBottom;
    float mMarginRight;
    private float mTextSize;
    /**
     * Held in pixels: the constructor scales the default 8, so at density 2 this is 16 and
     * getPointerLength returns 8.
     */
    int mPointerLength = 8;
    /**
     * Side actually used for the current tooltip. show resets it to mTooltipPosition, edge
     * detection may flip it, and updateTooltip, offsetDataMarkerSize and drawTooltip all read the
     * flipped value.
     */
    ChartElementPosition mActualPosition = ChartElementPosition.Top;
    /**
     * Scratch text-bounds rect shared by measureLabel and drawLabel.
     */
    Rect rect = new Rect();
    ChartElementPosition mTooltipPosition = ChartElementPosition.Top;

    private Paint mTextPaint;
    private Paint mBackgroundPaint;
    private Paint mStrokePaint;
    private DecimalFormat mDecimalFormat;
    /**
     * mHandler runs the timed auto-hide and mAnimationHandler the removal after an exit animation.
     * Both are created with no looper argument, so they post to the looper of the thread that
     * constructs this behavior.
     */
    private Handler mHandler = new Handler();
    private Handler mAnimationHandler = new Handler();

    private TooltipAnimation mAnimationType = TooltipAnimation.Pop;
    /**
     * Hit result for the tooltip being shown; null means none. Edge detection writes its
     * mLabelRect and its anchor positions in place.
     */
    TooltipInfo mTooltipInfo;
    View mTooltipView;
    private boolean mIsTextColorUpdated;
    private boolean mIsBackgroundColorUpdated;
    /**
     * Touch-down point for the tap test. show overwrites it with the point to look up, because
     * generateAllPoints reads these fields rather than parameters.
     */
    float mTouchXPos;
    float mTouchYPos;
    /**
     * In seconds; onTouchUp converts it to milliseconds.
     */
    private double mDuration = 2;
    /**
     * True once updateTooltip has placed a view, so onLayoutUpdated leaves that tooltip alone.
     * Every reset path in hide and animationEnd puts it back to false.
     */
    boolean mUpdateTooltipPosition;
    /**
     * Same object as mTooltipInfo.mLabelRect, since every edge-detection method returns that rect;
     * updateTooltip reads its size from here.
     */
    RectF mLabelRect;

    /**
     * Posted by onTouchUp to hide with animation once the duration has passed.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            hide(true);
        }
    };

    /**
     * Creates ChartTooltipBehavior instance
     */
    public ChartTooltipBehavior() {
        // The paints must exist before the setters below, because each setter reads or writes its
        // paint.
        mTextPaint = new Paint();
        mTextPaint.setStyle(Style.FILL);
        mTextPaint.setAntiAlias(true);

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setStyle(Style.FILL);
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(Color.TRANSPARENT);

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStyle(Style.STROKE);
        mStrokePaint.setColor(Color.TRANSPARENT);

        // A single formatter is reused, and getFormattedValue re-applies the pattern on every
        // call.
        mDecimalFormat = new DecimalFormat();

        // Scaled here because setPointerLength is not called; mTextSize is still 0, so
        // setTextSize(13) below passes its change check and sets the paint size.
        mPointerLength = (int) (mPointerLength * SfChart.DENSITY);
        setTextSize(13);
        setStrokeColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
        // The setters above raise these flags, so they are cleared to treat the defaults as not
        // user-chosen. drawTooltip then takes the background from the segment color and the text
        // from its contrast color. The stroke flag is not cleared.
        mIsTextColorUpdated = false;
        mIsBackgroundColorUpdated = false;
        setStrokeWidth(0.3f);
        setMarginBottom(5.5f);
        setMarginLeft(5.5f);
        setMarginRight(5.5f);
        setMarginTop(5.5f);
        // With "#.##", 3.14159 formats as "3.14" and 2.0 as "2".
        setLabelFormat("#.##");
    }

    /**
     * Gets and Sets the length of the tooltip pointer
     */
    public int getPointerLength() {
        // Integer division back to units truncates: at density 1.5, a stored 7 px returns 4.
        return (int) (mPointerLength / SfChart.DENSITY);
    }


    /**
     * Stores the value in pixels: at density 1.5, setting 5 stores 7 after the int cast.
     */
    public void setPointerLength(int pointerLength) {
        if (mPointerLength != pointerLength) {
            mPointerLength = (int) (pointerLength * SfChart.DENSITY);
        }
    }

    /**
     * Gets the typeface
     */
    public Typeface getTypeface() {
        return mTextPaint.getTypeface();
    }

    /**
     * Sets the typeface related to tooltip labels
     */
    public void setTypeface(Typeface typeface) {
        if (mTextPaint.getTypeface() != typeface) {
            mTextPaint.setTypeface(typeface);
        }
    }

    /**
     * Gets and Sets the left margin of the tooltip single view
     */
    public float getMarginLeft() {
        return mMarginLeft;
    }

    public void setMarginLeft(float margin) {
        if (mMarginLeft != margin) {
            mMarginLeft = margin;
        }
    }

    /**
     * Gets and Sets the top margin of the tooltip single view
     */
    public float getMarginTop() {
        return mMarginTop;
    }

    public void setMarginTop(float margin) {
        if (mMarginTop != margin) {
            mMarginTop = margin;
        }
    }

    /**
     * Gets and Sets the bottom margin of the tooltip single view
     */
    public float getMarginBottom() {
        return mMarginBottom;
    }

    public void setMarginBottom(float margin) {
        if (mMarginBottom != margin) {
            mMarginBottom = margin;
        }
    }

    /**
     * Gets and Sets the right margin of the tooltip single view
     */
    public float getMarginRight() {
        return mMarginRight;
    }

    public void setMarginRight(float margin) {
        if (mMarginRight != margin) {
            mMarginRight = margin;
        }
    }

    /**
     * Gets and Sets the size of the tooltip text
     */
    public float getTextSize() {
        return mTextSize;
    }

    /**
     * The getter returns the unscaled size; only the paint gets the density-scaled value, so 13 at
     * density 2 draws at 26 px.
     */
    public void setTextSize(float size) {
        if (mTextSize != size) {
            mTextSize = size;
            mTextPaint.setTextSize(mTextSize * SfChart.DENSITY);
        }
    }

    /**
     * Gets and Sets the color of the tooltip text
     */
    public int getTextColor() {
        return mTextPaint.getColor();
    }

    /**
     * The flag is raised even when the color is unchanged, so any call pins the text color and
     * stops the automatic contrast color.
     */
    public void setTextColor(int color) {
        mIsTextColorUpdated = true;
        if (mTextPaint.getColor() != color) {
            mTextPaint.setColor(color);
        }
    }

    /**
     * Gets and Sets the tooltip background color
     */
    public int getBackgroundColor() {
        return mBackgroundPaint.getColor();
    }

    public void setBackgroundColor(int color) {
        // As with the text color, any call pins the background and disables the per-segment color
        // in drawTooltip.
        mIsBackgroundColorUpdated = true;
        if (mBackgroundPaint.getColor() != color) {
            mBackgroundPaint.setColor(color);
        }
    }

    /**
     * Gets and Sets the color of the tooltip stroke
     */
    public int getStrokeColor() {
        return mStrokePaint.getColor();
    }

    public void setStrokeColor(int color) {
        if (mStrokePaint.getColor() != color) {
            mIsStrokeColorUpdated = true;
            mStrokePaint.setColor(color);
        }
    }

    /**
     * Gets and Sets the width of the tooltip stroke
     */
    public float getStrokeWidth() {
        return mStrokePaint.getStrokeWidth();
    }

    public void setStrokeWidth(float width) {
        if (mStrokePaint.getStrokeWidth() != width) {
            mStrokePaint.setStrokeWidth(width);
        }
    }

    /**
     * Gets and sets the DecimalFormat pattern used to format the data point values
     * shown in the tooltip label.
     */
    public String getLabelFormat() {
        return mLabelFormat;
    }

    public void setLabelFormat(String labelFormat) {
        if (mLabelFormat != labelFormat) {
            mLabelFormat = labelFormat;
        }
    }

    /**
     * Gets and sets the tooltip position on the chart elements.
     */
    public ChartElementPosition getTooltipPosition() {
        return mTooltipPosition;
    }

    /**
     * Also resets the actual side, so the next layout starts from the chosen side until edge
     * detection flips it again.
     */
    public void setTooltipPosition(ChartElementPosition value) {
        if (mTooltipPosition != value) {
            mTooltipPosition = value;
            mActualPosition = mTooltipPosition;
        }
    }

    /**
     * Gets and sets the animation type of tooltip.
     */
    public TooltipAnimation getAnimationType() {
        return mAnimationType;
    }

    public void setAnimationType(TooltipAnimation value) {
        if (mAnimationType != value) {
            mAnimationType = value;
        }
    }

    /**
     * Gets and sets the offset of the tooltip from an X-axis position.
     */
    public float getOffsetX() {
        return mOffsetX;
    }

    /**
     * Both offset setters redraw through invalidate.
     */
    public void setOffsetX(float value) {
        mOffsetX = value;
        invalidate();
    }

    /**
     * Gets and sets the offset of the tooltip from an Y-axis position.
     */
    public float getOffsetY() {
        return mOffsetY;
    }

    public void setOffsetY(float value) {
        mOffsetY = value;
        invalidate();
    }

    /**
     * Gets and Sets the time interval the tooltip to be displayed on the chart plot area.
     */
    public double getDuration() {
        return mDuration;
    }

    /**
     * Read only when a tap schedules the hide, so a change does not affect a hide that is already
     * pending.
     */
    public void setDuration(double value) {
        mDuration = value;
    }

    Paint getTextPaint() {
        return mTextPaint;
    }

    Paint getStrokePaint() {
        return mStrokePaint;
    }

    Paint getBackgroundPaint() {
        return mBackgroundPaint;
    }

    /**
     * True when the user set a background, or the stroke color changed; the constructor already
     * changes the stroke, so this is true by default.
     */
    Boolean canDraw() {
        return (mIsBackgroundColorUpdated || mIsStrokeColorUpdated);
    }

    @Override
    protected void onLayoutUpdated() {
        if (!mUpdateTooltipPosition) {
            hide(false);
        }
    }

    @Override
    protected void onTouchDown(float x, float y) {
        // Kept so onTouchUp can tell a tap from a drag.
        mTouchXPos = x;
        mTouchYPos = y;
        super.onTouchDown(x, y);
    }

    @Override
    protected void onTouchMove(float x, float y) {
        // Any drag removes the tooltip at once, with no animation.
        hide(false);
        super.onTouchMove(x, y);
    }

    @Override
    protected void onTouchUp(float x, float y) {
        super.onTouchUp(x, y);
        // A tap must stay within 5 dp on both axes: at density 2, going down at (100,100) and up
        // at (108,95) shows a tooltip, while up at (111,100) does not.
        if ((Math.abs(mTouchXPos - x) <= (5 * SfChart.DENSITY)) && (Math.abs(mTouchYPos - y) <= (5 * SfChart.DENSITY))) {
            mIsTooltipActivate = true;
            show(x, y, true);
            // Zeroed after show, which has already copied the point into these fields for the
            // lookup.
            mTouchXPos = 0;
            mTouchYPos = 0;
            // Scheduled only when show found a point. removeCallbacks drops an earlier pending
            // hide, so each new tap restarts the timer rather than stacking hides.
            if (mTooltipInfo != null && (mDuration != Double.POSITIVE_INFINITY && mDuration != Double.NEGATIVE_INFINITY)) {
                mHandler.removeCallbacks(mRunnable);
                // Seconds become milliseconds, so 2.7 gives 2700 ms. Infinite durations skip
                // scheduling, so the tooltip stays until another gesture hides it.
                mHandler.postDelayed(mRunnable, (int) (mDuration * 1000));
            }
        }
    }

    @Override
    protected void onDoubleTap(float x, float y) {
        // A double tap hides immediately without animation.
        hide(false);
        super.onDoubleTap(x, y);
    }

    private void onTooltipGenerated(TooltipView view) {
        // The created listener runs before measuring, so the label measured below is the one the
        // view holds after the listener returns.
        sfChart.raiseOnTooltipCreatedListener(view);
        if (mTooltipInfo != null) {
            if (mTooltipInfo.mSeries instanceof FinancialSeriesBase) {
                // Financial and range-column series use their own placement, which anchors on the
                // segment shape; all others use the series' own rect and the generic overflow
                // handling.
                mLabelRect = edgeDetectionForFinancialSeries(mTooltipInfo);
            } else if (mTooltipInfo.mSeries instanceof RangeColumnSeries) {
                mLabelRect = edgeDetectionForRangeSeries(mTooltipInfo);
            } else {
                mLabelRect = edgeDetection(mTooltipInfo);
            }
            // Only series whose markers sit outside the point are shifted, so the pointer tip
            // lands on the marker edge rather than its center.
            if (!isDataMarkerInsideSeries(mTooltipInfo.mSeries)) {
                if (mTooltipInfo.mSeries.getDataMarker().isShowMarker()) {
                    offsetDataMarkerSize();
                }
            }
        }
    }

    Size measureLabel(String text) {
        // Margins are converted to pixels here, so the measured size already includes the padding
        // around the text.
        return ChartLabelStyle.measureLabel(text, rect, mTextPaint, mMarginLeft * SfChart.DENSITY, mMarginTop * SfChart.DENSITY, mMarginRight * SfChart.DENSITY, mMarginBottom * SfChart.DENSITY);
    }

    public void show(float x, float y, boolean canAnimate) {
        // The old view is removed and nulled first, because generateTooltip builds a new
        // TooltipView only when mTooltipView is null. Clearing mTooltipInfo lets a miss leave
        // nothing shown.
        mActualPosition = mTooltipPosition;
        if (mTooltipView != null) {
            sfChart.mRootLayout.removeView(mTooltipView);
        }
        mTooltipView = null;
        mTouchXPos = x;
        mTouchYPos = y;
        mTooltipInfo = null;

        generateTooltip(mTouchXPos, mTouchYPos);
        // On a miss no view was built, so nothing is laid out.
        if (mTooltipInfo != null)
            updateTooltip(canAnimate);
    }

    /**
     * Hides the tooltip.
     *
     * @param canAnimate animate the tooltip while hiding.
     */
    public void hide(boolean canAnimate) {
        // With no view this does nothing. An animated hide keeps the view and state until
        // animationEnd's delayed removal; otherwise removal, the dismiss listener and the state
        // reset happen now.
        if (mTooltipView != null) {
            if (canAnimate && mAnimationType != TooltipAnimation.None) {
                animationEnd(mTooltipView);
            } else {
                sfChart.mRootLayout.removeView(mTooltipView);
                if (mTooltipView instanceof TooltipView)
                    sfChart.raiseOnTooltipDismissListener((TooltipView) mTooltipView);
                mTooltipView = null;
                mTooltipInfo = null;
                mUpdateTooltipPosition = false;
                mIsTooltipActivate = false;
            }
        }
    }

    /**
     * Hook for supplying another view. Only a returned TooltipView triggers the created listener
     * and edge detection in generateTooltip.
     */
    protected View getView(TooltipView inputTooltipView) {
        return inputTooltipView;
    }

    private void generateTooltip(float x, float y) {
        if (sfChart != null) {
            RectF rect = sfChart.getSeriesBounds();
            // Touch points include the chart padding, while series bounds do not: with left
            // padding 10, a touch at x=50 is tested as 40.
            if (rect.contains(x - sfChart.getPaddingLeft(), y - sfChart.getPaddingTop())) {
                // Sets mTooltipInfo when a series reports a hit at the stored touch point.
                generateAllPoints();
                if (mTooltipInfo != null) {
                    if (mTooltipView == null) {
                        TooltipView tooltipTemplate = new TooltipView(sfChart.getContext());
                        tooltipTemplate.mTooltipBehavior = this;
                        tooltipTemplate.mSeries = mTooltipInfo.mSeries;
                        tooltipTemplate.mLabel = mTooltipInfo.mLabel;
                        tooltipTemplate.mChartDataPoint = mTooltipInfo.mChartDataPoint;
                        tooltipTemplate.mXPosition = mTooltipInfo.mXPosition;
                        tooltipTemplate.mYPosition = mTooltipInfo.mYPosition;
                        mTooltipView = getView(tooltipTemplate);
                    }
                    if (mTooltipView instanceof TooltipView)
                        onTooltipGenerated((TooltipView) mTooltipView);
                }
            }
        }
    }

    String getFormattedValue(double data) {
        String result;
        // The pattern is applied again on every call because the formatter is shared.
        if (mLabelFormat != null) {
            mDecimalFormat.applyPattern(mLabelFormat);
            result = mDecimalFormat.format(data);
        } else {
            result = String.valueOf(data);
        }
        return result;
    }

    private void generateAllPoints() {
        // Walks the list from the end, so later series take precedence, and stops at the first
        // hit.
        for (int i = sfChart.mVisibleSeries.size() - 1; i >= 0; i--) {
            ChartSeries series = sfChart.mVisibleSeries.get(i);
            // Any series that is still animating ends the search, so no earlier series is tried
            // either.
            if (series.mIsAnimationActive)
                break;
            // Series with no data are never asked for a hit.
            if ((!mIsTooltipActivate || series.isTooltipEnabled()) && series.mDataCount > 0) {
                mTooltipInfo = series.getTooltipInfo(mTouchXPos, mTouchYPos, this);
                if (mTooltipInfo != null) {
                    break;
                }
            }
        }
    }

    protected void drawTooltip(Canvas canvas, TooltipView view) {
        RectF labelRect = view.getLabelRect();
        RectF rect = sfChart.getSeriesBounds();
        int tooltipBackgroundColor = getBackgroundColor();
        // Without a user background, the segment at the hit index gives the color. When the index
        // is past the segment count, the last segment is used, so a list of 3 segments and index 5
        // uses segment 2.
        if (!mIsBackgroundColorUpdated) {
            if (mTooltipInfo.mSeries.getChartSegments().size() > mTooltipInfo.mDataPointIndex)
                tooltipBackgroundColor = mTooltipInfo.mSeries.getChartSegments().get(mTooltipInfo.mDataPointIndex).mColor;
            else
                tooltipBackgroundColor = mTooltipInfo.mSeries.getChartSegments().get(mTooltipInfo.mSeries.getChartSegments().size() - 1).mColor;
            getBackgroundPaint().setColor(tooltipBackgroundColor);
        }
        // Without a user text color, the text takes the contrast of the chosen background, so it
        // stays readable on any segment color.
        if (!mIsTextColorUpdated)
            getTextPaint().setColor(ChartColorModel.getContrastColor(tooltipBackgroundColor));

        // The anchor is clamped into the series bounds on each axis: with bounds 20..300, x=320
        // becomes 300 and x=5 becomes 20.
        mTooltipInfo.mXPosition = ((mTooltipInfo.mXPosition > rect.right) ? rect.right : mTooltipInfo.mXPosition);
        mTooltipInfo.mXPosition = ((mTooltipInfo.mXPosition < rect.left) ? rect.left : mTooltipInfo.mXPosition);
        mTooltipInfo.mYPosition = ((mTooltipInfo.mYPosition > rect.bottom) ? rect.bottom : mTooltipInfo.mYPosition);
        mTooltipInfo.mYPosition = ((mTooltipInfo.mYPosition < rect.top) ? rect.top : mTooltipInfo.mYPosition);

        // Converted to view-local coordinates: an anchor at x=150 in a view at x=100 with OffsetX
        // 4 gives 54.
        float x = mTooltipInfo.mXPosition - view.getX() + (mOffsetX);
        float y = mTooltipInfo.mYPosition - view.getY() + (mOffsetY);

        Paint backgroundPaint = getBackgroundPaint();
        Paint strokePaint = getStrokePaint();

        ChartElementPosition actualPosition = mActualPosition;
        float pointerLength = mPointerLength;
        float cornerRadius = view.getCornerRadius();

        // The pointer length is already in pixels, while the view's corner radius is scaled by
        // density here.
        ChartShapeUtils.drawBackground(canvas, labelRect, x, y, backgroundPaint, strokePaint, actualPosition, pointerLength, cornerRadius * SfChart.DENSITY, 4 * SfChart.DENSITY, 4 * SfChart.DENSITY);
        ChartLabelStyle.drawLabel(canvas, view.getLabel(), labelRect.centerX(), labelRect.centerY(), this.rect, mTextPaint, mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
    }

    private boolean isDataMarkerInsideSeries(ChartSeries series) {
        // True when markers are drawn on or inside the point, so offsetDataMarkerSize is skipped.
        // A Pie counts only with the Inside marker position, other accumulation series always,
        // column and bar only with Center or Bottom, and bubble and scatter always.
        boolean isInsideDataMarker = false;
        if (series instanceof AccumulationSeries) {
            if (series instanceof PieSeries) {
                isInsideDataMarker = ((PieSeries) series).getDataMarkerPosition() == CircularSeriesDataMarkerPosition.Inside;
            } else {
                isInsideDataMarker = true;
            }
        } else if (series instanceof BarSeries || series instanceof ColumnSeries) {
            if (series instanceof ColumnSeries) {
                ColumnSeries column = (ColumnSeries) series;
                if (column.getDataMarkerPosition() == DataMarkerPosition.Center || column.getDataMarkerPosition() == DataMarkerPosition.Bottom) {
                    isInsideDataMarker = true;
                }
            } else if (series instanceof BarSeries) {
                BarSeries bar = (BarSeries) series;
                if (bar.getDataMarkerPosition() == DataMarkerPosition.Center || bar.getDataMarkerPosition() == DataMarkerPosition.Bottom) {
                    isInsideDataMarker = true;
                }
            } else if (series instanceof StackingColumnSeries) {
                StackingColumnSeries stackingColumn = (StackingColumnSeries) series;
                if (stackingColumn.getDataMarkerPosition() == DataMarkerPosition.Center || stackingColumn.getDataMarkerPosition() == DataMarkerPosition.Bottom) {
                    isInsideDataMarker = true;
                }
            } else if (series instanceof StackingBarSeries) {
                StackingBarSeries stackingBar = (StackingBarSeries) series;
                if (stackingBar.getDataMarkerPosition() == DataMarkerPosition.Center || stackingBar.getDataMarkerPosition() == DataMarkerPosition.Bottom) {
                    isInsideDataMarker = true;
                }
            }
        } else if (series instanceof BubbleSeries || series instanceof ScatterSeries) {
            isInsideDataMarker = true;
        }
        return isInsideDataMarker;
    }

    private void offsetDataMarkerSize() {
        // Half the marker size is used because the anchor is the marker's center.
        float dataMarkerWidth = mTooltipInfo.mSeries.getDataMarker().getMarkerWidth() / 2f;
        float dataMarkerHeight = mTooltipInfo.mSeries.getDataMarker().getMarkerHeight() / 2f;
        // Anchor and label move together toward the tooltip side: a 10 px high marker on Top moves
        // both up by 5. Any side other than Left, Right or Top moves both down.
        if (mActualPosition == ChartElementPosition.Left) {
            mTooltipInfo.mXPosition -= dataMarkerWidth;
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mLabelRect.left - dataMarkerWidth, mTooltipInfo.mLabelRect.top, mTooltipInfo.mLabelRect.right - dataMarkerWidth, mTooltipInfo.mLabelRect.bottom);
        } else if (mActualPosition == ChartElementPosition.Right) {
            mTooltipInfo.mXPosition += dataMarkerWidth;
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mLabelRect.left + dataMarkerWidth, mTooltipInfo.mLabelRect.top, mTooltipInfo.mLabelRect.right + dataMarkerWidth, mTooltipInfo.mLabelRect.bottom);
        } else if (mActualPosition == ChartElementPosition.Top) {
            mTooltipInfo.mYPosition -= dataMarkerHeight;
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mLabelRect.left, mTooltipInfo.mLabelRect.top - dataMarkerHeight, mTooltipInfo.mLabelRect.right, mTooltipInfo.mLabelRect.bottom - dataMarkerHeight);
        } else {
            mTooltipInfo.mYPosition += dataMarkerHeight;
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mLabelRect.left, mTooltipInfo.mLabelRect.top + dataMarkerHeight, mTooltipInfo.mLabelRect.right, mTooltipInfo.mLabelRect.bottom + dataMarkerHeight);
        }
    }

    private void updateTooltip(boolean canAnimate) {
        // Marks the tooltip as placed so onLayoutUpdated stops hiding it.
        mUpdateTooltipPosition = true;
        int tooltipWidth = (int) mLabelRect.width();
        int tooltipHeight = (int) mLabelRect.height();
        // The pointer adds to the view on its own axis only: an 80x30 label with a 16 px pointer
        // on Top gives an 80x46 view, and on Left gives 96x30.
        tooltipWidth = tooltipWidth + ((mActualPosition == ChartElementPosition.Left || mActualPosition == ChartElementPosition.Right) ? mPointerLength : 0);
        tooltipHeight = tooltipHeight + ((mActualPosition == ChartElementPosition.Top || mActualPosition == ChartElementPosition.Bottom) ? mPointerLength : 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tooltipWidth, tooltipHeight);
        // The view is positioned by its margins in the root layout at the label rect's top-left
        // corner.
        params.leftMargin = (int) mTooltipInfo.mLabelRect.left;
        params.topMargin = (int) mTooltipInfo.mLabelRect.top;
        mTooltipView.setLayoutParams(params);

        // The view is added only if absent, so re-laying out the same view does not add it twice.
        if (sfChart.mRootLayout.indexOfChild(mTooltipView) == -1)
            sfChart.mRootLayout.addView(mTooltipView);

        mTooltipView.bringToFront();
        // Forces a redraw so drawTooltip runs with the new rect and side.
        mTooltipView.invalidate();

        // Runs last, once the view is laid out in the root layout.
        if (canAnimate)
            animationStart(mTooltipView);
    }

    private void measureView(TooltipInfo tooltipInfo) {
        // Used for custom content, when the label is empty: the first child is measured without
        // limits and the margins are added around it. A view with no children produces no size,
        // and the series is not asked for a rect.
        TooltipView view = (TooltipView) mTooltipView;
        if (view != null) {
            if (view.getChildCount() > 0) {
                View baseView = view.getChildAt(0);
                baseView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                Size size = new Size(baseView.getMeasuredWidth() + (mMarginLeft + mMarginRight) * SfChart.DENSITY, baseView.getMeasuredHeight() + (mMarginTop + mMarginBottom) * SfChart.DENSITY);
                // The child is offset by the left and top margins so it sits inside the padded
                // area counted in the size.
                baseView.setX(mMarginLeft * SfChart.DENSITY);
                baseView.setY(mMarginTop * SfChart.DENSITY);
                // The series writes the initial label rect into the shared tooltip info from this
                // size.
                tooltipInfo.mSeries.generateTooltipRect(this, size);
            }
        }
    }

    private RectF edgeDetection(TooltipInfo tooltipInfo) {
        RectF seriesRect = sfChart.getSeriesBounds();
        TooltipView tooltipView = (TooltipView) mTooltipView;
        // An empty label means custom content, measured from the child view; otherwise the text is
        // measured with the paint.
        if (tooltipView != null && tooltipView.getLabel().equals("")) {
            measureView(tooltipInfo);
        } else {
            Size size = measureLabel(tooltipView.getLabel());
            tooltipInfo.mSeries.generateTooltipRect(this, size);
        }

        // Adjusted only when the series' rect crosses the plot area. A pie re-anchors on its rim,
        // and other series flip sides.
        if (!seriesRect.contains(tooltipInfo.mLabelRect)) {
            if (tooltipInfo.mSeries instanceof PieSeries) {
                edgeDetectionforCircularSeries(seriesRect);
            } else {
                edgeDetectionforSeries(seriesRect);
            }
        }

        return tooltipInfo.mLabelRect;
    }

    void edgeDetectionforSeries(RectF seriesRect) {
        // Edges are checked in the order top, bottom, right, left, and each check sees the rect
        // moved by the earlier ones. A side flips only when it faces the crossed edge: a Top
        // tooltip crossing the top becomes Bottom, while a Left one keeps Left and just moves
        // down.
        float offsetHeight = 0;
        float offsetWidth = 0;
        // The extra clearance is the bubble diameter, or the scatter size, so the label clears the
        // shape rather than its center.
        if (mTooltipInfo.mSeries instanceof BubbleSeries) {
            BubbleSeries bubble = (BubbleSeries) mTooltipInfo.mSeries;
            offsetWidth = 2 * ((BubbleSegment) bubble.getChartSegments().get(mTooltipInfo.mDataPointIndex)).getRadius();
            offsetHeight = offsetWidth;
        } else if (mTooltipInfo.mSeries instanceof ScatterSeries) {
            ScatterSeries scatter = (ScatterSeries) mTooltipInfo.mSeries;
            offsetHeight = scatter.getScatterHeight();
            offsetWidth = scatter.getScatterWidth();
        }

        if (mTooltipInfo.mLabelRect.top < seriesRect.top) {
            mActualPosition = (mActualPosition == ChartElementPosition.Top) ? ChartElementPosition.Bottom : mActualPosition;
            // With seriesTop 20, anchor y 15, pointer 16 and no shape offset, a Bottom tooltip's
            // rect starts at max(20,15)+16 = 36.
            float top = (mActualPosition == ChartElementPosition.Bottom) ? Math.max(seriesRect.top, mTooltipInfo.mYPosition) : Math.min(seriesRect.top, mTooltipInfo.mYPosition);
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mLabelRect.left, top + mPointerLength + (offsetHeight),
                    mTooltipInfo.mLabelRect.right, top + mPointerLength + (mTooltipInfo.mLabelRect.height()) + (offsetHeight));
            // The anchor moves by the same clearance as the rect, so the pointer meets the shape's
            // edge.
            mTooltipInfo.mYPosition += offsetHeight;
        }

        if (mTooltipInfo.mLabelRect.bottom > seriesRect.bottom) {
            // Mirror of the top case: a Bottom tooltip that would run past the bottom flips to Top
            // and ends a pointer's length above the anchor.
            mActualPosition = (mActualPosition == ChartElementPosition.Bottom) ? ChartElementPosition.Top : mActualPosition;
            float bottom = (mActualPosition == ChartElementPosition.Top) ? Math.min(seriesRect.bottom, mTooltipInfo.mYPosition) : Math.max(seriesRect.bottom, mTooltipInfo.mYPosition);
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mLabelRect.left, bottom - mPointerLength - (mTooltipInfo.mLabelRect.height()) - (offsetHeight),
                    mTooltipInfo.mLabelRect.right, bottom - mPointerLength - (offsetHeight));
            mTooltipInfo.mYPosition -= offsetHeight;
        }

        if (mTooltipInfo.mLabelRect.right > seriesRect.right) {
            // Horizontal overflow flips only Right to Left, or Left to Right, and keeps the rect's
            // vertical position.
            mActualPosition = (mActualPosition == ChartElementPosition.Right) ? ChartElementPosition.Left : mActualPosition;
            float right = (mActualPosition == ChartElementPosition.Left) ? Math.min(seriesRect.right, mTooltipInfo.mXPosition) : Math.max(seriesRect.right, mTooltipInfo.mXPosition);
            mTooltipInfo.mLabelRect.set(right - mPointerLength - (mTooltipInfo.mLabelRect.width()) - (offsetWidth), mTooltipInfo.mLabelRect.top,
                    right - mPointerLength - (offsetWidth), mTooltipInfo.mLabelRect.bottom);
            mTooltipInfo.mXPosition -= offsetWidth;
        }

        if (mTooltipInfo.mLabelRect.left < seriesRect.left) {
            mActualPosition = (mActualPosition == ChartElementPosition.Left) ? ChartElementPosition.Right : mActualPosition;
            float left = (mActualPosition == ChartElementPosition.Right) ? Math.max(seriesRect.left, mTooltipInfo.mXPosition) : Math.min(seriesRect.left, mTooltipInfo.mXPosition);
            mTooltipInfo.mLabelRect.set((left + mPointerLength) + (offsetWidth), mTooltipInfo.mLabelRect.top,
                    left + mPointerLength + (mTooltipInfo.mLabelRect.width()) + (offsetWidth), mTooltipInfo.mLabelRect.bottom);
            mTooltipInfo.mXPosition += offsetWidth;
        }
    }

    void edgeDetectionforCircularSeries(RectF seriesRect) {
        // The anchor moves to the pie's rim at an angle taken from the hit segment. Start angles
        // above 45 up to 225, or above 260 up to 290, use start plus end, and all others the start
        // alone. For a segment from 90 to 180 this gives 270 degrees: cos is 0 and sin is -1, so
        // the anchor is the top of the circle.
        PieSegment pieSegment = (PieSegment) mTooltipInfo.mSeries.getChartSegments().get(mTooltipInfo.mDataPointIndex);
        float angle = pieSegment.getStartAngle();
        angle = ((angle > 45f && angle <= 225f) || (angle > 260f && angle <= 290f)) ? angle + pieSegment.getEndAngle() : angle;
        // degrees to radians
        angle = (angle % 360) * 0.017453292F;
        PieSeries pie = (PieSeries) mTooltipInfo.mSeries;
        // Segment geometry is relative to the series bounds, so the bounds' origin is added to get
        // chart coordinates.
        mTooltipInfo.mXPosition = (pie.center.x + ((float) Math.cos(angle) * pie.radius)) + seriesRect.left;
        mTooltipInfo.mYPosition = (pie.center.y + ((float) Math.sin(angle) * pie.radius)) + seriesRect.top;

        // Any crossed edge gives the same result, a label centered above the rim anchor with its
        // pointer on Top, so the four checks differ only in their trigger.
        if (mTooltipInfo.mLabelRect.top < seriesRect.top) {
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mXPosition - (mTooltipInfo.mLabelRect.width() / 2), mTooltipInfo.mYPosition - mTooltipInfo.mLabelRect.height() - mPointerLength,
                    mTooltipInfo.mXPosition + (mTooltipInfo.mLabelRect.width() / 2), mTooltipInfo.mYPosition - mPointerLength);
            mActualPosition = ChartElementPosition.Top;
        }

        if (mTooltipInfo.mLabelRect.bottom > seriesRect.bottom) {
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mXPosition - (mTooltipInfo.mLabelRect.width() / 2), mTooltipInfo.mYPosition - mTooltipInfo.mLabelRect.height() - mPointerLength,
                    mTooltipInfo.mXPosition + (mTooltipInfo.mLabelRect.width() / 2), mTooltipInfo.mYPosition - mPointerLength);
            mActualPosition = ChartElementPosition.Top;
        }

        if (mTooltipInfo.mLabelRect.right > seriesRect.right) {
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mXPosition - (mTooltipInfo.mLabelRect.width() / 2), mTooltipInfo.mYPosition - mTooltipInfo.mLabelRect.height() - mPointerLength,
                    mTooltipInfo.mXPosition + (mTooltipInfo.mLabelRect.width() / 2), mTooltipInfo.mYPosition - mPointerLength);
            mActualPosition = ChartElementPosition.Top;
        }

        if (mTooltipInfo.mLabelRect.left < seriesRect.left) {
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mXPosition - (mTooltipInfo.mLabelRect.width() / 2), mTooltipInfo.mYPosition - mTooltipInfo.mLabelRect.height() - mPointerLength,
                    mTooltipInfo.mXPosition + (mTooltipInfo.mLabelRect.width() / 2), mTooltipInfo.mYPosition - mPointerLength);
            mActualPosition = ChartElementPosition.Top;
        }
    }

    private RectF edgeDetectionForFinancialSeries(TooltipInfo tooltipInfo) {
        RectF seriesBounds = sfChart.getSeriesBounds();
        // Starts on Top, or Right for a transposed series. A text label is centered above the
        // anchor, or placed right of it when transposed; custom content goes through measureView.
        mActualPosition = ChartElementPosition.Top;
        TooltipView tooltipView = (TooltipView) mTooltipView;
        Size size = measureLabel(((TooltipView) mTooltipView).getLabel());
        if (tooltipInfo.mSeries.isActualTransposed()) {
            mActualPosition = ChartElementPosition.Right;
            if (tooltipView != null && tooltipView.getLabel().equals(""))
                measureView(tooltipInfo);
            else
                tooltipInfo.mLabelRect.set(tooltipInfo.mXPosition + (mPointerLength), tooltipInfo.mYPosition,
                        tooltipInfo.mXPosition + size.mWidth + (mPointerLength), tooltipInfo.mYPosition + size.mHeight);
        } else {
            if (tooltipView != null && tooltipView.getLabel().equals(""))
                measureView(tooltipInfo);
            else
                tooltipInfo.mLabelRect.set(tooltipInfo.mXPosition - (size.mWidth / 2), tooltipInfo.mYPosition - size.mHeight - mPointerLength,
                        tooltipInfo.mXPosition + (size.mWidth / 2), tooltipInfo.mYPosition - mPointerLength);
        }

        // The shape passed on is a thin line at the segment's center. A candle spans high to low,
        // other financial series span high to close, and a transposed series spans centerLow to
        // centerHigh at the anchor's y. All are offset by the series bounds' origin.
        HiLoOpenCloseSegment segment = (HiLoOpenCloseSegment) tooltipInfo.mSeries.getChartSegments().get(tooltipInfo.mDataPointIndex);
        if (tooltipInfo.mSeries instanceof CandleSeries) {
            if (tooltipInfo.mSeries.isActualTransposed())
                calculateRangeSeriesEdge(new RectF(segment.centerLow + seriesBounds.left, tooltipInfo.mYPosition,
                        segment.centerHigh + seriesBounds.left, tooltipInfo.mYPosition));
            else
                calculateRangeSeriesEdge(new RectF(segment.centerPointX + seriesBounds.left, segment.highPointY + seriesBounds.top,
                        segment.centerPointX + seriesBounds.left, segment.lowPointY + seriesBounds.top));
        } else {
            if (tooltipInfo.mSeries.isActualTransposed())
                calculateRangeSeriesEdge(new RectF(segment.centerLow + seriesBounds.left, tooltipInfo.mYPosition,
                        segment.centerHigh + seriesBounds.left, tooltipInfo.mYPosition));
            else
                calculateRangeSeriesEdge(new RectF(segment.centerPointX + seriesBounds.left, segment.highPointY + seriesBounds.top,
                        segment.centerPointX + seriesBounds.left, segment.closePointY + seriesBounds.top));
        }
        return tooltipInfo.mLabelRect;
    }

    private RectF edgeDetectionForRangeSeries(TooltipInfo tooltipInfo) {
        RectF seriesBounds = sfChart.getSeriesBounds();
        // Same first placement as the financial case, except a transposed label is also centered
        // vertically on the anchor.
        mActualPosition = ChartElementPosition.Top;
        TooltipView tooltipView = (TooltipView) mTooltipView;
        Size size = measureLabel(((TooltipView) mTooltipView).getLabel());
        if (tooltipInfo.mSeries.isActualTransposed()) {
            mActualPosition = ChartElementPosition.Right;
            if (tooltipView != null && tooltipView.getLabel().equals(""))
                measureView(tooltipInfo);
            else
                tooltipInfo.mLabelRect.set(tooltipInfo.mXPosition + (mPointerLength), tooltipInfo.mYPosition - (size.mHeight / 2),
                        tooltipInfo.mXPosition + size.mWidth + (mPointerLength), tooltipInfo.mYPosition + (size.mHeight / 2));
        } else {
            if (tooltipView != null && tooltipView.getLabel().equals(""))
                measureView(tooltipInfo);
            else
                tooltipInfo.mLabelRect.set(tooltipInfo.mXPosition - (size.mWidth / 2), tooltipInfo.mYPosition - size.mHeight - mPointerLength,
                        tooltipInfo.mXPosition + (size.mWidth / 2), tooltipInfo.mYPosition - mPointerLength);
        }

        RangeSeriesBase rangeSeries = (RangeSeriesBase) tooltipInfo.mSeries;
        // The column segment's rect, moved into chart coordinates, is the shape the label must
        // clear.
        ColumnSegment segment = (ColumnSegment) rangeSeries.getChartSegments().get(mTooltipInfo.mDataPointIndex);
        calculateRangeSeriesEdge(new RectF(segment.mLeft + seriesBounds.left, segment.mTop + seriesBounds.top,
                segment.mRight + seriesBounds.left, segment.mBottom + seriesBounds.top));
        return mTooltipInfo.mLabelRect;
    }

    private void calculateRangeSeriesEdge(RectF seriesRect) {
        // seriesRect is the data element in chart coordinates and seriesBounds is the plot area.
        // The label is moved in stages: off-plot repositioning, placement beside the element,
        // vertical clamping with a horizontal flip, and finally the anchor. Each stage reads the
        // rect left by the previous one.
        RectF seriesBounds = sfChart.getSeriesBounds();
        float offset = 0;
        // A fixed 10 px gap, not density-scaled, is kept between the label and a HiLoOpenClose
        // element.
        if (mTooltipInfo.mSeries instanceof HiLoOpenCloseSeries) {
            offset = 10;
        }

        if (mTooltipInfo.mSeries.isActualTransposed()) {
            // A transposed label that crosses the right, left or top of the plot goes centered
            // below the element; one crossing the bottom goes centered above it. Later checks see
            // the rect moved by earlier ones.
            if (mTooltipInfo.mLabelRect.right > seriesBounds.right) {
                mActualPosition = ChartElementPosition.Bottom;
                mTooltipInfo.mLabelRect.set(seriesRect.centerX() - (mTooltipInfo.mLabelRect.width() / 2), seriesRect.bottom + mPointerLength,
                        seriesRect.centerX() + (mTooltipInfo.mLabelRect.width() / 2), seriesRect.bottom + mPointerLength + (mTooltipInfo.mLabelRect.height()));
            }

            if (mTooltipInfo.mLabelRect.left < seriesBounds.left) {
                mActualPosition = ChartElementPosition.Bottom;
                mTooltipInfo.mLabelRect.set(seriesRect.centerX() - (mTooltipInfo.mLabelRect.width() / 2), seriesRect.bottom + mPointerLength,
                        seriesRect.centerX() + (mTooltipInfo.mLabelRect.width() / 2), seriesRect.bottom + mPointerLength + (mTooltipInfo.mLabelRect.height()));
            }

            if (mTooltipInfo.mLabelRect.top < seriesBounds.top) {
                mActualPosition = ChartElementPosition.Bottom;
                mTooltipInfo.mLabelRect.set(seriesRect.centerX() - (mTooltipInfo.mLabelRect.width() / 2), seriesRect.bottom + mPointerLength,
                        seriesRect.centerX() + (mTooltipInfo.mLabelRect.width() / 2), seriesRect.bottom + mPointerLength + (mTooltipInfo.mLabelRect.height()));
            }

            if (mTooltipInfo.mLabelRect.bottom > seriesBounds.bottom) {
                mActualPosition = ChartElementPosition.Top;
                mTooltipInfo.mLabelRect.set(seriesRect.centerX() - (mTooltipInfo.mLabelRect.width() / 2), seriesRect.top - mPointerLength - (mTooltipInfo.mLabelRect.height()),
                        seriesRect.centerX() + (mTooltipInfo.mLabelRect.width() / 2), seriesRect.top - mPointerLength);
            }
        } else {
            // A non-transposed label that crosses the top or bottom moves to the right of the plot
            // area, aligned with that edge. One that crosses a side is pulled back inside by the
            // pointer length.
            if (mTooltipInfo.mLabelRect.top < seriesBounds.top) {
                mActualPosition = ChartElementPosition.Right;
                mTooltipInfo.mLabelRect.set(seriesBounds.right + mPointerLength + offset, seriesBounds.top,
                        seriesBounds.right + (mTooltipInfo.mLabelRect.width()) + mPointerLength + offset, seriesBounds.top + (mTooltipInfo.mLabelRect.height()));
            }

            if (mTooltipInfo.mLabelRect.bottom > seriesBounds.bottom) {
                mActualPosition = ChartElementPosition.Right;
                mTooltipInfo.mLabelRect.set(seriesBounds.right + mPointerLength + offset, seriesBounds.bottom,
                        seriesBounds.right + (mTooltipInfo.mLabelRect.width()) + mPointerLength + offset, seriesBounds.bottom + (mTooltipInfo.mLabelRect.height()));
            }

            if (mTooltipInfo.mLabelRect.right > seriesBounds.right) {
                mTooltipInfo.mLabelRect.set(seriesBounds.right - (mTooltipInfo.mLabelRect.width()) - mPointerLength, mTooltipInfo.mLabelRect.top,
                        seriesBounds.right - mPointerLength, mTooltipInfo.mLabelRect.bottom);
            }

            if (mTooltipInfo.mLabelRect.left < seriesBounds.left) {
                mTooltipInfo.mLabelRect.set(seriesBounds.left + mPointerLength, mTooltipInfo.mLabelRect.top, seriesBounds.left + (mTooltipInfo.mLabelRect.width()) + mPointerLength, mTooltipInfo.mLabelRect.bottom);
            }
        }

        // While the element is at least partly in the plot, the label is set beside it on the
        // current side. Transposed series use above or below, others right or left.
        if (seriesBounds.contains(seriesRect) || seriesBounds.intersect(seriesRect)) {
            if (mTooltipInfo.mSeries.isActualTransposed()) {
                if (mActualPosition == ChartElementPosition.Top) {
                    mTooltipInfo.mLabelRect.set(seriesRect.centerX() - (mTooltipInfo.mLabelRect.width() / 2), seriesRect.top - mPointerLength - (mTooltipInfo.mLabelRect.height()),
                            seriesRect.centerX() + (mTooltipInfo.mLabelRect.width() / 2), seriesRect.top - mPointerLength);
                } else if (mActualPosition == ChartElementPosition.Bottom) {
                    mTooltipInfo.mLabelRect.set(seriesRect.centerX() - (mTooltipInfo.mLabelRect.width() / 2), seriesRect.bottom + mPointerLength,
                            seriesRect.centerX() + (mTooltipInfo.mLabelRect.width() / 2), seriesRect.bottom + mPointerLength + (mTooltipInfo.mLabelRect.height()));
                }
            } else {
                if (mActualPosition == ChartElementPosition.Right) {
                    mTooltipInfo.mLabelRect.set((seriesRect.right + mPointerLength + offset), mTooltipInfo.mLabelRect.top,
                            (seriesRect.right + mPointerLength + (mTooltipInfo.mLabelRect.width()) + offset), mTooltipInfo.mLabelRect.bottom);
                } else if (mActualPosition == ChartElementPosition.Left) {
                    mTooltipInfo.mLabelRect.set((seriesRect.left - (mPointerLength) - (mTooltipInfo.mLabelRect.width()) - offset), mTooltipInfo.mLabelRect.top,
                            (seriesRect.left - mPointerLength - offset), mTooltipInfo.mLabelRect.bottom);
                }
            }
        }

        // Non-transposed labels are then clamped vertically into the bounds. A label still past
        // the right edge goes to the element's left, and one past the left edge goes to its right.
        if (!mTooltipInfo.mSeries.isActualTransposed()) {
            if (mTooltipInfo.mLabelRect.top < seriesBounds.top) {
                mTooltipInfo.mLabelRect.set(mTooltipInfo.mLabelRect.left, seriesBounds.top, mTooltipInfo.mLabelRect.right, seriesBounds.top + (mTooltipInfo.mLabelRect.height()));
            }

            if (mTooltipInfo.mLabelRect.bottom > seriesBounds.bottom) {
                mTooltipInfo.mLabelRect.set(mTooltipInfo.mLabelRect.left, seriesBounds.bottom - (mTooltipInfo.mLabelRect.height()), mTooltipInfo.mLabelRect.right, seriesBounds.bottom);
            }

            if (mTooltipInfo.mLabelRect.right > seriesBounds.right) {
                mActualPosition = ChartElementPosition.Left;
                mTooltipInfo.mLabelRect.set((seriesRect.left - (mTooltipInfo.mLabelRect.width()) - mPointerLength - offset), mTooltipInfo.mLabelRect.top,
                        (seriesRect.left - mPointerLength - offset), mTooltipInfo.mLabelRect.bottom);
            }

            if (mTooltipInfo.mLabelRect.left < seriesBounds.left) {
                mActualPosition = ChartElementPosition.Right;
                mTooltipInfo.mLabelRect.set(seriesRect.right + mPointerLength + offset, mTooltipInfo.mLabelRect.top,
                        seriesRect.right + (mTooltipInfo.mLabelRect.width()) + mPointerLength + offset, mTooltipInfo.mLabelRect.bottom);
            }
        }

        // Right and Left tooltips point at the element's side, near its top: an element with right
        // 200 and top 50 and a 10 px gap anchors at (210, 70). Top and Bottom keep the earlier
        // anchor.
        if (mActualPosition == ChartElementPosition.Right) {
            mTooltipInfo.mXPosition = seriesRect.right + offset;
            mTooltipInfo.mYPosition = seriesRect.top + offset * 2;
        } else if (mActualPosition == ChartElementPosition.Left) {
            mTooltipInfo.mXPosition = seriesRect.left - offset;
            mTooltipInfo.mYPosition = seriesRect.top + offset * 2;
        }
    }

    private void animationStart(View view) {
        // Skipped while an animation is attached, so an animation already running is not
        // restarted. The None type starts nothing.
        if (view.getAnimation() == null) {
            if (getAnimationType() == TooltipAnimation.Fade)
                view.startAnimation(AnimationUtils.loadAnimation(sfChart.getContext(), R.anim.fadein));
            else if (getAnimationType() == TooltipAnimation.Pop)
                view.startAnimation(AnimationUtils.loadAnimation(sfChart.getContext(), R.anim.scale_in));
        }
    }

    private void animationEnd(final View view) {
        // The exit animation is picked by type. hide does not call this for None, so an animation
        // is normally attached when the check below runs.
        if (getAnimationType() == TooltipAnimation.Fade)
            view.startAnimation(AnimationUtils.loadAnimation(sfChart.getContext(), R.anim.fadeout));
        else if (getAnimationType() == TooltipAnimation.Pop)
            view.startAnimation(AnimationUtils.loadAnimation(sfChart.getContext(), R.anim.scale_out));

        if (view.getAnimation() != null)
            mAnimationHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Removes the animated view; a tooltip shown during the exit animation stays.
                    sfChart.mRootLayout.removeView(view);
                    if (view instanceof TooltipView)
                        sfChart.raiseOnTooltipDismissListener((TooltipView) view);
                    // show replaces mTooltipView when a new tooltip appears during the exit, so
                    // the state is reset only when the animated view is still the current one.
                    if (mTooltipView != view) return;
                    mTooltipView = null;
                    mTooltipInfo = null;
                    mUpdateTooltipPosition = false;
                    mIsTooltipActivate = false;
                }
            }, view.getAnimation().getDuration());
    }
}
