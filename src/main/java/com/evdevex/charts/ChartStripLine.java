/*
 * Describes one strip line (a shaded band along a chart axis) and paints it onto a canvas. Setters
 * store the band's range, width, segmentation, colours and label text; once the band is attached
 * to an axis, a changed value asks the chart's strip-line renderer view to redraw. At draw time
 * drawStripLines picks the crossing axis, then repeats from mActualStart in steps of the period
 * until the repeat limit, building a rectangle for Cartesian charts or a Path for polar ones, then
 * filling, stroking and labelling it. The fill and stroke share one Paint, and the polar helpers
 * share secondaryPath and the angle fields, so each call reconfigures or resets them before use.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evdevex.charts.enums.ChartLabelAlignment;
import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;
import java.util.Date;

/**
 * While mAxis is null the setters below only store values; once an axis is assigned, each change
 * also triggers a redraw through invalidate.
 */
public class ChartStripLine {
    /**
     * Holds the axis reference.
     */
    ChartAxis mAxis;

    /**
     * Holds the strip line width .
     */
    double mWidth;

    /**
     * Holds the period of strip lines .
     */
    double mRepeatEvery;

    /**
     * Holds the actual start position .
     */
    double mActualStart = Double.NaN;

    /**
     * Holds the actual repeat until value .
     */
    double mActualRepeatUntil;

    /**
     * Segment start and end may be Numbers or Dates; convertToDouble turns a Date into epoch
     * milliseconds and any other non-Number, null included, into 0.
     */
    private Object mSegmentEnd;
    private Object mSegmentStart;
    private String mText;
    private String mSegmentAxisName;
    private float mCornerRadius;
    /**
     * When true, the band covers only the mSegmentStart..mSegmentEnd range on the crossing axis
     * instead of spanning it fully.
     */
    private boolean mIsSegmented;
    /**
     * When true, mWidth is added directly in pixels instead of being converted through the axis
     * value range.
     */
    private boolean mIsPixelWidth;
    /**
     * Defaults to 0, which is a fully transparent ARGB colour, so no outline shows until a colour
     * is set.
     */
    private int mStrokeColor;
    private float mStrokeWidth;
    private PathEffect mStrokePathEffect;
    private int mFillColor = Color.argb(229, 221, 221, 221);
    ChartStripLineLabelStyle mLabelStyle;
    /**
     * One Paint serves both fill and stroke; getFillPaint and getStrokePaint each reset the
     * properties they need before returning it.
     */
    private final Paint mPaint = new Paint();
    private Visibility mVisibility = Visibility.Visible;

    /**
     * Gets the width of the strip line.
     *
     * @return double
     */
    public double getWidth() {
        return mWidth;
    }

    /**
     * Gets the corner radius of the strip line.
     *
     * @return float
     */
    public float getCornerRadius() {
        return mCornerRadius;
    }

    /**
     * Gets the axis name.
     *
     * @return String
     */
    public String getSegmentAxisName() {
        return mSegmentAxisName;
    }

    /**
     * Determines whether the strip line is segmented or not.
     *
     * @return boolean
     */
    public boolean isSegmented() {
        return mIsSegmented;
    }

    /**
     * Gets the repeat every value.
     *
     * @return double
     */
    public double getRepeatEvery() {
        return mRepeatEvery;
    }

    /**
     * Determines whether the strip line is pixel width or not.
     *
     * @return boolean
     */
    public boolean isPixelWidth() {
        return mIsPixelWidth;
    }

    /**
     * Gets the visibility of the strip line.
     *
     * @return Visibility
     */
    public Visibility getVisibility() {
        return mVisibility;
    }

    /**
     * Gets the color ARGB value of the strip line fill color.
     *
     * @return int
     */
    public int getFillColor() {
        return mFillColor;
    }

    /**
     * Gets the color ARGB value of the strip line stroke color.
     *
     * @return int
     */
    public int getStrokeColor() {
        return mStrokeColor;
    }

    /**
     * Gets the stroke width of the strip line.
     *
     * @return float
     */
    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * Gets the stroke path effect of the strip line.
     *
     * @return PathEffect
     */
    public PathEffect getStrokePathEffect() {
        return mStrokePathEffect;
    }

    /**
     * Gets the text of the strip line.
     *
     * @return String
     */
    public String getText() {
        return mText;
    }

