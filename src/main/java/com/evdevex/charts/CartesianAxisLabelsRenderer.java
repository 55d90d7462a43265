package com.evdevex.charts;

import android.graphics.Canvas;

import com.evdevex.charts.enums.AxisElementPosition;

/**
 * The labels band of a cartesian axis; it measures and draws through the axis label layout of the
 * axis orientation.
 */
class CartesianAxisLabelsRenderer extends LayoutCalculator {

    private AxisLabelLayout mLabelLayout;

    CartesianAxisLabelsRenderer(ChartAxis axis) {
        super(axis);
    }

    @Override
    Size measure(Size availableSize) {
        mLabelLayout = AxisLabelLayout.createAxisLayout(mAxis);
        mDesiredSize = mLabelLayout.measure(availableSize);
        return mDesiredSize;
    }

    @Override
    void onDraw(Canvas canvas) {
        if (mLabelLayout != null) {
            mLabelLayout.onDraw(canvas, mDesiredSize);
        }
    }

    @Override
    boolean isInside() {
        return mAxis.mLabelStyle.labelsPosition == AxisElementPosition.Inside;
    }
}
