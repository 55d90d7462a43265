/*
 * Measures, places and draws the labels of a horizontal chart axis. measure runs the base
 * measurement, calcBounds converts each label's axis value into a rectangle along the axis length,
 * and layoutElements turns those rectangles into the height the labels need. onDraw later reads
 * the same rectangles and sizes to paint each label, rotated when needed. Rectangles are kept as a
 * list of rows, each a map from label index to rectangle; calcBounds builds one row, and onDraw
 * stacks rows downward, or upward for an opposed axis.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evdevex.charts.enums.AxisElementPosition;
import com.evdevex.charts.enums.EdgeLabelsDrawingMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class HorizontalLabelLayout extends AxisLabelLayout {

    HorizontalLabelLayout(ChartAxis axis)
    {
        super(axis);
    }

    @Override
    protected void onDraw(Canvas canvas, Size availableSize)
    {
        // Draws nothing until calcBounds has built the rectangles.
        if (mRectByRowsAndCols != null)
        {
            boolean isOpposed = this.isOpposed();
            ChartAxisLabelStyle labelStyle = this.mAxis.mLabelStyle;
            float offset = this.mAxis.mActualPlotOffset;
            float angle = this.mAxis.labelRotationAngle;
            // The remainder keeps the sign and stays between -360 and 360, so 450 becomes 90 and
            // -450 becomes -90.
            angle = angle % 360;
            // Rows start at the top edge, or for an opposed axis at the bottom of the available
            // height, where each label's top is placed one text height above startY.
            float startY = 0;
            if (isOpposed)
            {
                startY = availableSize.mHeight;
            }
            Rect r = new Rect();
            float maxHeight = 0;
            for (HashMap<Integer, RectF> rectCollection : mRectByRowsAndCols)
            {
                for (Map.Entry<Integer, RectF> rectEntry : rectCollection.entrySet())
                {
                    int i = rectEntry.getKey();
                    ChartAxis.ChartAxisLabel axisLabel = this.mAxis.mVisibleLabels.get(i);
                    // Labels hidden by calcBounds are skipped and add nothing to the row height.
                    if (axisLabel.isVisible)
                    {
                        Size desiredSize = mDesiredSize.get(i);
                        Size textSize = mComputedSize.get(i);
                        float x = rectEntry.getValue().left;
                        // The rectangle's left is shifted by the plot offset and then moved so the
                        // text is centered in its desired box: left 50, offset 10, desired width
                        // 30 and text width 20 give 50 + 10 - 15 + 10 = 55.
                        x = x + offset - (desiredSize.mWidth / 2) + textSize.mWidth / 2;
                        float y = startY;
                        y = isOpposed ? y - textSize.mHeight : y - 0;
                        float nextY = textSize.mHeight;
                        String text = axisLabel.labelContent.toString();

                        // here, need to find the text bounds for rotation.
                        Size labelSize = labelStyle.measureAxisLabel(text);
                        float drawX = x + this.marginLeft;
                        // drawY lies one measured label height below the label's top, while x and
                        // y keep the top-left corner used for the background.
                        float drawY = y + this.marginTop + labelSize.mHeight;
                        // here need to find centerX & CenterY for handling text-rotation

                        float centerX = drawX, centerY = drawY;
                        if (mNeedToRotate)
                        {
                            // For a half turn the pivot, the draw point and the background point
                            // all move one label width right and one label height up.
                            if (Math.abs(angle) == 180)
                            {
                                centerX = drawX + labelSize.getWidth();
                                centerY = drawY - labelSize.getHeight();
                                drawX = drawX + labelSize.getWidth();
                                drawY = drawY - labelSize.getHeight();
                                x = x + labelSize.getWidth();
                                y = y - labelSize.getHeight();
                            }
                            else if ((!mAxis.isOpposedPosition() &&
                                    mAxis.getLabelStyle().labelsPosition == AxisElementPosition.Inside) ||
                                    (mAxis.isOpposedPosition() &&
                                            mAxis.getLabelStyle().labelsPosition == AxisElementPosition.Outside))
                            {
                                // Labels inside a bottom axis or outside a top axis move by the
                                // text height minus the desired height, then pivot about their
                                // horizontal middle.
                                y += textSize.mHeight;
                                drawY += textSize.mHeight;
                                centerY += textSize.mHeight;
                                y -= desiredSize.mHeight;
                                drawY -= desiredSize.mHeight;
                                centerY -= desiredSize.mHeight;
                                centerX = drawX + labelSize.getWidth() / 2;
                                // Angles between 0 and 180, or between -180 and -360, shift the
                                // draw point left by half the width and other angles shift it
                                // right; both cases move it down by half the height.
                                if ((angle > 0 && angle < 180) || (angle < -180 && angle > -360))
                                {
                                    drawX -= labelSize.getWidth() / 2;
                                    x -= labelSize.getWidth() / 2;
                                    drawY += labelSize.getHeight() / 2;
                                    y += labelSize.getHeight() / 2;
                                }
                                else
                                {
                                    drawX += labelSize.getWidth() / 2;
                                    x += labelSize.getWidth() / 2;
                                    drawY += labelSize.getHeight() / 2;
                                    y += labelSize.getHeight() / 2;
                                }
                            }
                            else
                            {
                                // Otherwise the pivot is the label's middle, and the draw point
                                // moves right by half the width for those same angles and left for
                                // all others.
                                centerX = drawX + labelSize.getWidth() / 2;
                                centerY = drawY - labelSize.getHeight() / 2;
                                if ((angle > 0 && angle < 180) || (angle < -180 && angle > -360))
                                {
                                    drawX += labelSize.getWidth() / 2;
                                    x += labelSize.getWidth() / 2;
                                }
                                else
                                {
                                    drawX -= labelSize.getWidth() / 2;
                                    x -= labelSize.getWidth() / 2;
                                }
                            }
                        }
                        // save and restore confine the rotation to this one label.
                        canvas.save();
                        canvas.rotate(angle, centerX, centerY);
                        if (labelStyle.canDraw())
                        {
                            drawLabelBackground(canvas, x, y, desiredSize);
                        }
                        labelStyle.drawAxisLabel(canvas, text, drawX, drawY);
                        canvas.restore();
                        if (nextY > maxHeight)
                        {
                            maxHeight = nextY;
                        }
                    }
                }
                // Each row advances startY by the largest label height recorded so far, downward
                // for a normal axis and upward for an opposed one.
                if (isOpposed)
                {
                    startY -= maxHeight;
                }
                else
                {
                    startY += maxHeight;
                }
            }
        }
    }

    protected void calcBounds(float axisLength)
    {
        // Builds one row in a LinkedHashMap, so onDraw and layoutElements visit labels in index
        // order. measure calls this only when there is at least one visible label, which the
        // get(0) lookups below depend on.
        mRectByRowsAndCols = new ArrayList<>();
        LinkedHashMap<Integer, RectF> collection = new LinkedHashMap<>();
        mRectByRowsAndCols.add(collection);
        ArrayList<ChartAxis.ChartAxisLabel> labels = this.mAxis.mVisibleLabels;
        int count = labels.size();

        for (int i = 0; i < count; i++)
        {
            ChartAxis.ChartAxisLabel label = labels.get(i);
            // Each label is centered on its axis position and offset by half the margin
            // difference: coefficient 0.5, axis length 400, width 40 and equal margins give a
            // rectangle from 180 to 220.
            float value = this.mAxis.valueToCoefficient(label.position);
            value *= axisLength;
            value -= mComputedSize.get(i).mWidth / 2;
            value -= (this.marginLeft - this.marginRight) / 2;
            HashMap<Integer, RectF> firstRow = mRectByRowsAndCols.get(0);
            firstRow.put(i,
                    new RectF(value, 0, value +
                            mComputedSize.get(i).mWidth, mComputedSize.get(i).mHeight));
        }
        // Shift moves an overflowing first label to start at 0 and an overflowing last label to
        // end at axisLength; with axisLength 400 and a last label 40 wide, that label starts at
        // 360.
        if (mAxis.mEdgeLabelsDrawingMode == EdgeLabelsDrawingMode.Shift)
        {
            if (mRectByRowsAndCols.get(0).get(0).left < 0)
                mRectByRowsAndCols.get(0).get(0).set(0, 0, mComputedSize.get(0).mWidth,
                        mComputedSize.get(0).mHeight);

            int lastIndex = labels.size() - 1;
            if (mRectByRowsAndCols.get(0).get(lastIndex).right > axisLength)
            {
                float x = axisLength - mComputedSize.get(lastIndex).mWidth;
                mRectByRowsAndCols.get(0).get(lastIndex).set(x, 0, x +
                mComputedSize.get(lastIndex).mWidth, mComputedSize.get(lastIndex).mHeight);
            }
        }
        else if (mAxis.mEdgeLabelsDrawingMode == EdgeLabelsDrawingMode.Hide)
        {
            // Hide collapses an overflowing edge label's rectangle to zero size and marks the
            // label invisible, so onDraw skips it and it adds no height; with a single label, both
            // checks apply to that same label.
            if (mRectByRowsAndCols.get(0).get(0).left < 0)
            {
                mRectByRowsAndCols.get(0).get(0).set(0, 0, 0, 0);
                labels.get(0).isVisible = false;
            }

            int lastIndex = labels.size() - 1;
            if (mRectByRowsAndCols.get(0).get(lastIndex).right > axisLength)
            {
                mRectByRowsAndCols.get(0).get(lastIndex).set(0, 0, 0, 0);
                labels.get(lastIndex).isVisible = false;
            }
        }
    }

    @Override
    Size measure(Size size)
    {
        Size desiredSize;
        // With no axis or no visible labels, the labels take no height.
        if (this.mAxis == null || this.mAxis.mVisibleLabels.size() <= 0)
            desiredSize = new Size(size.mWidth, 0);
        else
        {
            // The base measure runs before calcBounds, which reads mComputedSize.
            super.measure(size);
            // The usable length excludes the plot offset at both ends: width 500 with offset 10
            // gives 480.
            this.calcBounds(size.mWidth - this.mAxis.mActualPlotOffset * 2);
            // The height is never less than the axis labelExtent.
            float requiredHeight = Math.max(this.layoutElements(), this.mAxis.labelExtent);
            desiredSize = new Size(size.mWidth, requiredHeight);
        }
        return desiredSize;
    }

    @Override
    protected float layoutElements()
    {
        super.layoutElements();
        float totalHeight = 0;
        // Adds up the tallest rectangle of each row; a row that holds only collapsed rectangles
        // adds 0.
        for (HashMap<Integer, RectF> rects : mRectByRowsAndCols)
        {
            float max = 0;
            for (Map.Entry<Integer, RectF> rectEntry : rects.entrySet())
            {
                float currentHeight = rectEntry.getValue().height();
                if (currentHeight > max)
                {
                    max = currentHeight;
                }
            }
            totalHeight += max;
        }
        return totalHeight;
    }
}
