/*
 * Measures every visible axis label and then resolves overlaps between neighbouring labels, either
 * by hiding some of them or by spreading them over extra rows or columns. measure records each
 * label's text size plus margins in mDesiredSize, and also a rotated bounding size in
 * mComputedSize when a rotation angle applies. layoutElements then compares the label rectangles,
 * which must already be in row 0 of mRectByRowsAndCols keyed by label index. When rotation
 * applies, the comparison uses the rotated corner polygons, which are built from mDesiredSize, so
 * measure must run first. createAxisLayout picks the horizontal or vertical layout from the axis
 * orientation.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evdevex.charts.enums.AxisElementPosition;
import com.evdevex.charts.enums.AxisLabelsIntersectAction;
import com.evdevex.charts.enums.EdgeLabelsVisibilityMode;
import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AxisLabelLayout {

    /**
     * Each map is one row or column of label rectangles, keyed by label index and kept in
     * insertion order; map 0 starts with every label, and MultipleRows moves overlapping ones into
     * later maps.
     */
    ArrayList<LinkedHashMap<Integer, RectF>> mRectByRowsAndCols;
    /**
     * Holds the same list as mDesiredSize unless labels are rotated; in that case it holds the
     * rotated bounding sizes.
     */
    ArrayList<Size> mComputedSize;
    ArrayList<Size> mDesiredSize;

    /**
     * True when the rotation angle is not NaN and is not a multiple of 360.
     */
    boolean mNeedToRotate;
    ChartAxis mAxis;

    float marginTop;
    float marginBottom;
    float marginLeft;
    float marginRight;


    AxisLabelLayout(ChartAxis axis) {
        mAxis = axis;
    }

    /**
     * Rotates the four corners about the centre and returns the width and height of their bounding
     * box; e.g. 40x10 at 90 degrees maps the corners to x 15..25 and y -15..25, giving 10x40.
     */
    static Size getRotatedSize(float angle, Size s) {
        float centerY;
        float centerX;

        centerX = s.mWidth / 2;
        centerY = s.mHeight / 2;

        Matrix m = new Matrix();
        m.setRotate(angle, centerX, centerY);

        float[] pts = new float[]{s.mWidth, s.mHeight};
        m.mapPoints(pts);
        // Mapped corners are truncated to int before the min/max, so the resulting size is
        // whole-numbered.
        Point p2 = new Point((int) pts[0], (int) pts[1]);

        pts[0] = s.mWidth;
        pts[1] = 0;
        m.mapPoints(pts);
        Point p3 = new Point((int) pts[0], (int) pts[1]);

        pts[0] = 0;
        pts[1] = 0;
        m.mapPoints(pts);
        Point p4 = new Point((int) pts[0], (int) pts[1]);

        pts[0] = 0;
        pts[1] = s.mHeight;
        m.mapPoints(pts);
        Point p5 = new Point((int) pts[0], (int) pts[1]);

        //rotated exact
        float left = Math.min(Math.min(p4.x, p3.x), Math.min(p5.x, p2.x));
        float top = Math.min(Math.min(p4.y, p3.y), Math.min(p5.y, p2.y));
        float right = Math.max(Math.max(p4.x, p3.x), Math.max(p5.x, p2.x));
        float bottom = Math.max(Math.max(p4.y, p3.y), Math.max(p5.y, p2.y));

        //rotated spaced area
        return new Size(right - left, bottom - top);
    }

    /**
     * Builds the label's corners from its unrotated size at pos, in the order top-left, top-right,
     * bottom-right, bottom-left, and rotates them about the label centre, so consecutive points
     * form the polygon edges.
     */
    ArrayList<PointF> getRotatedPoints(float angle, RectF pos, int index) {
        float labelWidth = mDesiredSize.get(index).mWidth;
        float labelHeight = mDesiredSize.get(index).mHeight;

        float actualLeft = pos.left;
        float actualTop = pos.top;

        float centerX = actualLeft + labelWidth / 2;
        float centerY = actualTop + (labelHeight / 2);
        Matrix m = new Matrix();
        m.setRotate(angle, centerX, centerY);
        ArrayList<PointF> points = new ArrayList<>();
        float pts[] = {actualLeft, actualTop};
        m.mapPoints(pts);
        points.add(new PointF((int) pts[0], (int) pts[1]));

        pts[0] = actualLeft + labelWidth;
        pts[1] = actualTop;
        m.mapPoints(pts);
        points.add(new PointF((int) pts[0], (int) pts[1]));

        pts[0] = actualLeft + labelWidth;
        pts[1] = actualTop + labelHeight;
        m.mapPoints(pts);
        points.add(new PointF((int) pts[0], (int) pts[1]));

        pts[0] = actualLeft;
        pts[1] = actualTop + labelHeight;
        m.mapPoints(pts);
        points.add(new PointF((int) pts[0], (int) pts[1]));

        return points;
    }

    /**
     * Tests every edge of one polygon against every edge of the other, wrapping the last point
     * back to the first; only crossing edges are detected, not one shape lying wholly inside the
     * other.
     */
    private boolean intersectsWith(ArrayList<PointF> shape1Points, ArrayList<PointF> shape2Points) {
        for (int i = 0; i < shape1Points.size(); i++) {
            // (x1,y1) and (x2,y2) are the end points of the first line segment
            PointF point11 = shape1Points.get(i);
            PointF point12 = shape1Points.get(i == shape1Points.size() - 1 ? 0 : i + 1);

            for (int j = 0; j < shape2Points.size(); j++) {
                // (x3,y3) and (x4,y4) are the end points of the second line segment
                PointF point21 = shape2Points.get(j);
                PointF point22 = shape2Points.get(j == shape2Points.size() - 1 ? 0 : j + 1);

                // check if edges are intersecting
                if (doLinesIntersect(point11, point12, point21, point22)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Solves the two segments parametrically, with d as the cross product of their directions;
     * e.g. (0,0)-(2,2) against (0,2)-(2,0) gives d=-8, na=nb=-4, ua=ub=0.5, so true. Touching
     * endpoints (0 or 1) also count.
     */
    private boolean doLinesIntersect(PointF point11, PointF point12, PointF point21, PointF point22) {
        double d = (point22.y - point21.y) * (point12.x - point11.x) - (point22.x - point21.x) * (point12.y - point11.y);
        double na = (point22.x - point21.x) * (point11.y - point21.y) - (point22.y - point21.y) * (point11.x - point21.x);
        double nb = (point12.x - point11.x) * (point11.y - point21.y) - (point12.y - point11.y) * (point11.x - point21.x);
        // Parallel and collinear segments, even overlapping collinear ones, report no
        // intersection.
        if (d == 0)
            // the lines are parallel
            return false;
        double ua = na / d;
        double ub = nb / d;
        return ua >= 0 && ua <= 1 && ub >= 0 && ub <= 1;
    }

    public static AxisLabelLayout createAxisLayout(ChartAxis axis) {
        return axis.mOrientation == Orientation.Horizontal ? new HorizontalLabelLayout(axis) :
                new VerticalLabelLayout(axis);
    }

    /**
     * Margins are converted to pixels by density. The sizes are left in the lists, and the return
     * value is always Size.EMPTY.
     */
    Size measure(Size availableSize) {
        ChartAxisLabelStyle axisLabelStyle = mAxis.mLabelStyle;
        marginTop = axisLabelStyle.marginTop * SfChart.DENSITY;
        marginBottom = axisLabelStyle.marginBottom * SfChart.DENSITY;
        marginLeft = axisLabelStyle.marginLeft * SfChart.DENSITY;
        marginRight = axisLabelStyle.marginRight * SfChart.DENSITY;

        float labelRotateAngle = mAxis.labelRotationAngle;
        mNeedToRotate = !Double.isNaN(labelRotateAngle) && labelRotateAngle % 360 != 0;

        mComputedSize = new ArrayList<>();
        // Without rotation both names share one list, so each size is added once; with rotation a
        // separate list receives the rotated sizes at the same indices.
        mDesiredSize = mComputedSize;
        if (mNeedToRotate) {
            mComputedSize = new ArrayList<>();
        }

        Paint textPaint = mAxis.mLabelStyle.getTextPaint();
        Rect rect = new Rect();
        String label;
        Size textSize;
        Size size;
        if (mAxis != null && mAxis.mVisibleLabels.size() > 0) {
            for (ChartAxis.ChartAxisLabel axisLabel : mAxis.mVisibleLabels) {
                label = axisLabel.labelContent.toString();
                textPaint.getTextBounds(label, 0, label.length(), rect);
                textSize = axisLabelStyle.measureAxisLabel(label);
                // Margins are added on both sides of the measured text.
                size = new Size(textSize.getWidth() + marginLeft + marginRight, textSize.getHeight() + marginTop + marginBottom);
                mDesiredSize.add(size);
                if (mNeedToRotate) {
                    // measure rotated size
                    mComputedSize.add(getRotatedSize(labelRotateAngle, size));
                }
            }
        }

        return Size.EMPTY;
    }

    /**
     * True when the labels sit on the far side: opposed with outside labels, or not opposed with
     * inside labels.
     */
    protected final boolean isOpposed() {
        return mAxis != null && ((mAxis.mOpposedPosition && mAxis.getLabelStyle().labelsPosition == AxisElementPosition.Outside) ||
                (!mAxis.mOpposedPosition && mAxis.getLabelStyle().labelsPosition == AxisElementPosition.Inside));
    }

    /**
     * Both modes compare each label with the last label kept in row 0 (prevIndex), which advances
     * only when there is no overlap. For example, if labels 0 and 1 overlap, label 1 is handled
     * and label 2 is then compared with label 0. Always returns 0.
     */
    protected float layoutElements() {
        ArrayList<ChartAxis.ChartAxisLabel> labels = mAxis.mVisibleLabels;
        int prevIndex = 0, count;
        if (mAxis.mLabelsIntersectAction == AxisLabelsIntersectAction.Hide) {
            count = labels.size();
            for (int i = 1; i < count; i++) {
                if (intersectsWith(mRectByRowsAndCols.get(0).get(prevIndex), mRectByRowsAndCols.get(0).get(i), prevIndex, i)) {
                    // Keeps the last label of a range axis visible when edge labels are
                    // AlwaysVisible, or are Visible at zoom factor 1, by hiding the label it overlaps
                    // (prevIndex) instead.
                    if (mAxis instanceof RangeAxisBase && i == count - 1 &&
                            (((RangeAxisBase) mAxis).getEdgeLabelsVisibilityMode() == EdgeLabelsVisibilityMode.AlwaysVisible
                            || (((RangeAxisBase) mAxis).getEdgeLabelsVisibilityMode() == EdgeLabelsVisibilityMode.Visible
                            && mAxis.mZoomFactor == 1))) {
                        labels.get(prevIndex).isVisible = false;
                    } else {
                        labels.get(i).isVisible = false;
                    }
                } else {
                    prevIndex = i;
                }
            }
        } else if (mAxis.mLabelsIntersectAction == AxisLabelsIntersectAction.MultipleRows) {
            prevIndex = 0;
            count = labels.size();
            for (int i = 1; i < count; i++) {
                // Only pairs where both labels are visible are moved, so labels already hidden
                // stay in row 0.
                if (intersectsWith(mRectByRowsAndCols.get(0).get(prevIndex), mRectByRowsAndCols.get(0).get(i), prevIndex, i)
                        && labels.get(i).isVisible
                        && labels.get(prevIndex).isVisible) {
                    RectF rectF = mRectByRowsAndCols.get(0).get(i);
                    // The int key is boxed, so this removes the entry for label i rather than a
                    // position.
                    mRectByRowsAndCols.get(0).remove(i);
                    insertToRowOrColumn(1, i, rectF);
                } else {
                    prevIndex = i;
                }
            }
        }

        return 0;
    }

    /**
     * Places the rectangle in the given row unless it overlaps that row's most recent entry, in
     * which case it recurses into the next row. A newly created row always accepts the rectangle,
     * so the recursion ends and rows are added one at a time.
     */
    private void insertToRowOrColumn(int rowOrColIndex, int itemIndex, RectF rect) {
        if (mRectByRowsAndCols.size() <= rowOrColIndex) {
            mRectByRowsAndCols.add(new LinkedHashMap<Integer, RectF>());
            mRectByRowsAndCols.get(rowOrColIndex).put(itemIndex, rect);
        } else {
            HashMap<Integer, RectF> lastRowOrColumn = mRectByRowsAndCols.get(rowOrColIndex);
            int lastIndex = lastRowOrColumn.size() - 1;
            // The LinkedHashMap key order is insertion order, so the last key is the label placed
            // most recently.
            Object[] strings = lastRowOrColumn.keySet().toArray();
            int lastKey = (Integer) strings[lastIndex];
            RectF prevRect = lastRowOrColumn.get(lastKey);
            if (intersectsWith(prevRect, rect, lastKey, itemIndex)) {
                insertToRowOrColumn(rowOrColIndex + 1, itemIndex, rect);
            } else {
                mRectByRowsAndCols.get(rowOrColIndex).put(itemIndex, rect);
            }
        }
    }

    private boolean intersectsWith(RectF r1, RectF r2, int prevIndex, int currentIndex) {
        boolean rotated = mNeedToRotate;
        float labelRotateAngle = mAxis.labelRotationAngle;
        boolean intersect;
        if (rotated) {
            ArrayList<PointF> shape1Points = getRotatedPoints(labelRotateAngle, r1, prevIndex);
            ArrayList<PointF> shape2Points = getRotatedPoints(labelRotateAngle, r2, currentIndex);
            intersect = intersectsWith(shape1Points, shape2Points);
        } else {
            // Axis-aligned overlap test; the comparisons are strict, so rectangles that only share
            // an edge still count as intersecting.
            intersect = !(r2.left > r1.right || r2.right < r1.left || r2.top > r1.bottom || r2.bottom < r1.top);
        }
        return intersect;
    }

    protected void onDraw(Canvas canvas, Size finalSize) {

    }

    /**
     * The border is inset by half the stroke width so that it stays inside the label bounds.
     */
    protected void drawLabelBackground(Canvas canvas, float labelX, float labelY, Size labelSize) {
        ChartAxisLabelStyle labelStyle = mAxis.getLabelStyle();
        Paint backgroundPaint = labelStyle.getBackgroundPaint();
        Paint strokePaint = labelStyle.getStrokePaint();
        float strokeWidth = labelStyle.getStrokeWidth() / 2;
        // draw background
        canvas.drawRect(labelX, labelY, labelX + labelSize.mWidth, labelY + labelSize.mHeight, backgroundPaint);

        // draw border
        canvas.drawRect(labelX + strokeWidth, labelY + strokeWidth, labelX + labelSize.mWidth - strokeWidth, labelY + labelSize.mHeight - strokeWidth, strokePaint);
    }
}
