/*
 * Draws the primary axis of a polar chart as short tick lines and text labels spaced evenly around
 * a circle. onDraw sets the spoke count and the axis, and both drawing steps share them. Each
 * spoke sits at its index times 360 divided by the spoke count, on a circle whose radius is the
 * secondary axis's desired height taken from the chart. mArea must be set before onDraw, since
 * both steps read the secondary axis from it. Each label is offset from the end of its spoke by an
 * amount chosen from the spoke's angle.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.evdevex.charts.enums.Visibility;

class ChartPolarAxisRenderer {

    SfChart mArea;
    ChartAxis axis;
    /**
     * Holds the spoke count set by onDraw and read by both drawing steps.
     */
    private float mTotalSpokes;

    public ChartPolarAxisRenderer() {
    }

    public void onDraw(Canvas canvas, ChartAxis mPrimaryAxis) {
        // A category axis gets one spoke per visible label; any other axis gets one fewer, so 5
        // labels give 4 spokes and the last label is not drawn. With no labels the count is 0 or
        // -1, and the drawing loops do not run.
        if (mPrimaryAxis instanceof CategoryAxis)
            mTotalSpokes = mPrimaryAxis.getVisibleLabels().size();
        else
            mTotalSpokes = mPrimaryAxis.getVisibleLabels().size() - 1;
        this.axis = mPrimaryAxis;
        if (mPrimaryAxis.getVisibility() == Visibility.Visible) {
            drawMajorTick(canvas);
            drawAxisLabel(canvas);
        }

    }

    void drawMajorTick(Canvas canvas) {
        // With 4 spokes the step is 90, which places spokes at 0, 90, 180 and 270.
        float radiansPerSlice = 360f / mTotalSpokes;
        double innerLineRadius = mArea.getSecondaryAxis().mComputedDesiredSize.getHeight();
        // Ticks run outward from the edge of the circle by the major tick size.
        double outerLineRadius = mArea.getSecondaryAxis().mComputedDesiredSize.getHeight() + axis.mMajorTickStyle.getTickSize();
        float srcX, srcY, dstX, dstY;
        for (int i = 0; i < mTotalSpokes; i++) {
            srcX = axis.polarAngleToPoint((float) innerLineRadius, i * radiansPerSlice).x;
            srcY = axis.polarAngleToPoint((float) innerLineRadius, i * radiansPerSlice).y;
            dstX = axis.polarAngleToPoint((float) outerLineRadius, i * radiansPerSlice).x;
            dstY = axis.polarAngleToPoint((float) outerLineRadius, i * radiansPerSlice).y;
            canvas.drawLine(srcX, srcY, dstX, dstY, axis.getMajorTickStyle().getPaint());
        }
    }

    void drawAxisLabel(Canvas canvas) {
        float radiansPerSlice = 360f / mTotalSpokes;
        float x, y, width, height;
        for (int i = 0; i < mTotalSpokes; i++) {
            ChartAxisLabelStyle style = axis.getLabelStyle();

            Size labelSize = axis.getLabelStyle().measureLabel(axis.getVisibleLabels().get(i).getLabelContent().toString());
            Paint textPaint = axis.getLabelStyle().getTextPaint();

            width = labelSize.getWidth() + axis.getLabelStyle().getMarginLeft() + axis.getLabelStyle().getMarginRight();
            height = labelSize.getHeight() + axis.getLabelStyle().getMarginTop() + axis.getLabelStyle().getMarginBottom();

            // Labels start at the outer end of the ticks.
            float radius = mArea.mSecondaryAxis.mComputedDesiredSize.getHeight() + axis.getMajorTickStyle().getTickSize();
            PointF point = axis.polarAngleToPoint(radius, i * radiansPerSlice);

            // Angle of the label measured from the top of the circle.
            float radians = i * radiansPerSlice - 90;
            // Under inversion, the horizontal anchor for each angle case swaps sides relative to
            // the other branch. For example, at 0 the label ends at the point here instead of
            // starting there.
            if (axis.isInversed()) {
                // The exact angles -90, 0, 90 and 180 have fixed anchors, and other angles fall
                // into ranges. With 6 spokes at a step of 60, the angles -90, -30, 30, 90, 150 and
                // 210 hit the -90 case, the -90..0 range, 1..89, the 90 case, 91..179 and
                // 181..269. An angle that matches no case, such as 89.5, is drawn at the
                // unadjusted point.
                if (radians == -90) {
                    point.x = point.x - (width / 2) + style.marginLeft;
                    point.y = point.y - (height / 2);
                }else if (radians == 0) {
                    point.x = point.x - width + style.getMarginLeft();
                    point.y = point.y + style.getMarginTop();
                } else if (radians == 90) {
                    point.x = point.x - (width / 2) + style.marginLeft;
                    point.y = point.y + (height / 2) + style.getMarginTop();
                } else if (radians == 180) {
                    point.x = point.x + style.getMarginLeft();
                    point.y = point.y + style.getMarginTop();
                } else if (isBetween(radians, 1, 89)) {
                    point.x = point.x - width + style.getMarginRight();
                    point.y = point.y + (height / 2) + style.getMarginTop();
                } else if (isBetween(radians, 91, 179)) {
                    point.x = point.x + style.getMarginLeft();
                    point.y = point.y + (height / 2);
                } else if (isBetween(radians, 181, 269)) {
                    point.x = point.x + style.getMarginLeft();
                    point.y = point.y + style.getMarginTop();
                } else if (isBetween(radians, -90, 0)) {
                    point.x = point.x - width + style.getMarginLeft();
                    point.y = point.y - style.getMarginBottom();
                }
            } else {
                if (radians == -90) {
                    point.x = point.x - (width / 2) + style.marginLeft;
                    point.y = point.y - (height / 2);
                }else if (radians == 0) {
                    point.x = point.x + style.getMarginLeft();
                    point.y = point.y + style.getMarginTop();
                } else if (radians == 90) {
                    point.x = point.x - (width / 2) + style.marginLeft;
                    point.y = point.y + (height / 2) + style.getMarginTop();
                } else if (radians == 180) {
                    point.x = point.x - width + style.getMarginLeft();
                    point.y = point.y + style.getMarginTop();
                } else if (isBetween(radians, 1, 89)) {
                    point.x = point.x + style.getMarginLeft();
                    point.y = point.y + (height / 2);
                } else if (isBetween(radians, 91, 179)) {
                    point.x = point.x - width + style.getMarginRight();
                    point.y = point.y + (height / 2) + style.getMarginTop();
                } else if (isBetween(radians, 181, 269)) {
                    point.x = point.x - width + style.getMarginLeft();
                    point.y = point.y - style.getMarginBottom();
                } else if (isBetween(radians, -90, 0)) {
                    point.x = point.x + style.getMarginLeft();
                    point.y = point.y + style.getMarginTop();
                }
            }

            // The label text is drawn at the adjusted point with the style's text paint, one label
            // per spoke index.
            canvas.drawText((String) axis.getVisibleLabels().get(i).getLabelContent(), point.x, point.y, textPaint);
        }
    }

    /**
     * Both ends are inclusive, so the -90..0 range also covers -90 and 0, although the exact cases
     * catch those values first.
     */
    boolean isBetween(float num, float x, float y) {
        return (num >= x) && (num <= y);
    }

}
