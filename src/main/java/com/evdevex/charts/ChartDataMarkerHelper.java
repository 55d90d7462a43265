/*
 * Computes where a data-marker label sits relative to its point and stores the result on the
 * series through setDataMarkerLabel. Each placement method moves the point by half the label's
 * extent plus an offset. The direction depends on the chart type: line series use isTop to test
 * for a local peak, while area, column and bar series use the sign of the y value. Column and bar
 * series also flip direction for a Bottom marker position. getDataMarkerPosition turns a stored
 * label center into a top-left corner for a measured view.
 */
package com.evdevex.charts;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.View.MeasureSpec;

import com.evdevex.charts.enums.DataMarkerPosition;

public class ChartDataMarkerHelper {


    /**
     * Shifts a line-series label the same way as drawLineOuterPosition, then clamps it to
     * rectangle r measured from 0. Example with width 40 and offset 5: x = 10 gives 10 - 20 - 5 =
     * -15, which is at most 0, so x becomes 25. With r 300 wide, x = 290 gives 315, so x becomes
     * 275. Vertical clamping works the same way using the height. The series must be an
     * XyDataSeries because of the cast.
     */
    static final void drawLineAutoPosition(CartesianSeries series, int index,
                                      DataMarkerLabel label, String value, float x, float y,
                                      float width, float height, float offset, RectF r)
    {
        XyDataSeries xydataSeries = (XyDataSeries) series;
        // When the series reports itself transposed, the shift is along x: a peak moves right by
        // half the width plus the offset, and any other point moves left.
        if (series.isActualTransposed()) {
            if (isTop(xydataSeries, index)) {
                x = x + (width / 2) + (offset);
            } else {
                x = x - (width / 2) - (offset);
            }
        } else {
            // Screen y grows downward, so subtracting places a peak's label above the point, and
            // adding places other labels below it.
            if (isTop(xydataSeries, index)) {
                y = y - (height / 2) - (offset);
            } else {
                y = y + (height / 2) + offset;
            }
        }

        // Keep the label inside the series bounds
        if ((x - width / 2 - offset) <= 0) {
            x = width / 2 + offset;
        } else if (x + width / 2 + offset >= r.width()) {
            x = r.width() - width / 2 - offset;
        }
        if ((y - height / 2 - offset) <= 0) {
            y = height / 2 + offset;
        } else if (y + height / 2 + offset >= r.height()) {
            y = r.height() - height / 2 - offset;
        }

        series.setDataMarkerLabel(index, label, value, x, y);
    }

    /**
     * In Line series type, This method is to calculate and set label position when position is inner.
     *
     */
    static final void drawLineInnerPosition(CartesianSeries series, int index,
                                      DataMarkerLabel label, String value, float x, float y,
                                      float width, float height, float offset) {
        // Mirror of the outer placement: a peak's label moves below the point (left when
        // transposed), and other labels move above it (right when transposed). No clamping is
        // applied.
        XyDataSeries xydataSeries = (XyDataSeries) series;
        if (series.isActualTransposed()) {
            if (isTop(xydataSeries, index)) {
                x = x - (width / 2) - (offset);
            }

            else {
                x = x + (width / 2) + (offset);
            }
        } else {
            if (isTop(xydataSeries, index)) {
                y = y + (height / 2) + offset;
            }
            else {
                y = y - (height / 2) - (offset);
            }
        }

        series.setDataMarkerLabel(index, label, value, x, y);
    }

    /**
     * In Line series type, This method is to calculate and set label position when position is outer.
     *
     */
    static final void drawLineOuterPosition(CartesianSeries series, int index,
                                      DataMarkerLabel label, String value, float x, float y,
                                      float width, float height, float offset) {
        XyDataSeries xydataSeries = (XyDataSeries) series;
        if (series.isActualTransposed()) {
            if (isTop(xydataSeries, index)) {
                x = x + (width / 2) + (offset);
            }

            else {
                x = x - (width / 2) - (offset);
            }
        } else {
            if (isTop(xydataSeries, index)) {
                y = y - (height / 2) - (offset);
            }
            else {
                y = y + (height / 2) + offset;
            }
        }

        series.setDataMarkerLabel(index, label, value, x, y);
    }

