package com.evdevex.charts;

import android.graphics.Canvas;

import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;

/**
 * Measures and draws one cartesian axis as bands laid side by side across it: its line and ticks
 * next to the series edge, then its labels, each on the inside or the outside of that edge, and
 * its title outermost. The thickness of the inside bands becomes the axis inside padding.
 */
class ChartCartesianAxisRenderer {

    final ArrayList<LayoutCalculator> mLayoutCalculators = new ArrayList<>();

    private final ChartAxis mAxis;

    private Size mTitleSize;

    private Size mArrangeSize;

    ChartCartesianAxisRenderer(ChartAxis axis) {
        mAxis = axis;
    }

    private boolean isHorizontal() {
        return mAxis.mOrientation == Orientation.Horizontal;
    }

    Size computeSize(Size availableSize) {
        float thickness = 0;
        for (LayoutCalculator calculator : mLayoutCalculators) {
            calculator.measure(availableSize);
            thickness += calculator.getThickness();
            if (calculator.isInside()) {
                mAxis.mInsidePadding += calculator.getThickness();
            }
        }
        mTitleSize = null;
        if (mAxis.mTitle != null && mAxis.mTitle.getText().length() > 0) {
            mTitleSize = mAxis.mTitle.measureLabel(mAxis.mTitle.getText());
            thickness += mTitleSize.mHeight;
        }
        return isHorizontal() ? new Size(availableSize.mWidth, thickness)
                : new Size(thickness, availableSize.mHeight);
    }

    void layout(Size size) {
        mArrangeSize = size;
    }

    void onDraw(Canvas canvas) {
        if (mArrangeSize == null) {
            return;
        }
        boolean horizontal = isHorizontal();
        float total = horizontal ? mAxis.mComputedDesiredSize.mHeight : mAxis.mComputedDesiredSize.mWidth;
        float insidePadding = mAxis.mInsidePadding;
        // Bottom and right axes grow away from the series toward larger coordinates.
        boolean outwardPositive = horizontal != mAxis.mOpposedPosition;
        float edge = outwardPositive ? insidePadding : total - insidePadding;
        float outside = edge;
        float inside = edge;
        // The last band (line and ticks) lies next to the series edge, the labels beyond it.
        for (int i = mLayoutCalculators.size() - 1; i >= 0; i--) {
            LayoutCalculator calculator = mLayoutCalculators.get(i);
            float thickness = calculator.getThickness();
            float start;
            if (calculator.isInside() != outwardPositive) {
                start = calculator.isInside() ? inside : outside;
                if (calculator.isInside()) inside += thickness; else outside += thickness;
            } else {
                if (calculator.isInside()) inside -= thickness; else outside -= thickness;
                start = calculator.isInside() ? inside : outside;
            }
            canvas.save();
            if (horizontal) {
                canvas.translate(0, start);
            } else {
                canvas.translate(start, 0);
            }
            calculator.onDraw(canvas);
            canvas.restore();
        }
        if (mTitleSize != null) {
            float titleCenter = outwardPositive ? outside + mTitleSize.mHeight / 2 : outside - mTitleSize.mHeight / 2;
            float length = horizontal ? mArrangeSize.mWidth : mArrangeSize.mHeight;
            canvas.save();
            if (horizontal) {
                canvas.translate(length / 2, titleCenter);
            } else {
                canvas.translate(titleCenter, length / 2);
                canvas.rotate(-90);
            }
            mAxis.mTitle.drawLabel(canvas, mAxis.mTitle.getText(), 0, 0);
            canvas.restore();
        }
    }
}
