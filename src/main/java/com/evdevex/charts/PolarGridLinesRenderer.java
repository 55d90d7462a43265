/*
 * Draws polar and radar gridlines. Horizontal axes get spokes from the center. Vertical axes get
 * rings at their tick values: circles, or closed polygons when there are no series or the first
 * series is a RadarSeries. measure must run before onDraw, because desiredSize supplies the
 * center. totalSpokes is set for each axis inside the onDraw loop before that axis is drawn.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;

public class PolarGridLinesRenderer implements AxisLayout {

    SfChart mArea;
    /**
     * Category axes count one spoke per visible label, and other axes count one fewer.
     */
    private float totalSpokes = 0;
    private Size desiredSize;

    @Override
    public Size measure(Size availableSize) {
        // The center used for every line is half of this size.
        desiredSize = new Size(availableSize.getWidth(), availableSize.getHeight());
        return availableSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (ChartAxis axis : mArea.mAxes) {
            if (axis instanceof CategoryAxis) {
                totalSpokes = axis.getVisibleLabels().size();
            } else totalSpokes = axis.getVisibleLabels().size() - 1;
            if (axis.mOrientation == Orientation.Vertical) {
                drawSecondaryAxisGridLine(axis, canvas);
            } else {
                drawPrimaryAxisGridLine(axis, canvas);
            }
        }

    }

    private void drawPrimaryAxisGridLine(ChartAxis axis, Canvas canvas) {
        Paint majorLinePaint = axis.mMajorGridLineStyle.getPaint();
        // Spokes are spaced evenly. For example, 6 spokes are 60 degrees apart, and with 0 spokes
        // the loop draws nothing.
        float spokeAngle = 360.0f / totalSpokes;
        // The spoke length is the secondary axis's desired height.
        float height = mArea.getSecondaryAxis().mComputedDesiredSize.getHeight();
        for (int i = 0; i < totalSpokes; i++) {
            PointF startPointF = axis.polarAngleToPoint(height, i * spokeAngle);
            canvas.drawLine(desiredSize.getWidth() / 2, desiredSize.getHeight() / 2, startPointF.x, startPointF.y, majorLinePaint);
        }
    }

    private void drawSecondaryAxisGridLine(ChartAxis axis, Canvas canvas) {
        float renderingSize;
        float graphWidth;
        ArrayList<Double> tickPoints = axis.tickPositions;
        if (tickPoints.size() > 0) {
            Paint majorLinePaint = axis.mMajorGridLineStyle.getPaint();
            Paint minorLinePaint = null;
            if (axis.mSmallTickRequired) {
                minorLinePaint = ((RangeAxisBase) axis).mMinorGridLineStyle.getPaint();
            }
            renderingSize = axis.mRenderedRect.top - mArea.mAxisTop;
            graphWidth = axis.mRenderedRect.bottom - mArea.mAxisTop;
            // The mAxisTop terms cancel, so the pixel range is simply the height of the rendered
            // rect.
            float pixelRange = graphWidth - renderingSize;
            float xPos;
            if (axis.canDrawMajorGridLines()) {
                for (Double yValue : tickPoints) {
                    float delta = axis.valueToCoefficient(yValue);
                    // Ring radius = pixelRange x (1 - coefficient). For example, a range of 200
                    // and a coefficient of 0.25 give 150.
                    xPos = pixelRange * (1 - delta);

                    // The same test decides the shape of every ring: a circle when the first
                    // series is not a RadarSeries, and a polygon otherwise, including when there
                    // are no series.
                    if (mArea.getSeries().size() > 0 && !(mArea.getSeries().get(0) instanceof RadarSeries))
                        canvas.drawCircle(desiredSize.getWidth() / 2, desiredSize.getHeight() / 2, xPos, majorLinePaint);
                    else
                        drawRadarAxisGridLine(canvas, axis, xPos, majorLinePaint);
                }
            }
            // Small Ticks Line
            if (axis.mSmallTickRequired && ((RangeAxisBase) axis).canDrawMinorGridLines()) {
                // Minor rings use the RangeAxisBase small-tick values and the same radius formula.
                // minorLinePaint is only set when mSmallTickRequired is true, and this branch also
                // requires that.
                ArrayList<Double> tickValueRanges = ((RangeAxisBase) axis).mSmallTickPoints;
                for (Double yValue : tickValueRanges) {
                    float delta = axis.valueToCoefficient(yValue);
                    xPos = pixelRange * (1 - delta);

                    if (mArea.getSeries().size() > 0 && !(mArea.getSeries().get(0) instanceof RadarSeries))
                        canvas.drawCircle(desiredSize.getWidth() / 2, desiredSize.getHeight() / 2, xPos, minorLinePaint);
                    else
                        drawRadarAxisGridLine(canvas, axis, xPos, minorLinePaint);
                }
            }
        }
    }

    private void drawRadarAxisGridLine(Canvas canvas, ChartAxis axis, float height, Paint paint) {
        int index;
        int totalCircle;
        // For a category primary axis, the vertex count is the visible label count, or the first
        // series' data count when no series is visible. Other primary axes use the label count
        // minus one.
        if (mArea.mPrimaryAxis instanceof CategoryAxis) {
            if (mArea.mVisibleSeries.size() == 0 && mArea.mSeries.size() > 0) {
                totalCircle = mArea.mSeries.get(0).mDataCount;
            } else {
                totalCircle = mArea.mPrimaryAxis.mVisibleLabels.size();
            }
        } else {
            totalCircle = mArea.getPrimaryAxis().getVisibleLabels().size() - 1;
        }
        // For example, 5 vertices gives a 72-degree step.
        float vertexAngle = (360.0f / totalCircle);
        Path radarPath = new Path();
        // The path starts at angle 0, draws a line to each remaining vertex, and close() joins the
        // last vertex back to the first.
        PointF startPointF = axis.polarAngleToPoint(height, 0);
        radarPath.moveTo(startPointF.x, startPointF.y);
        for (index = 1; index < totalCircle; index++) {
            PointF midPointF = axis.polarAngleToPoint(height, index * vertexAngle);
            radarPath.lineTo(midPointF.x, midPointF.y);
        }
        radarPath.close();
        canvas.drawPath(radarPath, paint);
    }

}
