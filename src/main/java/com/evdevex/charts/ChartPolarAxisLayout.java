/*
 * Lays out a polar chart. The non-vertical axis becomes the primary axis, drawn as spokes and
 * labels around a circle, and the vertical axis becomes the secondary axis, whose length sets the
 * circle's radius. measure must run before onDraw: it picks the two axes from the chart's axis
 * list, sizes them, stores the circle center and clip rectangle on the chart, and sets the arrange
 * rectangles that onDraw translates into. Within measure the horizontal axis is measured first, so
 * its visible labels exist when the room for labels is taken out of the vertical axis's space.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.evdevex.charts.enums.Orientation;

import java.util.Collections;

class ChartPolarAxisLayout implements AxisLayout {
    /**
     * Contains the instance of Primary axis.
     */
    private ChartAxis mPrimaryAxis;

    /**
     * Contains the instance of Secondary axis.
     */
    private ChartAxis mSecondaryAxis;

    /**
     * Contains the instance of SfChart.
     */
    SfChart mArea;

    /**
     * Contains the value that represents the Right side of the axis thickness.
     */
    private float mRight;

    /**
     * Contains the value that represents the Left side of the axis thickness.
     */
    private float mLeft;

    /**
     * Draws the circular primary axis; it is given the chart in onDraw just before each draw.
     */
    ChartPolarAxisRenderer mPolarAxisRenderer;


    public ChartPolarAxisLayout() {
        mPolarAxisRenderer = new ChartPolarAxisRenderer();
    }

    @Override
    public Size measure(Size availableSize) {

        //The thickness of each side of the axis
        float top = 0.0f;
        // Only the left thickness can become nonzero. Top, right and bottom stay at zero and are
        // passed to setAxisThickness as zero.
        float right = mRight = 0.0f;
        float bottom = 0.0f;

        mLeft = 0.0f;

        mArea.polarAxisCenter = new PointF(availableSize.getWidth() / 2, availableSize.getHeight() / 2);
        mArea.mSeriesClipRect = new RectF(0, 0, availableSize.mWidth, availableSize.mHeight);

        //Get the primary and the secondary axis.

        for (ChartAxis axis : mArea.mAxes) {
            // With several axes of one orientation, the last one in mAxes wins, because each match
            // overwrites the field.
            if (axis.mOrientation == Orientation.Vertical) {
                mSecondaryAxis = axis;

            } else {
                mPrimaryAxis = axis;
            }
        }

        //Measure the horizontal axis.
        measureHorizontalAxis(availableSize);

        //Compute the maximum label size.
        Size maximumLabelSize = ComputeMaximumLabelSize();

        // Twice the widest and twice the tallest label are taken away so that labels fit on both
        // sides of the circle. For example, a 400x300 area with labels at most 50x20 leaves
        // 300x260 for the vertical axis.
        Size verticalAxisSize = new Size(availableSize.getWidth() - (maximumLabelSize.getWidth() * 2), availableSize.getHeight() - (maximumLabelSize.getHeight() * 2));

        //Measure the vertical axis.
        measureVerticalAxis(verticalAxisSize);

        // measureVerticalAxis resets mLeft, so the padding is added only after it returns.
        mLeft += mSecondaryAxis.mInsidePadding;


        mArea.setAxisThickness(mLeft, top, right, bottom);
        updateArrangeRect(availableSize);

        return null;
    }

    /**
     * Used to compute the Maximum Label Size.
     *
     * @return A Size that contains the maximum label size.
     */
    Size ComputeMaximumLabelSize() {
        // Each label's footprint is its text size plus the major tick size, twice the axis line's
        // stroke width, and the label margins on that axis. Width and height maxima are taken
        // separately, so they may come from different labels. With no visible labels the result is
        // 0x0.
        float maximumLabelWidth = 0.0f;
        float maximumLabelHeight = 0.0f;

        for (int i = 0; i < mArea.mPrimaryAxis.getVisibleLabels().size(); i++) {
            Size labelSize = mArea.mPrimaryAxis.getLabelStyle().measureLabel((String) mArea.mPrimaryAxis.getVisibleLabels().get(i).getLabelContent());
            maximumLabelWidth = Math.max(labelSize.getWidth() + mArea.mPrimaryAxis.getMajorTickStyle().getTickSize() + (mPrimaryAxis.getLineStyle().getStrokeWidth() * 2)
                    + mArea.mPrimaryAxis.getLabelStyle().getMarginLeft() + mArea.mPrimaryAxis.getLabelStyle().getMarginRight(), maximumLabelWidth);
            maximumLabelHeight = Math.max(labelSize.getHeight() + mPrimaryAxis.getMajorTickStyle().getTickSize() + (mArea.mPrimaryAxis.getLineStyle().getStrokeWidth() * 2)
                    + mArea.mPrimaryAxis.getLabelStyle().getMarginTop() + mArea.mPrimaryAxis.getLabelStyle().getMarginBottom(), maximumLabelHeight);
        }

        Size maxSize = new Size(maximumLabelWidth, maximumLabelHeight);
        return maxSize;
    }

    void measureHorizontalAxis(Size availableSize) {
        mPrimaryAxis.computeDesiredSize(availableSize);

        if (mPrimaryAxis.isInversed()) {
            // Reverses the label list in place after computeDesiredSize. The renderer pairs spoke
            // i with label i, so it then walks the labels in reverse order.
            Collections.reverse(mPrimaryAxis.getVisibleLabels());
        }
    }

    void measureVerticalAxis(Size availableSize) {

        float radius;
        // Half the shorter side is used for both the radius and the other dimension: 300x260 gives
        // 130 for each.
        if (availableSize.getHeight() > availableSize.getWidth())
            radius = availableSize.getWidth() / 2;
        else
            radius = availableSize.getHeight() / 2;
        mLeft = mRight = 0.0f;

        float centerY;
        if (availableSize.getHeight() > availableSize.getWidth())
            centerY = availableSize.getWidth() / 2;
        else
            centerY = availableSize.getHeight() / 2;

        Size polarVerticalAxisSize = new Size(centerY, radius);
        mSecondaryAxis.computeDesiredSize(polarVerticalAxisSize);
        // Only an axis that is not opposed adds its width to mLeft, which later moves the axis to
        // the left of the center.
        if (!mSecondaryAxis.isOpposedPosition())
            mLeft += mSecondaryAxis.mComputedDesiredSize.mWidth;
    }


    @Override
    public void onDraw(Canvas canvas) {
        for (ChartAxis chartAxis : mArea.mAxes) {
            if (chartAxis.mOrientation == Orientation.Vertical) {
                //Draw the secondary axis.
                canvas.save();
                // The translation puts the axis renderer's origin at the arrange rectangle's
                // corner. Save and restore keep the translation from affecting later drawing.
                canvas.translate(mSecondaryAxis.mArrangeRect.left, mSecondaryAxis.mArrangeRect.top);
                mSecondaryAxis.mAxisRenderer.onDraw(canvas);
                canvas.restore();
            } else {

                // The renderer reads the secondary axis size from the chart, so the chart is
                // assigned before every draw.
                mPolarAxisRenderer.mArea = mArea;
                mPolarAxisRenderer.onDraw(canvas, mPrimaryAxis);
            }
        }
    }

    private void updateArrangeRect(Size availableSize) {
        //Arranging the primary axis.
        mPrimaryAxis.setArrangeRect(new RectF(0, 0, availableSize.getWidth(), availableSize.getHeight()));

        //Arranging secondary axis on the left side.
        Size secondaryAxisSize = mSecondaryAxis.mComputedDesiredSize;
        // The secondary axis ends at the vertical center and rises by its desired height, with its
        // left edge mLeft to the left of the horizontal center. For example, 400x300, mLeft 30 and
        // a 30x130 size give (170, 20, 200, 150).
        mSecondaryAxis.setArrangeRect(new RectF(availableSize.getWidth() / 2 - mLeft, availableSize.getHeight() / 2 - secondaryAxisSize.getHeight(),
                availableSize.getWidth() / 2 - mLeft + secondaryAxisSize.getWidth(), availableSize.getHeight() / 2));
    }
}
