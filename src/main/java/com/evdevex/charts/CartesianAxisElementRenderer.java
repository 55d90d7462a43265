/*
 * Works out the thickness of an axis's line-and-ticks band and draws the line and ticks in it.
 * measure adds the scaled line width to the scaled major tick size, when major ticks are drawn,
 * and stores the result as the desired size. onDraw then uses getThickness, the axis orientation,
 * its opposed position and the tick position to choose which edge of the band holds the line. From
 * that edge, drawTicks runs each major tick and, for range axes, each minor tick toward the other
 * edge.
 */
package com.evdevex.charts;

import android.graphics.Canvas;

import com.evdevex.charts.enums.AxisElementPosition;
import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;

/**
 * The band of a cartesian axis that holds its line and its major and minor ticks. The line lies
 * on the edge of the band next to the series; the ticks reach away from it.
 */
class CartesianAxisElementRenderer extends LayoutCalculator {

    CartesianAxisElementRenderer(ChartAxis axis) {
        super(axis);
    }

    @Override
    Size measure(Size availableSize) {
        // Sizes are in pixels: a line width of 1 and a tick size of 6 at density 2 give a
        // thickness of 2 + 12 = 14.
        float thickness = mAxis.mLineStyle.getStrokeWidth() * SfChart.DENSITY;
        if (mAxis.mMajorTickStyle.canDraw()) {
            thickness += mAxis.mMajorTickStyle.getTickSize() * SfChart.DENSITY;
        }
        mDesiredSize = mAxis.mOrientation == Orientation.Horizontal
                ? new Size(availableSize.mWidth, thickness) : new Size(thickness, availableSize.mHeight);
        return mDesiredSize;
    }

    @Override
    boolean isInside() {
        return mAxis.tickPosition == AxisElementPosition.Inside;
    }

    /**
     * @return True when the series edge is the band's bottom or right edge rather than its top or
     * left.
     */
    private boolean isEdgeAtEnd() {
        // The band's line edge moves to the other side when exactly one of opposed position and
        // inside ticks holds; horizontal and vertical axes start from opposite sides.
        boolean flipped = mAxis.mOpposedPosition != isInside();
        return mAxis.mOrientation == Orientation.Horizontal ? flipped : !flipped;
    }

    @Override
    void onDraw(Canvas canvas) {
        boolean horizontal = mAxis.mOrientation == Orientation.Horizontal;
        float length = horizontal ? mAxis.mArrangeRect.width() : mAxis.mArrangeRect.height();
        // With a thickness of 14, the line lies at 14 when the edge is at the end and the ticks
        // run back toward 0; otherwise the line lies at 0 and the ticks run toward 14.
        float edge = isEdgeAtEnd() ? getThickness() : 0;
        float direction = isEdgeAtEnd() ? -1 : 1;
        if (mAxis.mLineStyle.canDraw()) {
            if (horizontal) {
                canvas.drawLine(0, edge, length, edge, mAxis.mLineStyle.getPaint());
            } else {
                canvas.drawLine(edge, 0, edge, length, mAxis.mLineStyle.getPaint());
            }
        }
        if (mAxis.mMajorTickStyle.canDraw()) {
            drawTicks(canvas, mAxis.tickPositions, mAxis.mMajorTickStyle, edge, direction);
        }
        // Minor ticks are drawn only for range axes that ask for small ticks and whose minor style
        // has a positive stroke width.
        if (mAxis.mSmallTickRequired && mAxis instanceof RangeAxisBase
                && ((RangeAxisBase) mAxis).mMinorTickStyle.canDraw()) {
            drawTicks(canvas, ((RangeAxisBase) mAxis).mSmallTickPoints, ((RangeAxisBase) mAxis).mMinorTickStyle,
                    edge, direction);
        }
    }

    private void drawTicks(Canvas canvas, ArrayList<Double> positions, ChartAxisTickStyle style, float edge,
                           float direction) {
        // With edge 14, direction -1, tick size 6 and density 2, each tick runs from 14 to 2.
        float end = edge + direction * style.getTickSize() * SfChart.DENSITY;
        for (Double value : positions) {
            // valueToPoint turns the axis value into a position along the band's length.
            float position = mAxis.valueToPoint(value);
            if (mAxis.mOrientation == Orientation.Horizontal) {
                canvas.drawLine(position, edge, position, end, style.getPaint());
            } else {
                canvas.drawLine(edge, position, end, position, style.getPaint());
            }
        }
    }
}