    /**
     * In Area series type, This method is to calculate and set label position when position is inner.
     *
     */
    static final void drawAreaInnerPosition(CartesianSeries series, int index,
                                      DataMarkerLabel label, String value, float x, float y,
                                      float width, float height, double yValue, float offset) {

        // The side is chosen from the sign of yValue rather than from neighbouring points. Zero
        // and NaN both fail yValue > 0 and take the second branch. A positive value moves the
        // label down by half its height plus the offset, or right when transposed.
        if (series.isActualTransposed()) {
            if (yValue > 0) {
                x = x + (width / 2) + (offset);
            }

            else {
                x = x - (width / 2) - (offset);
            }
        } else {
            if (yValue > 0) {
                y = y + (height / 2) + offset;
            } else {
                y = y - (height / 2) - (offset);
            }
        }

        series.setDataMarkerLabel(index, label, value, x, y);
    }

    /**
     * In Area series type, This method is to calculate and set label position when position is outer.
     *
     */
    static final void drawAreaOuterPosition(CartesianSeries series, int index,
                                      DataMarkerLabel label, String value, float x, float y,
                                      float width, float height, double yValue, float offset) {

        // Opposite of the inner area placement: a positive value moves the label up, or left when
        // transposed, while zero, negative and NaN values move it the other way.
        if (series.isActualTransposed()) {
            if (yValue > 0) {
                x = x - (width / 2) - (offset);
            }

            else {
                x = x + (width / 2) + (offset);
            }
        } else {
            if (yValue > 0) {
                y = y - (height / 2) - (offset);
            }

            else {
                y = y + (height / 2) + offset;
            }
        }

        series.setDataMarkerLabel(index, label, value, x, y);
    }

    /**
     * In Column series type, This method is to calculate and set label position when position is outer.
     * A Bottom data marker position places the label on the opposite side.
     *
     */

    static final void drawColumnOuterPosition(ChartSeries series, int index, DataMarkerLabel label,
                                             String value, float x, float y, float height, double yValue,
                                             float offset, DataMarkerPosition dataMarkerPosition) {
        // Bottom swaps the two directions used for every other position. With height 20 and offset
        // 4, a positive value at y = 100 moves to 114 for Bottom and to 86 otherwise; zero counts
        // as not positive. Only y changes, so x passes through unchanged.
        if (dataMarkerPosition == DataMarkerPosition.Bottom) {
            if (yValue > 0)
                y = y + height / 2 + offset;
            else
                y = y - height / 2 - offset;
        }
        else {
            if (yValue > 0) {
                y = y - (height / 2) - (offset);
            } else {
                y = y + (height / 2) + offset;
            }
        }

        series.setDataMarkerLabel(index, label, value, x, y);
    }

    /**
     * In Column series type, This method is to calculate and set label position when position is inner.
     * A Bottom data marker position places the label on the opposite side.
     *
     */
    static final void drawColumnInnerPosition(ChartSeries series, int index, DataMarkerLabel label,
                                        String value, float x, float y, float height, double yValue, float offset,
                                              DataMarkerPosition dataMarkerPosition) {
        // Reverse of the outer column rule: for a positive value, a non-Bottom position moves the
        // label down by half its height plus the offset, and Bottom moves it up.
        if (dataMarkerPosition == DataMarkerPosition.Bottom) {
            if (yValue > 0)
                y = y - (height / 2) - offset;
            else
                y = y + height / 2 + offset;
        }
        else {
            if (yValue > 0) {
                y =  y + height / 2 + offset;
            } else {
                y = y - (height / 2) - (offset);
            }
        }

        series.setDataMarkerLabel(index, label, value, x, y);
    }

    /**
     * In Bar series type, This method is to calculate and set label position when position is inner.
     * A Bottom data marker position places the label on the opposite side.
     *
     */
    static final void drawBarInnerPosition(ChartSeries series, int index, DataMarkerLabel label,
                                     String value, float x, float y, float width, double yValue, float offset,
                                           DataMarkerPosition dataMarkerPosition)  {
        // Horizontal counterpart of the column rule, so only x changes. For a positive value, a
        // non-Bottom position moves the label left by half its width plus the offset and Bottom
        // moves it right; zero or negative values reverse both.
        if (dataMarkerPosition == DataMarkerPosition.Bottom) {
            if (yValue > 0)
                x = x + width / 2 + offset;
            else
                x = x - width / 2 - offset;
        }
        else {
            if (yValue > 0) {
                x = x - (width / 2) - (offset);
            } else {
                x = x + (width / 2) + offset;
            }
        }

        series.setDataMarkerLabel(index, label, value, x, y);
    }

