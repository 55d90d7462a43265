/*
 * Holds one high-low-open-close data point of a financial series and turns it into a vertical
 * high-low line with an open tick and a close tick. The owning series fills it through setData,
 * which also picks its colours and widens the series' shared x and y ranges. onLayout then orders
 * high and low and converts the values into screen positions, and onDraw and hitTest read only
 * those cached positions. onLayout has to run after setData and before onDraw or hitTest, and
 * chartSeries must be assigned before setData, since every one of these steps reads it.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class HiLoOpenCloseSegment extends ChartSegment {

    double startX; //x-Value of the segment
    double centerX; //x-Value of the segment
    double endX; //x-Value of the segment
    double high; //y-Value of the segment
    double low; //y-Value of the segment
    double open; //y-Value of the segment
    double close; //y-Value of the segment
    /**
     * Close of the preceding data point, used only to choose the bull or bear colour; the series
     * passes 0 for the first point.
     */
    double previousClose; //y-Value of the segment
    float openPointX; //x-position of the segment
    float closePointX; //x-position of the segment
    float centerPointX; //x-position of the segment
    /**
     * The high-low line runs from (centerHigh, highPointY) to (centerLow, lowPointY), both
     * computed at centerX with the high and low values.
     */
    float centerLow; //x-position of the segment
    float centerHigh; //x-position of the segment
    float highPointY; //y-position of the segment
    float lowPointY; //y-position of the segment
    float openPointY; //y-position of the segment
    float closePointY; //y-position of the segment

    /**
     * Owning series; it must be set before setData because the colour and range updates read its
     * selection state, colours and axis ranges.
     */
    FinancialSeriesBase chartSeries;
    /**
     * Copied from the series' data marker in onLayout.
     */
    ChartDataMarker chartDataMarker;

    /**
     * Gets the X position of the close value of HiLoOpenClose segment.
     * @return Float value
     */
    public float getClosePointX()
    {
        return closePointX;
    }

    /**
     * Gets the Y position of the high value of HiLoOpenClose segment.
     * @return Float value
     */
    public float getHighPointY()
    {
        return highPointY;
    }

    /**
     * Gets the Y position of the low value of HiLoOpenClose segment.
     * @return Float value
     */
    public float getLowPointY()
    {
        return lowPointY;
    }

    /**
     * Gets the Y position of the open value of HiLoOpenClose segment.
     * @return Float value
     */
    public float getOpenPointY()
    {
        return openPointY;
    }

    /**
     * Gets the Y position of the close value of HiLoOpenClose segment.
     * @return Float value
     */
    public float getClosePointY()
    {
        return closePointY;
    }

    /**
     * Gets the X position of the open value of HiLoOpenClose segment.
     * @return Float value
     */
    public float getOpenPointX()
    {
        return openPointX;
    }

    /**
     * Gets the X position of the center value of HiLoOpenClose segment.
     * @return Float value
     */

    public float getCenterPointX()
    {
        return centerPointX;
    }

    /**
     * Sets the value of the HiLoOpenClose segment.
     * @param value Double values
     */
    public void setData(double[] value) {
        // Expects nine values in this order: start x, center x, end x, high, low, open, close,
        // previous close and the unshifted x of the point; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        startX = value[0];
        centerX = value[1];
        endX = value[2];
        high = value[3];
        low = value[4];
        open = value[5];
        close = value[6];
        previousClose = value[7];
        double actualX = value[8];
        // Both calls read the fields just assigned, so they must come after the assignments above.
        updateBullFillBearFill();
        updateMinMax(actualX);
    }

    /**
     * Picks colours in priority order: a selected segment takes the series' selection colour as
     * stroke; otherwise a series colour other than Integer.MAX_VALUE sets only the stroke, and
     * nothing for a CandleSeries; otherwise close is compared with previousClose, so with
     * previousClose 10 a close of 12 or 10 gives the bull colour and 9 the bear colour, used for
     * fill and stroke.
     */
    final void updateBullFillBearFill() {
        // The selection test compares the selected point's segment index with this segment's
        // position in mChartSegments, so the segment must already be in that list; otherwise
        // indexOf gives -1.
        if (this.chartSeries.mSelectedDataPointIndex != -1 &&
                this.chartSeries.getSegmentIndex(
                        this.chartSeries.mSelectedDataPointIndex) ==
                        this.chartSeries.mChartSegments.indexOf(this)) {
            this.mStrokeColor = this.chartSeries.mSelectedDataPointColor;
        } else if (chartSeries.mColor != Integer.MAX_VALUE) {
            if (!(this.chartSeries instanceof CandleSeries)) {
                mStrokeColor = chartSeries.mColor;
            }
        } else {
            if (close >= previousClose) {
                setColor(this.chartSeries.bullFillColor);
                mStrokeColor = this.chartSeries.bullFillColor;
            } else {
                setColor(this.chartSeries.bearFillColor);
                mStrokeColor = this.chartSeries.bearFillColor;
            }
        }
    }

    /**
     * Widens the series' shared axis ranges in place and never narrows them: x uses the unshifted
     * point x rather than startX or endX, and y takes all four prices, so a yAxisMin of 5 with low
     * 3 becomes 3.
     */
    final void updateMinMax(double actualX) {
        double high = this.high;
        double low = this.low;
        if (actualX < chartSeries.xAxisMin) {
            chartSeries.xAxisMin = actualX;
        }
        if (actualX > chartSeries.xAxisMax) {
            chartSeries.xAxisMax = actualX;
        }
        if (high > chartSeries.yAxisMax) {
            chartSeries.yAxisMax = high;
        }
        if (high < chartSeries.yAxisMin) {
            chartSeries.yAxisMin = high;
        }
        if (low > chartSeries.yAxisMax) {
            chartSeries.yAxisMax = low;
        }
        if (low < chartSeries.yAxisMin) {
            chartSeries.yAxisMin = low;
        }
        if (open < chartSeries.yAxisMin)
            chartSeries.yAxisMin = open;

        if (open > chartSeries.yAxisMax)
            chartSeries.yAxisMax = open;

        if (close < chartSeries.yAxisMin)
            chartSeries.yAxisMin = close;

        if (close > chartSeries.yAxisMax)
            chartSeries.yAxisMax = close;
    }

    /**
     * Lays out the HiLoOpenClose segment at the calculated position.
     */
    @Override
    public void onLayout() {
        // Reorders the values so high ends up the largest and low the smallest of the four prices,
        // rewriting the fields that onDraw and hitTest use. Example: high 10, low 12, open 13,
        // close 9 first swaps to high 12, low 10, then open raises high to 13 and close lowers low
        // to 9.
        double temp = high;
        if (high < low) {
            this.high = low;
            low = temp;
        }
        if (high < close)
            high = close;
        if (high < open)
            high = open;
        temp = close;
        if (low > high) {
            high = low;
            low = temp;
        }
        if (low > open)
            low = open;

        if (low > close)
            low = close;
        // Each screen position comes from an x value and a price passed to transformToVisibleX or
        // transformToVisibleY; open positions use startX, close positions use endX and the
        // high-low line uses centerX.
        centerLow = this.chartSeries.transformToVisibleX(this.centerX, low);
        // centerPointX, returned by getCenterPointX, is the center's position at the low value.
        centerPointX = this.centerLow;
        centerHigh = this.chartSeries.transformToVisibleX(this.centerX, high);
        openPointX = this.chartSeries.transformToVisibleX(this.startX, open);
        closePointX = this.chartSeries.transformToVisibleX(this.endX, close);
        highPointY = this.chartSeries.transformToVisibleY(this.centerX, high);
        lowPointY = this.chartSeries.transformToVisibleY(this.centerX, low);

        openPointY = this.chartSeries.transformToVisibleY(this.startX, open);
        closePointY = this.chartSeries.transformToVisibleY(this.endX, close);
        openPointY = this.chartSeries.transformToVisibleY(this.startX, open);
        closePointY = this.chartSeries.transformToVisibleY(this.endX, close);
        chartDataMarker = chartSeries.dataMarker;
        if (chartDataMarker != null) {
        }
    }

    @Override
    protected Paint getStrokePaint() {
        // Starts from the base stroke paint but uses the segment's fill colour mColor, which
        // updateBullFillBearFill sets through setColor in the bull and bear case.
        Paint paint = super.getStrokePaint();
        paint.setColor(this.mColor);
        // The segment alpha is applied only to a non-transparent colour, only when the paint is
        // fully opaque or the segment alpha differs from 1, and not while the segment is selected;
        // getAlpha() is scaled by 255 into the paint's 0 to 255 range.
        if ((mColor != Color.TRANSPARENT) && ((paint.getAlpha() == 255) || (mAlpha != 1))) {
            if (!this.isSelected) {
                paint.setAlpha((int) (getAlpha() * 255));
            }
        }
        return paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn if any of the four prices is NaN or the stroke width is not positive.
        if (!Double.isNaN(open)) {
            if (!Double.isNaN(high)) {
                if (!Double.isNaN(low)) {
                    if (!Double.isNaN(close)) {
                        if (this.mStrokeWidth > 0) {
                            Paint paint = getStrokePaint();
                            // While animating, each line is offset by a delta that shrinks as
                            // mAnimationValue grows, so at a value of 1 every offset term cancels
                            // and the lines sit where the static drawing below puts them.
                            if (this.chartSeries.canAnimate()) {
                                if (this.chartSeries.isActualTransposed()) {
                                    // In a transposed chart deltaX is half the horizontal gap
                                    // between the open and close positions; the high-low line
                                    // starts shortened by deltaX at each end and grows to full
                                    // length.
                                    float deltaX = Math.abs(this.closePointX - this.openPointX) / 2.0f;
                                    canvas.drawLine(this.centerHigh - deltaX + (mAnimationValue * deltaX),
                                            this.highPointY, this.centerLow + deltaX - (mAnimationValue * deltaX),
                                            this.lowPointY, paint);
                                    // The sign of deltaX follows whether open exceeds close and
                                    // flips again for an inversed x axis, which sets the side each
                                    // tick moves in from.
                                    if (open > close) {
                                        deltaX *= -1;
                                    }
                                    if (this.chartSeries.getActualXAxis().isInversed()) {
                                        deltaX *= -1;
                                        canvas.drawLine(this.closePointX + deltaX - (mAnimationValue * deltaX),
                                                this.openPointY, this.closePointX + deltaX - (mAnimationValue * deltaX), this.highPointY, paint);
                                        canvas.drawLine(this.openPointX - deltaX + (mAnimationValue * deltaX),
                                                this.highPointY, this.openPointX - deltaX + (mAnimationValue * deltaX), this.closePointY, paint);
                                    } else {
                                        canvas.drawLine(this.openPointX + deltaX - (mAnimationValue * deltaX),
                                                this.openPointY, this.openPointX + deltaX - (mAnimationValue * deltaX), this.highPointY, paint);
                                        canvas.drawLine(this.closePointX - deltaX + (mAnimationValue * deltaX),
                                                this.highPointY, this.closePointX - deltaX + (mAnimationValue * deltaX), this.closePointY, paint);
                                    }
                                } else {
                                    // Example: with openPointY 100, closePointY 60, open not above
                                    // close and a non-inversed x axis, deltaY is 20, so both ticks
                                    // start at y 80 and move to 100 and 60 as mAnimationValue
                                    // reaches 1, while the high-low line starts 20 pixels shorter
                                    // at each end.
                                    float deltaY = Math.abs(this.closePointY - this.openPointY) / 2.0f;
                                    canvas.drawLine(this.centerHigh, this.highPointY + deltaY - (mAnimationValue * deltaY),
                                            this.centerLow, this.lowPointY - deltaY + (mAnimationValue * deltaY),
                                            paint);
                                    if (open > close) {
                                        deltaY *= -1;
                                    }
                                    if (this.chartSeries.getActualXAxis().isInversed()) {
                                        deltaY *= -1;
                                        canvas.drawLine(this.closePointX, this.openPointY - deltaY + (mAnimationValue * deltaY),
                                                this.centerLow, this.openPointY - deltaY + (mAnimationValue * deltaY), paint);
                                        canvas.drawLine(this.centerLow, this.closePointY + deltaY - (mAnimationValue * deltaY),
                                                this.openPointX, this.closePointY + deltaY - (mAnimationValue * deltaY), paint);
                                    } else {
                                        canvas.drawLine(this.openPointX, this.openPointY - deltaY + (mAnimationValue * deltaY),
                                                this.centerHigh, this.openPointY - deltaY + (mAnimationValue * deltaY), paint);
                                        canvas.drawLine(this.centerLow, this.closePointY + deltaY - (mAnimationValue * deltaY),
                                                this.closePointX, this.closePointY + deltaY - (mAnimationValue * deltaY),
                                                paint);
                                    }
                                }
                            } else {
                                // Static drawing: the high-low line first, then the two ticks.
                                canvas.drawLine(this.centerHigh, this.highPointY,
                                        this.centerLow, this.lowPointY, paint);
                                // In a transposed chart the ticks are vertical at the open and
                                // close value positions and run to highPointY, the center's
                                // position.
                                if (this.chartSeries.isActualTransposed()) {
                                    if (this.chartSeries.getActualXAxis().isInversed()) {
                                        canvas.drawLine(this.closePointX, this.openPointY,
                                                this.closePointX, this.highPointY, paint);
                                        canvas.drawLine(this.openPointX, this.highPointY,
                                                this.openPointX, this.closePointY, paint);
                                    } else {
                                        canvas.drawLine(this.openPointX, this.openPointY,
                                                this.openPointX, this.highPointY, paint);
                                        canvas.drawLine(this.closePointX, this.highPointY,
                                                this.closePointX, this.closePointY, paint);
                                    }
                                } else {
                                    // On an inversed x axis the tick ends swap: the open tick
                                    // starts at closePointX and the close tick ends at openPointX.
                                    if (this.chartSeries.getActualXAxis().isInversed()) {
                                        canvas.drawLine(this.closePointX, this.openPointY,
                                                this.centerLow, this.openPointY, paint);
                                        canvas.drawLine(this.centerLow, this.closePointY,
                                                this.openPointX, this.closePointY, paint);
                                    } else {
                                        // The open tick runs from startX's position to the center
                                        // at the open level; the close tick runs from the center
                                        // to endX's position at the close level.
                                        canvas.drawLine(this.openPointX, this.openPointY,
                                                this.centerHigh, this.openPointY, paint);
                                        canvas.drawLine(this.centerLow, this.closePointY,
                                                this.closePointX, this.closePointY, paint);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int hitTest(float x, float y) {
        boolean result;
        // Tests the same three lines as the static, non-transposed, non-inversed drawing, passing
        // each line's end points and the series stroke width to isRectContains.
        boolean meanCondition = isRectContains(centerHigh, highPointY, centerLow, lowPointY, x, y,
                this.chartSeries.getStrokeWidth());
        boolean openCondition = isRectContains(openPointX, openPointY, centerHigh, openPointY, x, y,
                this.chartSeries.getStrokeWidth());
        boolean closeCondition = isRectContains(centerLow, closePointY, closePointX, closePointY, x, y,
                this.chartSeries.getStrokeWidth());
        if (meanCondition || openCondition || closeCondition)
            result = true;
        else
            result = false;
        // Returns this segment's index in the series' segment list when any of the three lines is
        // hit, otherwise -1.
        return result ? this.chartSeries.getChartSegments().indexOf(this) : -1;
    }
}
