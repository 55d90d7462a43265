/*
 * Lays out cartesian axes around the plot area. measure sorts the chart's axes into vertical and
 * horizontal lists and measures them repeatedly to settle how much of each side they take. It
 * stores the remaining rectangle as the series clip rect, passes the side thicknesses to the
 * chart, and then places each axis in its own arrange rect. onDraw later draws every axis renderer
 * in that rect's coordinates. mArea must be set before measure, which reads it without a null
 * check.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.utils.ChartLayoutUtils;

import java.util.ArrayList;

public class ChartCartesianAxisLayout implements AxisLayout {
    
    /**
     * Summed thickness of the axes on each side, in pixels, where the first axis on a side counts
     * without its inside padding.
     */
    private float mTop;
    private float mLeft;
    private float mRight;
    private float mBottom;
    
    /**
     * One entry per axis on that side, in the order the axes appear in the chart.
     */
    private ArrayList<Float> mLeftSizes;
    private ArrayList<Float> mTopSizes;
    private ArrayList<Float> mRightSizes;
    private ArrayList<Float> mBottomSizes;
    
    SfChart mArea;
    
    ArrayList<ChartAxis> mVerticalAxis;
    ArrayList<ChartAxis> mHorizontalAxis;
    
    public ChartCartesianAxisLayout () {
        init();
    }
    
    final void init () {
        mLeftSizes = new ArrayList<Float>();
        mTopSizes = new ArrayList<Float>();
        mRightSizes = new ArrayList<Float>();
        mBottomSizes = new ArrayList<Float>();
        mVerticalAxis = new ArrayList<ChartAxis>();
        mHorizontalAxis = new ArrayList<ChartAxis>();
    }
    
    @Override
    public Size measure (Size size) {
        mLeft = mTop = mRight = mBottom = 0;
        mVerticalAxis.clear();
        mHorizontalAxis.clear();
        
        for (ChartAxis axis : mArea.mAxes) {
            if (axis.mOrientation == Orientation.Vertical)
                mVerticalAxis.add(axis);
            else
                mHorizontalAxis.add(axis);
        }
        
        // The top and bottom lists must start empty, because measureAxis adds them into its first
        // pass before it measures any horizontal axis.
        mLeftSizes.clear();
        mRightSizes.clear();
        mTopSizes.clear();
        mBottomSizes.clear();
        
        mArea.mSeriesClipRect = measureAxis(size);
        mArea.setAxisThickness(mLeft, mTop, mRight, mBottom);
        
        updateArrangeRect (size);
        return null;
    }
    
    /**
     * Places axes outward from the plot area. Left axes stack leftward from mLeft and top axes
     * upward from mTop, and the first one on each side is sized without its inside padding. Right
     * axes stack rightward from the width minus mRight, and bottom axes downward from the height
     * minus mBottom; the first one keeps its full size but moves into the plot by its inside
     * padding. For a width of 400 and a first right axis 40 wide with padding 5, mRight is 35, so
     * its rect runs from 360 to 400.
     */
    private void updateArrangeRect (Size size) {
        if (size != null) {
            float rightEndPos = size.mWidth - mRight;
            float leftEndPos = mLeft;
            float bottomEndPos = size.mHeight - mBottom;
            float topEndPos = mTop;
            boolean isFirstLeft = true, isFirstTop = true, isFirstRight = true, isFistBottom = true;
            
            float width = 0, height = 0;
            
            // Vertical axes all start at mTop and horizontal ones at mLeft, each sized by its own
            // desired size.
            for (ChartAxis axis : mVerticalAxis) {
                if (axis.mOpposedPosition) {
                    rightEndPos -= isFirstRight ? axis.mInsidePadding : 0;
                    width = axis.mComputedDesiredSize.mWidth;
                    height = axis.mComputedDesiredSize.mHeight;
                    
                    axis.setArrangeRect(new RectF(rightEndPos, mTop, width + rightEndPos , mTop + height));
                    rightEndPos += width;
                    isFirstRight = false;
                } else {
                    width = isFirstLeft ? axis.mComputedDesiredSize.mWidth - axis.mInsidePadding : axis.mComputedDesiredSize.mWidth;
                    height = axis.mComputedDesiredSize.mHeight;
                    leftEndPos -= width;
                    axis.setArrangeRect(new RectF(leftEndPos,mTop,width + leftEndPos, mTop + height));
                    isFirstLeft = false;
                }
            }
            
            for (ChartAxis axis : mHorizontalAxis) {
                if (axis.mOpposedPosition) {
                    width = axis.mComputedDesiredSize.mWidth;
                    height = isFirstTop ? axis.mComputedDesiredSize.mHeight - axis.mInsidePadding
                            : axis.mComputedDesiredSize.mHeight;
                    topEndPos -= height;
                    axis.setArrangeRect(new RectF(mLeft,
                            topEndPos,
                            mLeft + width,
                            topEndPos + height));
                    isFirstTop = false;
                } else {
                    bottomEndPos -= isFistBottom ? axis.mInsidePadding : 0;
                    width = axis.mComputedDesiredSize.mWidth;
                    height = axis.mComputedDesiredSize.mHeight;
                    axis.setArrangeRect(new RectF(mLeft,
                            bottomEndPos,
                            mLeft + width,
                            bottomEndPos + height));
                    bottomEndPos += height;
                    isFistBottom = false;
                }
                
            }
        }
    }
    
    /**
     * Repeats passes until the plot width, or the plot height after a horizontal remeasure, stays
     * within half a pixel of the previous value. For 400 by 300 with a left axis 40 wide and a
     * bottom axis 30 high, pass one gives 360 by 300. Measuring the bottom axis at width 360 then
     * gives 360 by 270, a height change of 30, so pass two remeasures the left axis at height 270.
     * If that axis stays 40 wide, the loop ends at 360 by 270.
     */
    private RectF measureAxis (Size size) {
        boolean relayout = true, firstLayout = true;
        RectF series = null;
        
        if (size != null) {
            series = new RectF(0, 0, size.mWidth, size.mHeight);
            while (relayout) {
                // Only the left and right lists are cleared here. Top and bottom keep the previous
                // pass's sizes, so the width check uses the current horizontal thickness.
                mLeft = mRight = mBottom = mTop = 0;
                relayout = false;
                mLeftSizes.clear();
                mRightSizes.clear();
                
                measureVerticalAxis(mVerticalAxis, new Size(size.mWidth, series.height()),
                        mLeftSizes, mRightSizes);
                
                for (float widths : mLeftSizes)
                    mLeft += widths;
                for (float widths : mRightSizes)
                    mRight += widths;
                
                if (mTopSizes.size() > 0)
                    for (float widths : mTopSizes) {
                        mTop += widths;
                    }
                
                if (mBottomSizes.size() > 0)
                    for (float widths : mBottomSizes) {
                        mBottom += widths;
                    }
                
                RectF seriesRect = ChartLayoutUtils.subtractThickness(new RectF(0, 0, size.mWidth, size.mHeight), mLeft, mTop, mRight, mBottom);
                // Horizontal axes are remeasured on the first pass and whenever the plot width
                // moved by more than half a pixel. Otherwise the previous top and bottom sizes
                // stand, and relayout stays false, so the loop ends.
                if (Math.abs(series.width() - seriesRect.width()) > 0.5 || firstLayout) {
                    mTopSizes.clear();
                    mBottomSizes.clear();
                    
                    series =  seriesRect;
                    
                    measureHorizontalAxis(mHorizontalAxis, new Size(series.width(), size.mHeight),
                            mTopSizes, mBottomSizes);
                    // Reset before summing, since mTop and mBottom still hold the sums from before
                    // the remeasure.
                    mBottom = mTop = 0;
                    for (float breadths : mTopSizes)
                        mTop += breadths;
                    for (float breadths : mBottomSizes)
                        mBottom += breadths;
                    
                    seriesRect = ChartLayoutUtils.subtractThickness(new RectF(0, 0, size.mWidth, size.mHeight), mLeft, mTop, mRight, mBottom);
                    // A height change means the vertical axes were measured against the wrong
                    // height, so another pass runs.
                    if(Math.abs(series.height() - seriesRect.height()) > 0.5)
                        relayout = true;
                    else
                        relayout = false;
                    series = seriesRect;
                }
                firstLayout = false;
            }
        }
        // Null when size is null.
        return series;
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        if (mArea != null) {
            for (ChartAxis axis : mArea.mAxes) {
                RectF rect = axis.mArrangeRect;
                if (rect != null) {
                    // Saving and restoring around each translate keeps the offsets from
                    // accumulating across axes. Axes with no arrange rect are skipped.
                    canvas.save();
                    canvas.translate(rect.left, rect.top);
                    if (axis.mAxisRenderer != null)
                        axis.mAxisRenderer.onDraw(canvas);
                    canvas.restore();
                }
            }
        }
    }
    
    /**
     * Computes each axis's desired size against the given size. Its height goes to the top list
     * for opposed axes and to the bottom list otherwise, and only the first axis on each side
     * loses its inside padding.
     */
    private final void measureHorizontalAxis(ArrayList<ChartAxis> axes, Size size, ArrayList<Float> top, ArrayList<Float> bottom) {
        boolean isFirstTop = true, isFirstBottom = true;
        for (ChartAxis axis : axes) {
            axis.computeDesiredSize(size);
            if (axis.mOpposedPosition) {
                float height = isFirstTop ? axis.mComputedDesiredSize.mHeight - axis.mInsidePadding
                        : axis.mComputedDesiredSize.mHeight;
                top.add(height);
                isFirstTop = false;
            } else {
                float height = isFirstBottom ? axis.mComputedDesiredSize.mHeight - axis.mInsidePadding
                        :   axis.mComputedDesiredSize.mHeight;
                bottom.add(height);
                isFirstBottom = false;
            }
        }
    }
    
    /**
     * Works like measureHorizontalAxis but uses widths, adding opposed axes to the right list and
     * the rest to the left list.
     */
    private final void measureVerticalAxis(ArrayList<ChartAxis> axes, Size size, ArrayList<Float> left, ArrayList<Float> right) {
        boolean isFirstLeft = true, isFirstRight = true;
        for (ChartAxis axis : axes) {
            axis.computeDesiredSize(size);
            if (axis.mOpposedPosition) {
                float width = isFirstRight ? axis.mComputedDesiredSize.mWidth - axis.mInsidePadding 
                        : axis.mComputedDesiredSize.mWidth;
                right.add(width);
                isFirstRight = false;
            } else {
                float width = isFirstLeft ? axis.mComputedDesiredSize.mWidth - axis.mInsidePadding
                        :   axis.mComputedDesiredSize.mWidth;
                left.add(width);
                isFirstLeft = false;
            }
        }
    }

}