    /**
     * Gets the {@link ChartStripLineLabelStyle} of the strip line.
     *
     * @return ChartStripLineLabelStyle
     */
    public ChartStripLineLabelStyle getLabelStyle() {
        return mLabelStyle;
    }

    /**
     * Gets the start value of the strip line.
     *
     * @return Object
     */
    public Object getSegmentStart() {
        return mSegmentStart;
    }

    /**
     * Gets the end value of the strip line.
     *
     * @return Object
     */
    public Object getSegmentEnd() {
        return mSegmentEnd;
    }

    /**
     * Sets the width of the strip line.
     *
     * @param width - Width of the strip line.
     */
    public void setWidth(double width) {
        // Only a real change redraws; comparing doubles with != means a NaN argument always counts
        // as a change, because NaN never equals itself.
        if (mWidth != width) {
            mWidth = width;
            if (mAxis != null) {
                invalidate();
            }
        }
    }

    /**
     * Sets the corner radius of the strip line.
     *
     * @param cornerRadius - float value that represents corner radius of the strip line
     */
    public void setCornerRadius(float cornerRadius) {
        if (mCornerRadius != cornerRadius) {
            mCornerRadius = cornerRadius;
            if (mAxis != null) {
                invalidate();
            }
        }
    }

    /**
     * Sets the name of the segment axis.
     *
     * @param segmentAxisName - Segment axis name
     */
    public void setSegmentAxisName(String segmentAxisName) {
        // Strings are compared by reference, so an equal but distinct String instance still counts
        // as a change and redraws.
        if (mSegmentAxisName != segmentAxisName) {
            mSegmentAxisName = segmentAxisName;
            if (mAxis != null) {
                invalidate();
            }
        }
    }

    /**
     * Sets the period of strip lines.
     *
     * @param repeatEvery - double value that represents the period of strip lines
     */
    public void setRepeatEvery(double repeatEvery) {
        if (mRepeatEvery != repeatEvery) {
            mRepeatEvery = repeatEvery;
            if (mAxis != null) {
                invalidate();
            }
        }
    }

    /**
     * Sets the strip line segmentation.
     *
     * @param isSegmented - A Boolean value that indicates whether the strip line is
     *                    segmented or not
     */
    public void setSegmented(boolean isSegmented) {
        if (mIsSegmented != isSegmented) {
            mIsSegmented = isSegmented;
            if (mAxis != null) {
                invalidate();
            }
        }
    }

    /**
     * Indicates whether the strip line width uses the pixel value.
     *
     * @param isPixelWidth - A Boolean value that indicates whether the strip line width is
     *                     pixel value or not
     */
    public void setPixelWidth(boolean isPixelWidth) {
        if (mIsPixelWidth != isPixelWidth) {
            mIsPixelWidth = isPixelWidth;
            if (mAxis != null) {
                invalidate();
            }
        }
    }

    /**
     * Sets the visibility of the strip line.
     *
     * @param visibility - Visibility of the strip line
     */
    public void setVisibility(Visibility visibility) {
        if (mVisibility != visibility) {
            mVisibility = visibility;
            if (mAxis != null) {
                invalidate();
            }
        }
    }

    /**
     * Sets the color ARGB value of the strip lines fill color.
     *
     * @param fillColor - color of the strip lines
     */
    public void setFillColor(int fillColor) {
        if (mFillColor != fillColor) {
            mFillColor = fillColor;
            if (mAxis != null) {
                invalidate();
            }
        }
    }

    /**
     * Sets the color ARGB value of the strip line stroke.
     *
     * @param color - Color of the stroke
     */
    public void setStrokeColor(int color) {
        // Unlike the other setters, the stroke setters redraw on every call, even when the value
        // is unchanged.
        mStrokeColor = color;
        if (mAxis != null) {
            invalidate();
        }
    }

    /**
     * Sets the stroke path effect of the strip line.
     *
     * @param pathEffect - Renders path effect to the corners of the strip line stroke
     */
    public void setStrokePathEffect(PathEffect pathEffect) {
        mStrokePathEffect = pathEffect;
        if (mAxis != null) {
            invalidate();
        }
    }