    /**
     * In Bar series type, This method is to calculate and set label position when position is outer.
     * A Bottom data marker position places the label on the opposite side.
     *
     */
    static final void drawBarOuterPosition(ChartSeries series, int index, DataMarkerLabel label,
                                    String value, float x, float y, float width, double yValue, float offset,
                                           DataMarkerPosition dataMarkerPosition) {
        // For a positive value, a non-Bottom position moves the label right and Bottom moves it
        // left, the reverse of drawBarInnerPosition; y passes through unchanged.
        if (dataMarkerPosition == DataMarkerPosition.Bottom) {
            if (yValue > 0)
                x =  x - (width / 2) - (offset);
            else
                x =  x + width / 2 + offset;
        }
        else {
            if (yValue > 0) {
                x = x + (width / 2) + offset;
            } else {
                x = x - (width / 2) - (offset);
            }
        }

        series.setDataMarkerLabel(index, label, value, x, y);
    }

    /**
     * Decides whether point index is a peak, which decides the side of the line its label goes to.
     * Returns false when the series has fewer than two points. Each endpoint compares only with
     * its single neighbour, and a NaN on either side counts as a peak. The index must lie between
     * 0 and mDataCount - 1.
     */
    static boolean isTop(XyDataSeries xyDataSeries, int index) {
        boolean isTopPos = false;
        if (xyDataSeries.mDataCount > 1) {
            double[] Ypoints = xyDataSeries.getYValues();
            final double actualY = Ypoints[index];
            if (index == 0) {
                final double nextY = Ypoints[index + 1];
                if (Double.isNaN(actualY) || Double.isNaN(nextY)) {
                    isTopPos = true;
                } else {
                    isTopPos = actualY > nextY;
                }
            } else if (index == xyDataSeries.mDataCount - 1) {
                final double prevY = Ypoints[index - 1];
                if (Double.isNaN(actualY) || Double.isNaN(prevY)) {
                    isTopPos = true;
                } else {
                    isTopPos = actualY > prevY;
                }
            } else {
                final double prevY = Ypoints[index - 1];
                final double nextY = Ypoints[index + 1];
                // If exactly one neighbour is NaN, the point is a peak when it is at least as high
                // as the other neighbour, so a tie counts as a peak here but not at the endpoints.
                if (Double.isNaN(nextY) && Double.isNaN(prevY))
                    isTopPos = true;
                else if (Double.isNaN(nextY))
                    isTopPos = prevY <= actualY;
                else if (Double.isNaN(prevY))
                    isTopPos = nextY <= actualY;
                else {
                    // With both neighbours present, the point is a peak when it lies above the
                    // straight line joining them, evaluated at its own x. Example: neighbours (0,
                    // 2) and (2, 4) give slope 1 and intercept 2, so at x = 1 the line is at 3,
                    // and a point with y = 5 is a peak.
                    double[] Xpoints = xyDataSeries.getXValues();
                    final double prevX = Xpoints[index - 1];
                    final double nextX = Xpoints[index + 1];
                    final double actualX = Xpoints[index];
                    double slope = (nextY - prevY) / (nextX - prevX);
                    double intercept = nextY - (slope * nextX);
                    double actualYIntercept = (slope * actualX) + intercept;
                    isTopPos = actualYIntercept < actualY;
                }
            }
        }
        return isTopPos;
    }

    /**
     * Returns the top-left corner that centers the view on the label's stored position. The view
     * is measured without constraints, and only the left and top margins, scaled by density, are
     * added. Example: a 40 by 20 view with margins of 3.5 at density 2 gives 47 by 27, so a label
     * at (100, 50) yields (76.5, 36.5).
     */
    static PointF getDataMarkerPosition(View view, ChartDataMarker markerSettings, DataMarkerLabel label) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        float left = markerSettings.labelStyle.marginLeft * SfChart.DENSITY;
        float top = markerSettings.labelStyle.marginTop * SfChart.DENSITY;
        Size size = new Size(view.getMeasuredWidth() + left,
                view.getMeasuredHeight() + top);
        return new PointF(label.mXLblPos - size.getWidth() / 2, label.mYLblPos - size.getHeight() / 2);
    }
}
