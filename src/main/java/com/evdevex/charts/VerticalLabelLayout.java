/*
 * Lays out and paints the tick labels of a vertical chart axis. measure runs the base measurement,
 * then calcBounds places each visible label in one row of rectangles keyed by label index,
 * positioned by the label's axis coefficient within the plot height. layoutElements then sums the
 * widest rectangle of each row to give the axis width. onDraw later walks those same rectangles,
 * together with the desired and computed sizes per index, to place, optionally rotate and paint
 * each label; while mRectByRowsAndCols is null it paints nothing.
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

class VerticalLabelLayout extends AxisLabelLayout
{
    @Override
    protected void onDraw(Canvas canvas, Size finalSize) {
        if (mRectByRowsAndCols != null) {
            boolean opposed = isOpposed();
            ChartAxisLabelStyle labelStyle = mAxis.mLabelStyle;
            float left = mAxis.mActualPlotOffset;
            // Java's % keeps the sign, so -450 becomes -90. The Inside/Outside branch below
            // compares absolute values, while the other branch compares the signed angle, so a
            // negative angle there matches no case and the pivot stays at the text origin.
            float labelRotationAngle = mAxis.labelRotationAngle % 360;
            Rect size = new Rect();
            // For a normal axis the margin starts at the right edge of finalSize and rows move
            // left from it; for an opposed axis it starts at 0 and rows move right.
            float margin = opposed ? 0 : finalSize.getWidth();
            // Widest label so far; not reset between rows.
            float maxRowWidth = 0;
            for (HashMap<Integer, RectF> rowElement : mRectByRowsAndCols) {
                for (HashMap.Entry<Integer, RectF> currElement : rowElement
                    .entrySet()) {

                    int index = currElement.getKey();

                    ChartAxis.ChartAxisLabel currLabel = mAxis.mVisibleLabels.
                            get(index);
                    if (!currLabel.isVisible) {
                        continue;
                    }
                    Size desiredSize = mDesiredSize.get(index);
                    Size actualSize = mComputedSize.get(index);

                    // For a normal axis the label's right edge sits on margin; for an opposed axis
                    // its left edge does. The vertical position centres the desired-size box on
                    // the computed rectangle and adds the plot offset, which calcBounds left out
                    // of its constraint.
                    float x = margin - (opposed ? 0 : desiredSize.mWidth);
                    float y = currElement.getValue().top
                        + left
                        - desiredSize.mHeight / 2
                        + actualSize.mHeight / 2;

                    float width = actualSize.mWidth;
                    final String labelContent = currLabel.labelContent.toString();
                    final Size labelSize = labelStyle.measureAxisLabel(labelContent);
                    float textX = x + marginLeft;
                    // Adding the measured text height to the top margin gives the lower text
                    // position that drawAxisLabel receives.
                    float textY = y + marginTop + labelSize.mHeight;

                    // Without rotation the pivot is the text point itself; the branches below move
                    // the pivot and shift text and background so the turned label lands beside the
                    // axis.
                    float rotateX = textX;
                    float rotateY = textY;

                    if (mNeedToRotate) {
                        // Covers an opposed axis with Inside labels or a normal axis with Outside
                        // labels. Example at 90 degrees with a 40x12 label: the pivot becomes
                        // (textX+40, textY-6) and the text moves 20 right and 6 down.
                        if ((mAxis.isOpposedPosition() && mAxis.getLabelStyle().labelsPosition
                                == AxisElementPosition.Inside)
                                || (!mAxis.isOpposedPosition() && mAxis.getLabelStyle().labelsPosition
                                == AxisElementPosition.Outside)) {
                            if (Math.abs(labelRotationAngle) == 90f) {
                                rotateX = textX + labelSize.getWidth();
                                rotateY = textY - labelSize.getHeight() / 2;
                                textX = textX + labelSize.getWidth() / 2;
                                textY = textY + labelSize.getHeight() / 2;
                                x = x + labelSize.getWidth() / 2;
                                y = y + labelSize.getHeight() / 2;
                            } else if (Math.abs(labelRotationAngle) == 270f) {
                                rotateX = textX + labelSize.getWidth();
                                rotateY = textY - labelSize.getHeight() / 2;
                                textX = textX + labelSize.getWidth() / 2;
                                textY = textY - labelSize.getHeight() / 2;
                                x = x + labelSize.getWidth() / 2;
                                y = y - labelSize.getHeight() / 2;
                            } else if (Math.abs(labelRotationAngle) > 0f && Math
                                    .abs(labelRotationAngle) < 90f) {
                                rotateX = textX + labelSize.getWidth();
                                rotateY = textY - labelSize.getHeight() / 2;
                                textX = textX - labelSize.getHeight() / 2;
                                x = x - labelSize.getHeight() / 2;
                            } else if (Math.abs(labelRotationAngle) > 90f && Math
                                    .abs(labelRotationAngle) < 270f) {
                                rotateX = textX + labelSize.getWidth();
                                rotateY = textY - labelSize.getHeight() / 2;
                                textX = textX + labelSize.getWidth();
                                x = x + labelSize.getWidth();
                            } else if (Math.abs(labelRotationAngle) > 270f && Math
                                    .abs(labelRotationAngle) < 360f) {
                                rotateX = textX + labelSize.getWidth();
                                rotateY = textY - labelSize.getHeight() / 2;
                            }
                        } else {
                            // The remaining combinations compare the signed angle. Example at 90
                            // degrees with a 40x12 label: the pivot keeps textX and rises by 6,
                            // while text and background shift 20 left and 6 up.
                            if (labelRotationAngle == 90f) {
                                rotateY = textY - labelSize.getHeight() / 2;
                                textX = textX - labelSize.getWidth() / 2;
                                textY = textY - labelSize.getHeight() / 2;
                                x = x - labelSize.getWidth() / 2;
                                y = y - labelSize.getHeight() / 2;
                            } else if (labelRotationAngle == 270f) {
                                rotateX = textX + labelSize.getWidth() / 2;
                                rotateY = textY - labelSize.getHeight() / 2;
                                textY = textY - labelSize.getHeight();
                                y = y - labelSize.getHeight();
                            } else if (labelRotationAngle > 0f
                                    && labelRotationAngle < 90f) {
                                rotateX = textX + labelSize.getHeight() / 2;
                                rotateY = textY - labelSize.getHeight() / 2;
                                textX = textX + labelSize.getHeight() / 2;
                                x = x + labelSize.getHeight() / 2;
                            } else if (labelRotationAngle > 90f
                                    && labelRotationAngle < 270f) {
                                rotateY = textY - labelSize.getHeight() / 2;
                                textX = textX - (labelSize.getWidth() + labelSize
                                        .getHeight() / 2);
                                x = x - (labelSize.getWidth() + labelSize.getHeight() / 2);
                            } else if (labelRotationAngle > 270f && labelRotationAngle < 360f) {
                                rotateX = textX + labelSize.getHeight() / 2;
                                rotateY = textY - labelSize.getHeight() / 2;
                                x = x + labelSize.getHeight() / 2;
                                textX = textX + labelSize.getHeight() / 2;
                            }
                        }
                    }
                    // save and restore confine the rotation to this one label, so later labels and
                    // other canvas drawing are not turned.
                    canvas.save();
                    canvas.rotate(labelRotationAngle, rotateX, rotateY);
                    if (labelStyle.canDraw()) {
                        drawLabelBackground(canvas, x, y, desiredSize);
                    }
                    labelStyle.drawAxisLabel(canvas, labelContent, textX, textY);
                    canvas.restore();
                    // The widest computed width seen so far decides how far margin moves before
                    // the next row.
                    if (width > maxRowWidth) {
                        maxRowWidth = width;
                    }
                }
                // An opposed axis stacks further rows to the right, a normal one to the left;
                // calcBounds builds only one row.
                if (opposed) {
                    margin += maxRowWidth;
                } else {
                    margin -= maxRowWidth;
                }
            }
        }
    }

    VerticalLabelLayout(ChartAxis chartAxis) {
        super(chartAxis);
    }

    /**
     * Builds one row holding a rectangle per visible label, keyed 0 to n-1 in insertion order,
     * with each label centred vertically on its value; a coefficient of 1 maps to the top.
     * Example: coefficient 0.25, constraint 400, label height 20, marginTop 4, marginBottom 2
     * gives top = 300 - 10 - 1 = 289, spanning 289 to 309. It needs at least one visible label,
     * and measure only calls it then.
     */
    protected void calcBounds(float constraint) {
        this.mRectByRowsAndCols = new ArrayList<>();
        this.mRectByRowsAndCols.add(new LinkedHashMap<Integer, RectF>());
        ArrayList<ChartAxis.ChartAxisLabel> visibleLabels = mAxis.mVisibleLabels;
        int labelCount = visibleLabels.size();
        int twoDimLabelCount = 0;
        for (int i = 0; i < labelCount; i++) {
            ChartAxis.ChartAxisLabel visibleLabel = visibleLabels.get(i);
            float pos = mAxis.valueToCoefficient(visibleLabel.position);
            float top = (1 - pos) * constraint -
                this.mComputedSize.get(twoDimLabelCount).mHeight / 2;
            top -= (marginTop - marginBottom) / 2;
            HashMap<Integer, RectF> currRow = this.mRectByRowsAndCols.get(0);
            currRow.put(twoDimLabelCount,
                new RectF(0, top, this.mComputedSize.get(twoDimLabelCount).mWidth, top
                    + this.mComputedSize.get(twoDimLabelCount).mHeight));
            twoDimLabelCount++;
        }
        // Shift moves the first rectangle up until its bottom meets constraint and moves the last
        // one down to top 0, keeping both sizes; with a single label both checks act on the same
        // rectangle.
        if (mAxis.mEdgeLabelsDrawingMode == EdgeLabelsDrawingMode.Shift) {
            if (this.mRectByRowsAndCols.get(0).get(0).bottom > constraint) {
                // shift first label
                float top = constraint - this.mComputedSize.get(0).mHeight;
                this.mRectByRowsAndCols.get(0).get(0).set(0, top,
                    this.mComputedSize.get(0).mWidth, top + this.mComputedSize.get(0).mHeight);
            }
            int lastIndex = visibleLabels.size() - 1;
            if (this.mRectByRowsAndCols.get(0).get(lastIndex).top < 0) {
                this.mRectByRowsAndCols.get(0).get(lastIndex).set(0, 0, this.mComputedSize.get(lastIndex).mWidth, this.mComputedSize.get(lastIndex).mHeight);
            }
        } else if (mAxis.mEdgeLabelsDrawingMode == EdgeLabelsDrawingMode.Hide) {
            // Hide collapses the overflowing rectangle to zero size and marks the label invisible,
            // so onDraw skips it and layoutElements counts no width for it.
            if (this.mRectByRowsAndCols.get(0).get(0).bottom > constraint) {
                // hide first label
                this.mRectByRowsAndCols.get(0).get(0).set(0, 0, 0, 0);
                visibleLabels.get(0).isVisible = false;
            }
            int lastIndex = visibleLabels.size() - 1;
            if (this.mRectByRowsAndCols.get(0).get(lastIndex).top < 0) {
                this.mRectByRowsAndCols.get(0).get(lastIndex).set(0, 0, 0, 0);
                visibleLabels.get(lastIndex).isVisible = false;
            }
        }
    }

    @Override
    Size measure(Size availableSize) {
        Size labelsExtent;
        if ((mAxis != null) && (mAxis.mVisibleLabels.size() > 0)) {
            super.measure(availableSize);
            // Both plot offsets are taken off the height so rectangle positions are relative to
            // the plot area; onDraw adds one offset back.
            calcBounds(availableSize.mHeight - 2 * mAxis.mActualPlotOffset);
            final float layoutElementsSize = layoutElements();
            // The reported width is never below mAxis.labelExtent, and the height is always the
            // available height; with no axis or no labels the width is 0.
            float desiredSize = Math.max(layoutElementsSize, mAxis.labelExtent);
            labelsExtent = new Size(desiredSize, availableSize.mHeight);
        } else {
            labelsExtent = new Size(0, availableSize.mHeight);
        }
        return labelsExtent;
    }

    @Override
    protected float layoutElements() {
        super.layoutElements();
        float labelWidth = 0;
        // Each entry is a row of labels, and the widths of each row's widest rectangle add up, so
        // the single row from calcBounds yields the widest label's width.
        for (HashMap<Integer, RectF> column : mRectByRowsAndCols)
        {
            float maxColumnWidth = 0;

            for (HashMap.Entry<Integer, RectF> row : column
                .entrySet()) {
                float width = row.getValue().width();
                if (width > maxColumnWidth) {
                    maxColumnWidth = width;
                }
            }

            labelWidth += maxColumnWidth;
        }
        return labelWidth;
    }
}