    /**
     * Sets the stroke width of the strip line.
     *
     * @param strokeWidth - float value that represents width of the strip line stroke
     */
    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
        if (mAxis != null) {
            invalidate();
        }
    }

    /**
     * Sets the text content to be displayed inside the strip line.
     *
     * @param text - Text value that to be displayed inside strip line
     */
    public void setText(String text) {
        if (mText != text) {
            mText = text;
            if (mAxis != null) {
                invalidate();
            }
        }
    }

    /**
     * Sets the start of the strip line.
     *
     * @param segmentStart - Start value of the strip line
     */
    public void setSegmentStart(Object segmentStart) {
        // Compared by reference, so passing a new but equal boxed number or Date still redraws.
        if (mSegmentStart != segmentStart) {
            mSegmentStart = segmentStart;
            if (mAxis != null) {
                invalidate();
            }
        }
    }

    /**
     * Sets the end of the strip line.
     *
     * @param segmentEnd - End value of the strip line
     */
    public void setSegmentEnd(Object segmentEnd) {
        if (mSegmentEnd != segmentEnd) {
            mSegmentEnd = segmentEnd;
            if (mAxis != null) {
                invalidate();
            }
        }

    }

    /**
     * Label defaults: no border (width 0, transparent stroke) and black text; the 2.5 margins are
     * multiplied by SfChart.DENSITY each time they are used for drawing.
     */
    public ChartStripLine() {
        mLabelStyle = new ChartStripLineLabelStyle();
        mLabelStyle.setStrokeWidth(0);
        mLabelStyle.setStrokeColor(Color.TRANSPARENT);
        mLabelStyle.setTextColor(Color.BLACK);
        mLabelStyle.mTextSize = 9;
        mLabelStyle.marginLeft = 2.5f;
        mLabelStyle.marginTop = 2.5f;
        mLabelStyle.marginRight = 2.5f;
        mLabelStyle.marginBottom = 2.5f;
    }

    /**
     * Numbers use doubleValue and Dates use getTime; any other object gives 0, so a NaN result
     * comes only from a Number that is itself NaN.
     */
    private double convertToDouble(Object object) {
        double value = 0;
        if (object instanceof Number) {
            value = ((Number) object).doubleValue();
        } else if (object instanceof Date) {
            value = ((Date) object).getTime();
        }
        return value;
    }

    /**
     * Builds the screen rectangle for one band on a horizontal axis, in coordinates relative to
     * the series bounds, or returns null when nothing should be drawn.
     */
    private RectF getHorizontalStripLineRect(ChartAxis currentAxis,
                                             ChartAxis associatedAxis, ChartStripLine stripLine, double start) {
        RectF rect = null;
        float startPosition = currentAxis.valueToPoint(start);
        float xPosition = startPosition;
        if (!stripLine.mIsSegmented) {
            double end = getActualWidth(start);
            // A band lying wholly before the visible start or after the visible end is skipped; a
            // band that only touches an edge is still drawn.
            if (end < currentAxis.mVisibleRange.mStart || start > currentAxis.mVisibleRange.mEnd) {
                rect = null;
            } else {
                float endPosition;
                if (stripLine.mIsPixelWidth) {
                    // A pixel width skips the axis conversion, so the band is mWidth pixels wide
                    // at any zoom level.
                    endPosition = (float) (xPosition + stripLine.mWidth);
                } else {
                    endPosition = currentAxis.valueToPoint(end);
                }
                // The right edge of the current axis's arrange rect, shifted into series-bounds
                // coordinates, caps the band's right side.
                float endOffset = currentAxis.mArrangeRect.width() + currentAxis.mArrangeRect.left
                        - currentAxis.mSfChart.getSeriesBounds().left;
                float xEnd = endPosition;
                float offsetPosition = endOffset;
                // This keeps the smaller value; for example, with an end position of 500 and an
                // endOffset of 450, the band's right side becomes 450.
                if(!(offsetPosition > xEnd)){
                    xEnd = offsetPosition;
                }
                float tempPosition = xPosition;
                // On an inversed axis the start pixel can lie right of the end; swapping keeps
                // left at or below right, for example 120 and 80 become left 80, right 120.
                if (tempPosition > xEnd) {
                    xPosition = xEnd;
                    xEnd = tempPosition;
                }
                // Without segmentation the band runs from the renderer view's top down to the
                // bottom of the crossing axis's arrange rect.
                float yStart = currentAxis.mSfChart.mChartStripLinesRenderer.getTop();
                float yEnd = associatedAxis.mArrangeRect.height() + associatedAxis.mArrangeRect.top;
                rect = new RectF(xPosition, yStart, xEnd, yEnd);
            }
        } else {
            double startValue = convertToDouble(stripLine.mSegmentStart);
            double endValue = convertToDouble(stripLine.mSegmentEnd);
            // Both segment bounds must be numbers; otherwise no rectangle is produced for this
            // position.
            if (!Double.isNaN(startValue) && !Double.isNaN(endValue)) {
                float endPosition;
                if (stripLine.mIsPixelWidth) {
                    endPosition = (float) (xPosition + stripLine.mWidth);
                } else {
                    double endRange = getActualWidth(start);
                    // The end is clamped in axis units before conversion, so the band cannot
                    // extend past the visible range.
                    if (endRange > currentAxis.mVisibleRange.mEnd) {
                        endRange = currentAxis.mVisibleRange.mEnd;
                    }
                    endPosition = currentAxis.valueToPoint(endRange);
                }
                float xEnd = endPosition;
                // The vertical extent comes from the segment values mapped on the crossing axis,
                // sorted so that top stays at or above bottom.
                float yStart = associatedAxis.valueToPoint(startValue);
                float yEnd = associatedAxis.valueToPoint(endValue);
                float tempPosition = yStart;
                if (tempPosition > yEnd) {
                    yStart = yEnd;
                    yEnd = tempPosition;
                }
                float oldPosition = xPosition;
                if (oldPosition > xEnd) {
                    xPosition = xEnd;
                    xEnd = oldPosition;
                }
                rect = new RectF(xPosition, yStart, xEnd, yEnd);
            } else {
                rect = null;
            }
        }
        return rect;
    }

    /**
     * Builds the rectangle for one band on a vertical axis; the band grows upward from start
     * because screen y decreases toward the top.
     */
    private RectF getVerticalStripLineRect(ChartAxis currentAxis,
                                           ChartAxis associatedAxis, ChartStripLine stripLine, double start) {
        RectF rect = null;
        float yStart = currentAxis.valueToPoint(start);
        float yEnd;
        if (!stripLine.mIsSegmented) {
            if (stripLine.mIsPixelWidth) {
                // The pixel width is capped at the arrange-rect height: with yStart 300 and height
                // 400, a width of 50 gives 250, while a width of 450 gives 300 - 400 = -100.
                yEnd = (stripLine.mWidth < currentAxis.mArrangeRect.height()) ? (float) (yStart - stripLine.mWidth) : yStart
                        - currentAxis.mArrangeRect.height();
            } else {
                double end = getActualWidth(start);
                yEnd = currentAxis.valueToPoint(end);
            }
            float top = currentAxis.mArrangeRect.top - currentAxis.mSfChart.getSeriesBounds().top;
            // yEnd is raised to at least the axis top in series coordinates, so with a top of 0
            // the -100 above becomes 0.
            if (!(yEnd > top)) {
                yEnd = top;
            }
            if (yStart > yEnd) {
                float tempPosition = yStart;
                yStart = yEnd;
                yEnd = tempPosition;
            }
            // Without segmentation the band spans the crossing axis's full arrange-rect width,
            // shifted into series-bounds coordinates.
            float progress = associatedAxis.mArrangeRect.left - currentAxis.mSfChart.getSeriesBounds().left; // left
            float baseOffset = associatedAxis.mArrangeRect.width() + associatedAxis.mArrangeRect.left
                    - currentAxis.mSfChart.getSeriesBounds().left; // left + width
            rect = new RectF(progress, yStart, baseOffset, yEnd); // left, top,
            // right, bottom
        } else {
            double startValue = convertToDouble(stripLine.mSegmentStart);
            double endValue = convertToDouble(stripLine.mSegmentEnd);
            // When either segment value is NaN, rect stays null and nothing is drawn for this
            // position.
            if (!Double.isNaN(startValue) && !Double.isNaN(endValue)) {
                if (stripLine.mIsPixelWidth) {
                    yEnd = (float) (yStart - stripLine.mWidth);
                } else {
                    double endRange = getActualWidth(start);
                    if (endRange > currentAxis.mVisibleRange.mEnd) {
                        endRange = currentAxis.mVisibleRange.mEnd;
                    }
                    yEnd = currentAxis.valueToPoint(endRange);
                }

                // The horizontal extent comes from the segment values on the crossing axis,
                // ordered so left does not exceed right.
                float xPosition = associatedAxis.valueToPoint(startValue); // left
                float yPosition = associatedAxis.valueToPoint(endValue);

                float tempPosition = xPosition;
                if (tempPosition > yPosition) {

                    xPosition = yPosition;
                    yPosition = tempPosition;
                }
                float progress = yStart;
                if (progress > yEnd) {
                    yStart = yEnd;
                    yEnd = progress;
                }
                rect = new RectF(xPosition, yStart, yPosition, yEnd);
            }
        }
        return rect;
    }

    /**
     * Positions the label inside rect according to the label style's alignments; callers reach
     * this only when mText is non-null, because the text is measured.
     */
    private void drawText(Canvas canvas, RectF rect, ChartStripLine stripLine) {
        float textY, textX;
        Rect bounds = new Rect();
        stripLine.mLabelStyle.getTextPaint().getTextBounds(stripLine.mText, 0, stripLine.mText.length(), bounds);
        if (stripLine.getLabelStyle().mHorizontalLabelAlignment == ChartLabelAlignment.Center) {
            // Centre: for rect left 100, right 200 and a bounds centerX of 20, textX is 200 - 50 -
            // 20 = 130.
            textX = rect.right - rect.width() / 2 - bounds.centerX();
        } else if (stripLine.getLabelStyle().mHorizontalLabelAlignment == ChartLabelAlignment.Near) {
            textX = rect.left + mLabelStyle.marginLeft * SfChart.DENSITY;
        } else {
            textX = rect.right - bounds.width() - mLabelStyle.marginRight * SfChart.DENSITY;
        }
        if (stripLine.getLabelStyle().mVerticalLabelAlignment == ChartLabelAlignment.Center) {
            // bounds.exactCenterY is negative for text above the baseline, so subtracting it
            // shifts the baseline down; with rect top 0, bottom 100 and exactCenterY -6, textY is
            // 56, centring the glyphs on y 50.
            textY = rect.bottom - rect.height() / 2 - bounds.exactCenterY();
        } else if (stripLine.getLabelStyle().mVerticalLabelAlignment == ChartLabelAlignment.Near) {
            // Near puts the baseline one text height plus the scaled top margin below the rect's
            // top edge; any other alignment falls to the bottom minus the scaled bottom margin.
            textY = rect.top + bounds.height() + mLabelStyle.marginTop * SfChart.DENSITY;
        } else {
            textY = rect.bottom - mLabelStyle.marginBottom * SfChart.DENSITY;
        }
        // The label rect is the text box whose bottom edge is the computed baseline.
        stripLine.drawLabel(canvas, new RectF(textX, textY - bounds.height(), textX + bounds.width(), textY));
    }

    /**
     * Stroke width 0 on an Android Paint draws a hairline; with the default transparent colour it
     * stays invisible.
     */
    private Paint getStrokePaint() {
        mPaint.setColor(mStrokeColor);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(mStrokePathEffect);
        return mPaint;
    }

    private Paint getFillPaint() {
        mPaint.setStyle(Paint.Style.FILL);
        // Clears any path effect left on the shared Paint by a previous stroke pass so that it
        // does not alter the fill.
        mPaint.setPathEffect(null);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mFillColor);
        return mPaint;
    }

    /**
     * Fill is drawn before stroke so the outline sits on top of the band.
     */
    protected void drawRect(Canvas canvas, RectF rect) {
        canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, getFillPaint());
        canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, getStrokePaint());
    }

    protected void drawPath(Canvas canvas, Path path) {
        canvas.drawPath(path, getFillPaint());
        canvas.drawPath(path, getStrokePaint());
    }

    /**
     * Draws the optional background and border, then the text, inside labelRect expanded by the
     * density-scaled margins.
     */
    protected void drawLabel(Canvas canvas, RectF labelRect) {
        // save and restore keep the label rotation from affecting anything drawn afterwards on the
        // canvas.
        canvas.save();
        if (getLabelStyle().mAngle != 0) {
            Rect textBound = new Rect();
            mLabelStyle.getTextPaint().getTextBounds(mText, 0, mText.length(), textBound);
            // exactCenterY is negative, so the pivot lands near the visual centre of the text
            // rather than on its baseline.
            canvas.rotate(getLabelStyle().mAngle, labelRect.left + textBound.exactCenterX(),
                    labelRect.bottom + textBound.exactCenterY());
        }
        float marginLeft = mLabelStyle.marginLeft * SfChart.DENSITY;
        float marginRight = mLabelStyle.marginRight * SfChart.DENSITY;
        float marginTop = mLabelStyle.marginTop * SfChart.DENSITY;
        float marginBottom = mLabelStyle.marginBottom * SfChart.DENSITY;
        // The border is drawn only when the background can be drawn and the label stroke width is
        // positive.
        if (mLabelStyle.canDraw()) {
            canvas.drawRect(labelRect.left - marginLeft, labelRect.top - marginTop, labelRect.right
                            + marginRight, labelRect.bottom + marginBottom,
                    mLabelStyle.getBackgroundPaint());
            if (mLabelStyle.getStrokeWidth() > 0) {
                canvas.drawRect(labelRect.left - marginLeft, labelRect.top - marginTop, labelRect.right
                                + marginRight, labelRect.bottom + marginBottom,
                        mLabelStyle.getStrokePaint());
            }
        }
        if (mText != null) {
            // The baseline sits 2 raw pixels above the rect bottom; this offset is not scaled by
            // density.
            canvas.drawText(mText, labelRect.left, labelRect.bottom - 2, mLabelStyle.getTextPaint());
        }
        canvas.restore();
    }

    /**
     * Redraws the renderer view only; no geometry is cached, so the next onDraw recomputes every
     * band.
     */
    public void invalidate() {
        if (this.mAxis != null && this.mAxis.mSfChart != null) {
            this.mAxis.mSfChart.mChartStripLinesRenderer.invalidate();
        }
    }

    /**
     * The renderer passes the strip line itself as stripLine, so its fields and this object's
     * fields refer to the same instance.
     */
    void drawStripLines(Canvas canvas, ChartAxis currentAxis,
                        ChartStripLine stripLine) {
        ChartAxis associatedAxis = null;
        // A named segment axis is looked up among the chart's axes via stripLine.mAxis, which must
        // therefore be set; if none matches, the first axis associated with currentAxis is used.
        if (stripLine.mSegmentAxisName != null) {
            for (ChartAxis chartAxis : stripLine.mAxis.mSfChart.mAxes) {
                if (stripLine.mSegmentAxisName.equals(chartAxis.mName)) {
                    associatedAxis = chartAxis;
                    break;
                }
            }
            if (associatedAxis == null) {
                if (currentAxis.getAssociatedAxes().size() > 0) {
                    associatedAxis = currentAxis.getAssociatedAxes().get(0);
                }
            }
        } else {
            // Without a name, the first associated axis is used, or else the opposite of the
            // chart's primary and secondary axes.
            if (currentAxis.getAssociatedAxes().size() > 0) {
                associatedAxis = currentAxis.getAssociatedAxes().get(0);
            } else if (currentAxis == currentAxis.mSfChart.getSecondaryAxis()) {
                associatedAxis = currentAxis.mSfChart.getPrimaryAxis();
            } else {
                associatedAxis = currentAxis.mSfChart.getSecondaryAxis();
            }
        }

        RectF region;
        double stripLineStartEnd = mActualStart;
        // A repeat limit of exactly 0 is treated as unset and replaced by the visible range end.
        double stripLineRepeatUntil = mActualRepeatUntil == 0 ? currentAxis.mVisibleRange.mEnd
                : mActualRepeatUntil;
        double stripLineRepeatEvery = getActualPeriodStrip();
        // When the limit lies below the start, the step is negated so bands walk downward: start
        // 10, limit 2 and period 3 draw at 10, 7 and 4, and stop at 1, which is not above 2.
        stripLineRepeatEvery = stripLineRepeatUntil < mActualStart ? -stripLineRepeatEvery : stripLineRepeatEvery;
        Path path;
        // A do-while always draws at least one band; with a step of 0, as getActualPeriodStrip
        // returns here, exactly one is drawn.
        do {
            if (currentAxis.mOrientation == Orientation.Horizontal) {
                // areaType 0 takes the rectangle path; any other value builds polar paths instead
                // (a sector for the horizontal axis, a ring for the vertical).
                if (currentAxis.mSfChart.areaType == 0) {
                    region = getHorizontalStripLineRect(currentAxis, associatedAxis, stripLine, stripLineStartEnd);
                    if (region != null) {
                        stripLine.drawRect(canvas, region);
                        if (stripLine.mText != null) {
                            drawText(canvas, region, stripLine);
                        }
                    }
                } else {
                    path = getPolarCircularStripLinePath(currentAxis, associatedAxis, stripLineStartEnd);
                    if (path != null) {
                        stripLine.drawPath(canvas, path);
                    }
                }
            } else {
                if (currentAxis.mSfChart.areaType == 0) {
                    region = getVerticalStripLineRect(currentAxis, associatedAxis, stripLine, stripLineStartEnd);
                    if (region != null) {
                        stripLine.drawRect(canvas, region);
                        if (stripLine.mText != null) {
                            drawText(canvas, region, stripLine);
                        }
                    }
                } else {
                    path = getPolarVerticalStripLinePath(currentAxis, associatedAxis, stripLineStartEnd);
                    if (path != null) {
                        stripLine.drawPath(canvas, path);
                    }
                }
            }

            // On a logarithmic axis the step adds mRepeatEvery to getLogValue of the position and
            // maps the result back with getPowValue, instead of adding a linear step.
            if (currentAxis instanceof LogarithmicAxis && stripLineRepeatEvery != 0) {
                double logValue = ((LogarithmicAxis) currentAxis).getLogValue(stripLineStartEnd);
                logValue += mRepeatEvery;
                stripLineStartEnd = ((LogarithmicAxis) currentAxis).getPowValue(logValue);
            } else {
                stripLineStartEnd += stripLineRepeatEvery;
            }
        } while (stripLineRepeatEvery != 0
                && (stripLineRepeatUntil < mActualStart ? (stripLineStartEnd > stripLineRepeatUntil)
                : stripLineStartEnd < stripLineRepeatUntil));
    }

    /**
     * Returns 0 here, so band ends computed from it lie at value 0 unless this method is
     * overridden.
     */
    double getActualWidth(double start) {
        return 0;
    }

    /**
     * Overwritten by every getPolarCircularStripLinePath call; startAngle and endAngle hold
     * degrees after that call.
     */
    double polarStripLineAngle = 0, startAngle = 0, endAngle = 360;
    /**
     * Reused across calls and reset before each build; the Path returned by
     * getPolarVerticalStripLinePath is this object, so it must be drawn before the next call.
     */
    Path secondaryPath = new Path();

    /**
     * Builds a pie-slice Path from the centre through the start and end values, using the first
     * series, which must be a PolarSeries.
     */
    private Path getPolarCircularStripLinePath(ChartAxis currentAxis,
                                               ChartAxis associatedAxis, double start) {
        Path path;
        // The slice radius is the crossing axis's computed desired height.
        float radius = associatedAxis.mComputedDesiredSize.mHeight;
        PointF centerPoint = currentAxis.mSfChart.polarAxisCenter;
        double end = getActualWidth(start);
        // Both points are placed at the crossing axis's visible end, which is the outer edge of
        // the plot.
        PointF startPoint = ((PolarSeries) currentAxis.mSfChart.getSeries().get(0)).transformVisiblePoint(start, associatedAxis.mVisibleRange.mEnd);
        PointF endPoint = ((PolarSeries) currentAxis.mSfChart.getSeries().get(0)).transformVisiblePoint(end, associatedAxis.mVisibleRange.mEnd);
        // atan2 gives radians in the range -pi to pi; these are converted to degrees, and the %
        // 360 leaves them in -180 to 180.
        startAngle = Math.atan2(startPoint.y - centerPoint.y, startPoint.x - centerPoint.x);
        endAngle = Math.atan2(endPoint.y - centerPoint.y, endPoint.x - centerPoint.x);
        startAngle = startAngle * 180 / Math.PI;
        startAngle = startAngle % 360;
        endAngle = endAngle * 180 / Math.PI;
        endAngle = endAngle % 360;
        // Values run clockwise, or counter-clockwise on an inversed axis, so the sweep goes that
        // way from startAngle to endAngle, across ±180 degrees too.
        polarStripLineAngle = (endAngle - startAngle + 360) % 360;
        // An inversed axis turns the sweep negative, so addArc runs counter-clockwise: a 20 degree
        // sweep becomes -340.
        if (currentAxis.mIsInversed) polarStripLineAngle -= 360;
        path = new Path();
        path.moveTo(centerPoint.x, centerPoint.y);
        path.lineTo(startPoint.x, startPoint.y);
        // A radar chart has straight edges, so the slice closes with a line to the end point
        // instead of an arc.
        if (currentAxis.mSfChart.getSeries().get(0) instanceof RadarSeries) {
            path.lineTo(endPoint.x, endPoint.y);
        } else {
            path.addArc(new RectF(centerPoint.x - radius, centerPoint.y - radius,
                            centerPoint.x + radius, centerPoint.y + radius), (float) startAngle,
                    (float) polarStripLineAngle);
        }

        path.lineTo(centerPoint.x, centerPoint.y);
        path.close();
        return path;
    }

    /**
     * Builds a band at a fixed radial range, from start to getActualWidth(start): a polygonal ring
     * through the labels for radar charts, otherwise an annulus.
     */
    private Path getPolarVerticalStripLinePath(ChartAxis currentAxis,
                                               ChartAxis associatedAxis, double start) {
        Path path;
        int i = 1;
        PointF centerPoint = currentAxis.mSfChart.polarAxisCenter;
        double end = getActualWidth(start);
        ArrayList<ChartAxis.ChartAxisLabel> chartAxisLabelsList = associatedAxis.mVisibleLabels;
        secondaryPath.reset();
        if (currentAxis.mSfChart.getSeries().get(0) instanceof RadarSeries) {
            for (ChartAxis.ChartAxisLabel chartAxisLabel : chartAxisLabelsList) {
                // Each label's point at radius value start begins a new quadrilateral that
                // drawCircle completes toward the next label.
                PointF pointValue = ((PolarSeries) currentAxis.mSfChart.getSeries().get(0)).transformVisiblePoint(chartAxisLabel.getPosition(), start);
                secondaryPath.moveTo(pointValue.x, pointValue.y);
                // The last label connects back to the first one to close the ring
                if (i >= chartAxisLabelsList.size()) {
                    drawCircle(start, end, chartAxisLabel, chartAxisLabelsList.get(0), currentAxis);
                } else {
                    drawCircle(start, end, chartAxisLabel, chartAxisLabelsList.get(i), currentAxis);
                    i++;
                }
            }

        } else {
            // Radius is the vertical distance from the centre to the point at the angle axis's
            // visible start; the outer circle uses end, the inner one start.
            PointF pointValue = ((PolarSeries) currentAxis.mSfChart.getSeries().get(0)).transformVisiblePoint(associatedAxis.mVisibleRange.mStart, end);
            secondaryPath.moveTo(centerPoint.x, centerPoint.y);
            secondaryPath.addCircle(centerPoint.x, centerPoint.y, centerPoint.y - pointValue.y, Path.Direction.CW);
            pointValue = (((PolarSeries) currentAxis.mSfChart.getSeries().get(0)).transformVisiblePoint(associatedAxis.mVisibleRange.mStart, start));
            // The inner circle is wound opposite to the outer one, so under the default nonzero
            // winding fill its area is left empty, giving a ring.
            secondaryPath.addCircle(centerPoint.x, centerPoint.y, centerPoint.y - pointValue.y, Path.Direction.CCW);

        }
        // close only seals the current contour; contours already closed by addCircle or moveTo are
        // unaffected.
        secondaryPath.close();
        path = secondaryPath;
        return path;
    }

    /**
     * Appends a four-sided band segment between two labels: out along the next label from start to
     * end, then back along the current label from end to start.
     */
    private void drawCircle(double start, double end, ChartAxis.ChartAxisLabel currentAxisLabel, ChartAxis.ChartAxisLabel nextAxisLabel, ChartAxis currentAxis) {
        PointF pointValue;
        pointValue = ((PolarSeries) currentAxis.mSfChart.getSeries().get(0)).transformVisiblePoint(nextAxisLabel.getPosition(), start);
        secondaryPath.lineTo(pointValue.x, pointValue.y);
        pointValue = (((PolarSeries) currentAxis.mSfChart.getSeries().get(0)).transformVisiblePoint(nextAxisLabel.getPosition(), end));
        secondaryPath.lineTo(pointValue.x, pointValue.y);
        pointValue = (((PolarSeries) currentAxis.mSfChart.getSeries().get(0)).transformVisiblePoint(currentAxisLabel.getPosition(), end));
        secondaryPath.lineTo(pointValue.x, pointValue.y);
        pointValue = (((PolarSeries) currentAxis.mSfChart.getSeries().get(0)).transformVisiblePoint(currentAxisLabel.getPosition(), start));
        secondaryPath.lineTo(pointValue.x, pointValue.y);

    }

    /**
     * Returns 0 here, which makes drawStripLines draw a single band with no repetition.
     */
    double getActualPeriodStrip() {
        return 0;
    }
}
