/*
 * Builds and draws one filled step area for an XY series. setData stores the x and y lists and
 * widens the owning series' axis ranges. onLayout turns those lists into a closed fill path and,
 * when a stroke width is set, an open outline path, and onDraw paints both. The two paths are
 * fields that each layout resets and rebuilds, so onDraw and isPathSelected always use the result
 * of the last onLayout. The series must be assigned and setData called before layout, since both
 * path builders read the stored lists.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.evdevex.charts.enums.LabelPlacement;

import java.util.ArrayList;

/**
 * Represents the StepAreaSegment in the chart </br>
 * Sample code: </br> StepAreaSegment segment = new StepAreaSegment();
 */
public class StepAreaSegment extends ChartSegment {
    /**
     * Reused across layouts and reset at the start of each rebuild rather than reallocated.
     */
    private final Path fillPath = new Path();
    private final Path strokePath = new Path();
    /**
     * Describes the series to which this segment belongs
     */
    XyDataSeries series;

    /**
     * The number of data points in this segment.
     */
    private int dataCount;

    /**
     * contains the segment range xaxis Values.
     */
    private ArrayList<Double> xValues;
    /**
     * contains the segment range yaxis Values.
     */
    private ArrayList<Double> yValues;
    /**
     * When true, onLayout builds no paths and onDraw paints nothing.
     */
    boolean isEmpty;

    public ArrayList<Double> getXValues() {
        return xValues;
    }

    public ArrayList<Double> getYValues() {
        return yValues;
    }

    /**
     * Keeps references to both lists rather than copies. The y list must hold at least as many
     * values as the x list, since both are read by the same index. The series axis ranges are only
     * widened, never narrowed, so minimums and maximums accumulate across calls.
     */
    public void setData(ArrayList<Double> xVals, ArrayList<Double> yVals) {
        dataCount = xVals.size();
        xValues = xVals;
        yValues = yVals;

        double xMin = Double.MAX_VALUE;
        double xMax = -Double.MAX_VALUE;
        double yMin = Double.MAX_VALUE;
        double yMax = -Double.MAX_VALUE;

        // Indexed series place their points at 0 to mDataCount - 1, so the x range comes from the
        // series count and only y values are scanned; for example, mDataCount 5 gives xMin 0 and
        // xMax 4.
        if (series.isIndexed()) {
          xMin = 0;
          xMax = (series.mDataCount - 1);
          for (int i = 0; i < dataCount; i++) {
            double y = yVals.get(i);
            if (y > yMax)
              yMax = y;
            if (y < yMin) {
              yMin = y;
            }
          }
        } else {
          for (int i = 0; i < dataCount; i++) {
            double x = xVals.get(i);
            double y = yVals.get(i);

            if (x > xMax) {
              xMax = x;
            }
            if (x < xMin) {
              xMin = x;
            }
            if (y > yMax) {
              yMax = y;
            }
            if (y < yMin) {
              yMin = y;
            }
          }
        }
        // Updates the segment XRange.
        series.xAxisMin = Math.min(xMin, series.xAxisMin);
        series.xAxisMax = Math.max(xMax, series.xAxisMax);

        // Updates the segment YRange.
        series.yAxisMin = Math.min(yMin, series.yAxisMin);
        series.yAxisMax = Math.max(yMax, series.yAxisMax);
    }

    @Override
    public void onLayout() {
        // One point cannot form a step, so with one point or fewer the paths keep whatever the
        // previous layout left in them.
        if (series.mDataCount > 1 && !isEmpty) {
            generateInteriorPoints();
            if (mStrokeWidth > 0) {
                //Generate stroke points
                generateStrokePoints(xValues, yValues);
            }
        }
    }

    final boolean isPathSelected(float x, float y) {
        // Clips a region built from the fill path to the path's own bounds, then tests the point
        // after truncating both coordinates to whole pixels.
        RectF bounds = new RectF();
        fillPath.computeBounds(bounds, true);
        Region path = new Region();
        path.setPath(fillPath, new Region((int)bounds.left, (int)bounds.top , (int)bounds.right, (int)bounds.bottom));
        return path.contains((int) x, (int) y);
    }

  @Override
  protected int hitTest(float x, float y) {
    return -1;
  }

