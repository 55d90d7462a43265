package com.evdevex.charts;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * A set of measures to determine the location of each <b>funnel</b>.
 */
public class FunnelSegment extends TriangularSegment {

    float mMinimumWidth;
    float mActualHeight;

    float mExplodeOffset;
    /**
     * Specifies the top position of the segment.
     *
     * @hide
     */
    float mTop;
    /**
     * Specifies the bottom position of the segment.
     *
     * @hide
     */
    float mBottom;
    /**
     * Specifies the top radius of the segment.
     *
     * @hide
     */
    float mTopRadius;
    /**
     * Specifies the bottom radius of the segment.
     *
     * @hide
     */
    float mBottomRadius;
    /**
     * Specifies the x position of the segment label.
     *
     * @hide
     */
    float mLabelX;
    /**
     * Specifies the y position of the segment label.
     *
     * @hide
     */
    float mLabelY;
    /**
     * Specifies the bottom y position of the segment.
     *
     * @hide
     */
    float mWidthLabelBottomY;

    /**
     * Method to set the data for funnel segments.
     *
     * @param top          Position of the top edge of the segment.
     * @param height       Height of the segment.
     * @param explodeOffset Represents the offset , which is used to explode the funnel segment while slicing.
     * @param widthMinimum Represents the minimum width of the funnel.
     */
    public void setData(float top, float height, float explodeOffset, float widthMinimum) {
        // mTop and mBottom are fractions of the layout height. The radii are half of those
        // fractions, so a segment at 0.2 gives a top radius of 0.1 of the width inset on each
        // side.
        mTop = top;
        mBottom = top + height;
        float value = top;
        mTopRadius = value / 2;
        mBottomRadius = (top + height) / 2;


        this.mExplodeOffset = explodeOffset;
        this.mMinimumWidth = widthMinimum;
    }

    /**
     * Occurs when funnel segments area layout.
     * On layout - calculates the segment path and its width,height,x and y values.
     */
    @Override
    public void onLayout() {
        // Only the exploded segment is shifted right by the density-scaled explode offset.
        int explodeIndex = mSeries.mExplodeIndex;
        int i = mSeries.mChartSegments.indexOf(this);

        Size availableSize = mSeries.mArea.mAvailableSize;
        float width = availableSize.mWidth;
        float height = availableSize.mHeight;

        RectF layoutRect = new RectF(0, 0, width, height);

        if (i == explodeIndex) {
            float x = mSeries.mExplodeOffset * SfChart.DENSITY;
            layoutRect.offset(x, 0);
        }

        // Example: a 60 px minimum on a 600 px width gives 0.1, so radiusOfMinWidth is 0.45 and
        // the narrowest point leaves 10% of the width.
        float minimumWidthPercent = mMinimumWidth / layoutRect.width();
        float radiusOfMinWidth = 0.5f * (1 - minimumWidthPercent);

        float bottomRadius = mBottomRadius;
        float topRadius = mTopRadius;

        // A third point exists when the minimum-width limit falls inside the segment, where its
        // edges change from a slanted line to a vertical one.
        Boolean hasThirdPoint = (topRadius >= radiusOfMinWidth ^ bottomRadius > radiusOfMinWidth);

        // If both radii are equal, this divides by zero; it is only used when hasThirdPoint is
        // true.
        float thirdPointHeight = (mBottom - mTop) * radiusOfMinWidth / (bottomRadius - topRadius);

        // Capping the insets at radiusOfMinWidth keeps the funnel from becoming narrower than the
        // minimum width.
        float topRatio = Math.min(topRadius, radiusOfMinWidth);
        float bottomRatio = Math.min(bottomRadius, radiusOfMinWidth);

        path = new Path();

        // top-left point
        path.moveTo(layoutRect.left + layoutRect.width() * topRatio, layoutRect.top + mTop * layoutRect.height());

        // top-right point
        path.lineTo(layoutRect.left + (1 - topRatio) * layoutRect.width(), layoutRect.top + mTop * layoutRect.height());

        if (hasThirdPoint) {
            // middle-right point
            path.lineTo(layoutRect.left + (1 - radiusOfMinWidth) * layoutRect.width(), layoutRect.top + layoutRect.height() * thirdPointHeight);
        }

        // bottom-right point
        path.lineTo(layoutRect.left + (1 - bottomRatio) * layoutRect.width(), layoutRect.top + mBottom * layoutRect.height());

        // bottom-left point
        path.lineTo(layoutRect.left + layoutRect.width() * bottomRatio, layoutRect.top + mBottom * layoutRect.height());

        if (hasThirdPoint) {
            // middle-left point
            path.lineTo(layoutRect.left + layoutRect.width() * radiusOfMinWidth, layoutRect.top + layoutRect.height() * thirdPointHeight);
        }

        path.close();

        mLabelX = layoutRect.left + layoutRect.width() / 2f;
        mLabelY = layoutRect.top + layoutRect.height() * ((mTop + mBottom) / 2f);

        RectF rect = mSeries.mArea.getSeriesBounds();
        tooltipX = mLabelX + rect.left;
        // The tooltip anchors at the segment's top centre in chart coordinates, offset by the
        // series bounds.
        tooltipY = layoutRect.top + layoutRect.height() * mTop + rect.top;

        // This is half the pixel height; the label offsets use it to move from the centre to an
        // edge.
        mActualHeight = layoutRect.height() * (mBottom - mTop) / 2;

        mWidthLabelBottomY = layoutRect.top + layoutRect.height() * mBottom;
    }

    /**
     * Hit tests the segment at the given position.
     *
     * @param x x-coordinate of the touch.
     * @param y y-coordinate of the touch.
     * @return Index of the hit tested segment.
     */
    protected int hitTest(float x, float y) {
        // The region is clipped to the path's rounded-down integer bounds; touch coordinates are
        // truncated the same way.
        RectF bound = new RectF();
        path.computeBounds(bound, true);
        Region region = new Region();
        region.setPath(
                path, new Region((int) bound.left, (int) bound.top, (int) bound.right,
                        (int) bound.bottom));

        if (region.contains((int) x, (int) y)) {
            return mSeries.getChartSegments().indexOf(this);
        } else {
            return -1;
        }
    }
}