    private void generateInteriorPoints() {
        float categoryAdjustment = 0;
        // With labels between ticks, each step is shifted half a category left, so it runs from
        // half a unit before its own x to half a unit before the next x.
        if ((series.getXAxis() instanceof CategoryAxis) && ((CategoryAxis) series.getXAxis()).getLabelPlacement() == LabelPlacement.BetweenTicks) {
              categoryAdjustment = 0.5f;
        }

        // The fill starts on the zero line below the first step and ends on the zero line below
        // the last one.
        float x = series.transformToVisibleX(xValues.get(0) - categoryAdjustment, 0);
        float y = series.transformToVisibleY(xValues.get(0) - categoryAdjustment, 0);
        float xBottom = series.transformToVisibleX((xValues.get(dataCount - 1)) + categoryAdjustment, 0);
        float yBottom = series.transformToVisibleY((xValues.get(dataCount - 1)) + categoryAdjustment, 0);

        fillPath.reset();
        fillPath.moveTo(x, y);
        for (int i = 0; i < dataCount; i++) {
          float endX = series.transformToVisibleX(xValues.get(i) - categoryAdjustment, yValues.get(i));
          float endY = series.transformToVisibleY(xValues.get(i) - categoryAdjustment, yValues.get(i));
          float nextX, nextY;
          // The last point has no successor, so its step ends at its own x plus the adjustment.
          // With x 0, 1, 2, y 3, 5, 4 and adjustment 0.5, the path runs (-0.5,0), (-0.5,3),
          // (0.5,3), (0.5,5), (1.5,5), (1.5,4), (2.5,4), (2.5,0). With no adjustment, the last
          // step has zero width.
          if (i == dataCount - 1) {
          nextX = series.transformToVisibleX(xValues.get(xValues.size() > i + 1 ? i + 1 : i) + categoryAdjustment, yValues.get(i));
          nextY = series.transformToVisibleY(xValues.get(xValues.size() > i + 1 ? i + 1 : i) + categoryAdjustment, yValues.get(i));
          } else {
          nextX = series.transformToVisibleX(xValues.get(xValues.size() > i + 1 ? i + 1 : i) - categoryAdjustment, yValues.get(i));
          nextY = series.transformToVisibleY(xValues.get(xValues.size() > i + 1 ? i + 1 : i) - categoryAdjustment, yValues.get(i));
          }
            fillPath.lineTo(endX, endY);
            fillPath.lineTo(nextX, nextY);
        }
        fillPath.lineTo(xBottom, yBottom);
    }

    // generate points for stroke path
    private void generateStrokePoints(ArrayList<Double> xValues, ArrayList<Double> yValues) {
      float categoryAdjustment = 0;
      if ((series.getXAxis() instanceof CategoryAxis) && ((CategoryAxis) series.getXAxis()).getLabelPlacement() == LabelPlacement.BetweenTicks) {
        categoryAdjustment = 0.5f;
      }

      // Unlike the fill, the outline starts at the first data point and never returns to the zero
      // line, so it stays open.
      float x = series.transformToVisibleX(xValues.get(0) - categoryAdjustment, yValues.get(0));
      float y = series.transformToVisibleY(xValues.get(0) - categoryAdjustment, yValues.get(0));
      float xBottom = series.transformToVisibleX((xValues.get(dataCount - 1)) + categoryAdjustment, yValues.get(dataCount - 1));
      float yBottom = series.transformToVisibleY((xValues.get(dataCount - 1)) + categoryAdjustment, yValues.get(dataCount - 1));
      // Each vertex is moved by half the series stroke width. For non-negative values it moves
      // toward lower x and larger screen y, and for negative values it moves the opposite way.
      float strokeOffset = series.mStrokeWidth / 2;

      strokePath.reset();
      strokePath.moveTo(x, y);
      for (int i = 0; i < dataCount; i++) {
        float startX = series.transformToVisibleX(xValues.get(i) - categoryAdjustment, yValues.get(i));
        float startY = series.transformToVisibleY(xValues.get(i) - categoryAdjustment, yValues.get(i));
        float endX = series.transformToVisibleX(xValues.get(xValues.size() > i + 1 ? i + 1 : i) - categoryAdjustment, yValues.get(i));
        float endY = series.transformToVisibleY(xValues.get(xValues.size() > i + 1 ? i + 1 : i) - categoryAdjustment, yValues.get(i));

        // Both offset signs follow the current y value.
        strokePath.lineTo(startX - (yValues.get(i) >= 0 ? strokeOffset : -strokeOffset), startY + (yValues.get(i) >= 0 ? strokeOffset : - strokeOffset));
        strokePath.lineTo(endX - (yValues.get(i) >= 0 ? strokeOffset : -strokeOffset), endY + (yValues.get(i) >= 0 ? strokeOffset : - strokeOffset));
      }
      strokePath.lineTo(xBottom - (yValues.get(dataCount - 1) >= 0 ? strokeOffset : -strokeOffset), yBottom + (yValues.get(dataCount - 1) >= 0 ? strokeOffset : -strokeOffset));
    }

    //Draw the step area series segments
    @Override
    public void onDraw(Canvas canvas) {
        if (!isEmpty) {
            series.animateSeriesClipRect(canvas);
            canvas.drawPath(fillPath, getFillPaint());
            if (mStrokeWidth > 0 &&  mStrokeColor!= Color.TRANSPARENT) {
                canvas.save();
                ChartAxis xAxis = series.getActualXAxis();
                // Save and restore keep this clip from affecting later drawing. The clip spans
                // half a unit beyond the series x range and the full plot height, so any stroke
                // beyond that span is cut off.
                canvas.clipRect(xAxis.valueToPoint(series.xAxisMin - 0.5), series.mArea.mSeriesClipRect.top, xAxis.valueToPoint(series.xAxisMax + 0.5), series.mArea.mSeriesClipRect.bottom);
                Paint stroke = getStrokePaint();
                canvas.drawPath(strokePath, stroke);
                canvas.restore();
            }
        }
    }
}
