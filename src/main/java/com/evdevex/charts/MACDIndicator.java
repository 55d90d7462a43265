/*
 * Computes MACD values from the chart's close prices and draws them as a MACD line, a signal line
 * and a histogram. generatePoints builds a short and a long exponential moving average and
 * subtracts them to get the MACD series. It smooths that series again with the trigger period to
 * get the signal line, and stores MACD minus signal as the histogram, widening the axis ranges as
 * it goes. onDraw then paints the parts that the MACD type selects, and getDataPoints and
 * addTrackballInfo read the same stored lists back by data index for the trackball. Period and
 * type setters mark the points stale, while colour setters only request a redraw.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.evdevex.charts.enums.MACDType;
import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;

/**
 * {@link MACDIndicator} calculates the difference between two exponential moving averages as MACD line and another exponential moving
 * average of MACD as Signal line
 */
public class MACDIndicator extends FinancialTechnicalIndicator {

    private int mShortPeriod = 12;

    private int mLongPeriod = 26;

    private int mTrigger = 9;

    private MACDType mMACDType = MACDType.Both;

    private int mSignalLineColor = Color.BLUE;

    private int mMACDLineColor = Color.parseColor("#ff9933");

    private int mHistogramColor = Color.parseColor("#ccccff");

    /**
     * X values of the signal line and the histogram, one per entry of signalEMA, starting at data
     * index longPeriod + trigger - 2.
     */
    private ArrayList<Double> signalXPoints;

    /**
     * Holds the same values as yPoints; it is kept separately as the input that calculateEMA
     * smooths into the signal line.
     */
    private final ArrayList<Double> macdPoints = new ArrayList<Double>();

    /**
     * Signal-line values; each generatePoints run that has enough MACD values replaces this list
     * rather than clearing it.
     */
    private ArrayList<Double> signalEMA = new ArrayList<Double>();

    /**
     * MACD minus signal for each data index that has a signal value, aligned one to one with
     * signalEMA.
     */
    private final ArrayList<Double> histogramPoints = new ArrayList<Double>();

    /**
     * Sets the short period used for the short exponential moving average of MACD.
     */
    public void setShortPeriod(int value) {
        if (mShortPeriod != value) {
            // Clearing the generated flag marks every stored series as stale, so the new period
            // takes effect only after the points are generated again.
            mShortPeriod = value;
            mPointsGenerated = false;
            updateArea();
        }
    }

    public int getShortPeriod() {
        return mShortPeriod;
    }

    /**
     * Sets the long period used for the long exponential moving average of MACD.
     */
    public void setLongPeriod(int value) {
        if (mLongPeriod != value) {
            mLongPeriod = value;
            mPointsGenerated = false;
            updateArea();
        }
    }

    public int getLongPeriod() {
        return mLongPeriod;
    }

    /**
     * Sets the trigger value for MACD series. The formula uses the value from series bound to this property as the trigger to generate
     * series.
     */
    public void setTrigger(int value) {
        if (mTrigger != value) {
            mTrigger = value;
            mPointsGenerated = false;
            updateArea();
        }
    }

    public int getTrigger() {
        return mTrigger;
    }

    /**
     * Sets the Type of MACD to be used.
     * MACDType.Line
     * MACDType.Histogram
     * MACDType.Both
     */
    public void setMACDType(MACDType value) {
        if (mMACDType != value) {
            mMACDType = value;
            mPointsGenerated = false;
            updateArea();
        }
    }

    public MACDType getMACDType() {
        return mMACDType;
    }

    /**
     * Sets the signal line fill
     * to draw the signal line of MACD.
     */
    public void setSignalLineColor(int value) {
        if (mSignalLineColor != value) {
            // Colours change no computed value, so only the renderer is invalidated and the points
            // stay as they are; the redraw is requested only when the indicator is attached to a
            // chart.
            mSignalLineColor = value;
            if (sfChart != null) {
                sfChart.mTechnicalIndicatorRenderer.invalidate();
            }
        }
    }

    public int getSignalLineColor() {
        return mSignalLineColor;
    }

    /**
     * Sets the MACD line fill to
     * the draw the MACD line.
     */
    public void setMACDLineColor(int value) {
        if (mMACDLineColor != value) {
            mMACDLineColor = value;
            if (sfChart != null) {
                sfChart.mTechnicalIndicatorRenderer.invalidate();
            }
        }
    }

    public int getMACDLineColor() {
        return mMACDLineColor;
    }

    /**
     * Sets the histogram color, to the draw the MACD as histogram.
     */
    public void setHistogramColor(int value) {
        if (mHistogramColor != value) {
            mHistogramColor = value;
            if (sfChart != null) {
                sfChart.mTechnicalIndicatorRenderer.invalidate();
            }
        }
    }

    public int getHistogramColor() {
        return mHistogramColor;
    }

    protected ArrayList<Double> getDataPoints(int index) {
        ArrayList<Double> y = new ArrayList<Double>();

        int lPeriod = mLongPeriod <= 0 ? 1 : mLongPeriod;
        int trigger = mTrigger <= 0 ? 1 : mTrigger;

        // yPoints holds MACD values starting at data index lPeriod - 1, so data index i maps to
        // yPoints[i - lPeriod + 1]. With lPeriod 26, index 25 reads yPoints[0].
        // generatePoints leaves the lists empty when the periods do not fit the data.
        if (index - lPeriod + 1 >= 0 && !yPoints.isEmpty())
            y.add(yPoints.get(index - lPeriod + 1));
        // Signal and histogram values start later, at data index lPeriod + trigger - 2; with 26
        // and 9, index 33 reads entry 0 of both lists.
        if (index - lPeriod - trigger + 2 >= 0 && !histogramPoints.isEmpty()) {
            y.add(signalEMA.get(index - lPeriod - trigger + 2));
            y.add(histogramPoints.get(index - lPeriod - trigger + 2));
        }

        // The list holds either one value (MACD) or three (MACD, signal, histogram); an index
        // before the first MACD value yields null instead of an empty list.
        if (y.size() <= 0)
            y = null;
        return y;

    }

    void addTrackballInfo(ChartTrackballBehavior trackball, CartesianSeries series, int index, float trackXPos, float trackYPos) {
        // y holds MACD at position 0, signal at 1 and histogram at 2, so each size test adds one
        // more trackball entry.
        ArrayList<Double> y = getDataPoints(index);
        if (y != null) {
            if (y.size() > 0)
                trackball.updateDataPointInfo(series, index, toString() + " [" + getLongPeriod() + "]" + "[" + getShortPeriod() + "]"
                    + " : " + trackball.getFormattedValue(y.get(0)), y.get(0), trackXPos, trackYPos);

            if (y.size() > 1)
                trackball.updateDataPointInfo(series, index, toString() + " EMA" + " [" + getTrigger() + "]" + " : "
                    + trackball.getFormattedValue(y.get(1)), y.get(1), trackXPos, trackYPos);


            if (y.size() > 2) {
                // In histogram-only mode the histogram entry carries the full MACD label with all
                // three periods; otherwise it is labelled as the histogram beside the two line
                // entries.
                if (getMACDType() == MACDType.Histogram)
                    trackball.updateDataPointInfo(series, index,
                            toString() + " [" + getLongPeriod() + "]" + "[" + getShortPeriod() + "]" + "[" + getTrigger() + "] : "
                                    + trackball.getFormattedValue(y.get(2)), y.get(2), trackXPos, trackYPos);
                else
                    trackball.updateDataPointInfo(series, index, toString() + " Histogram :"
                            + trackball.getFormattedValue(y.get(2)), y.get(2), trackXPos, trackYPos);
            }
        }
    }

    public String toString() {
        return "MACD";
    }

    /**
     * Seeds the average with the plain mean of the first period values, then applies the smoothing
     * factor k = 2 / (period + 1) to each later value, counting NaN inputs as zero. The result has
     * source length - period + 1 values, the first belonging to source index period - 1, so period
     * 12 over 100 closes gives 89 values. Callers must keep period between 1 and the source
     * length.
     */
    private ArrayList<Double> calculateEMA(int period, boolean isSignalEma) {
        double ema = 0, k, previousWeight, sum = 0;
        ArrayList<Double> emaValues = new ArrayList<Double>();
        int i;

        // Short and long averages read the close prices; the signal average reads macdPoints, so
        // generatePoints must fill that list before asking for the signal.
        if (!isSignalEma) {
            for (i = 0; i < period; i++)
                sum += Double.isNaN(mChartDataManager.closeValues[i]) ? 0d : mChartDataManager.closeValues[i];

            ema = sum / period;
            emaValues.add(ema);
            // With period 12, k is 2/13, about 0.154, and the previous average keeps the remaining
            // weight of about 0.846.
            k = 2.0d / (period + 1);
            previousWeight = 1 - k;

            for (i = period; i < mDataCount; i++) {
                ema = (Double.isNaN(mChartDataManager.closeValues[i]) ? 0d : mChartDataManager.closeValues[i]) * k + ema * previousWeight;
                emaValues.add(ema);
            }
        } else {
            for (i = 0; i < period; i++)
                sum += Double.isNaN(macdPoints.get(i)) ? 0d : macdPoints.get(i);

            ema = sum / period;
            emaValues.add(ema);
            k = 2.0d / (period + 1);
            previousWeight = 1 - k;

            for (i = period; i < macdPoints.size(); i++) {
                ema = (Double.isNaN(macdPoints.get(i)) ? 0d : macdPoints.get(i)) * k + ema * previousWeight;
                emaValues.add(ema);
            }
        }
        return emaValues;
    }

    protected void generatePoints() {
        super.generatePoints();
        if (mChartDataManager != null) {
            // Store these generated points for each MACD period so it can be
            // calculated for each point added
            xPoints = new ArrayList<Double>();
            yPoints = new ArrayList<Double>();
            signalXPoints = new ArrayList<Double>();
            macdPoints.clear();
            histogramPoints.clear();
            double[] xValues;

            int count = mDataCount;
            // Non-positive periods are treated as 1, so the averages never divide by zero.
            int lPeriod = mLongPeriod <= 0 ? 1 : mLongPeriod;
            int sPeriod = mShortPeriod <= 0 ? 1 : mShortPeriod;
            int trigger = mTrigger <= 0 ? 1 : mTrigger;

            ArrayList<Double> shortEmaValues;
            ArrayList<Double> longEmaValues;

            // The long average needs more closes than its period, and the short period may not
            // exceed the long one, because the alignment below indexes the short list ahead by
            // their difference.
            if (lPeriod < mDataCount) {
                if (sPeriod > lPeriod)
                    return;

                if (sPeriod <= 0 || lPeriod <= 0)
                    return;

                // The short average starts at data index sPeriod - 1 and the long one at lPeriod -
                // 1, so shortEma[i + difference] and longEma[i] both belong to data index i +
                // lPeriod - 1. With 12 and 26, a difference of 14 pairs short entry 14 with long
                // entry 0 at data index 25.
                int difference = lPeriod - sPeriod;
                path = new Path();
                xValues = mChartDataManager.xValues;
                shortEmaValues = calculateEMA(sPeriod, false);
                longEmaValues = calculateEMA(lPeriod, false);
                for (int i = 0; i < longEmaValues.size(); i++) {
                    double macdPointVal = shortEmaValues.get(i + difference) - longEmaValues.get(i);
                    yPoints.add(macdPointVal);
                    macdPoints.add(macdPointVal);
                    updateMinMax(xValues[i + lPeriod - 1], macdPointVal);
                }

                // One x value per MACD value, from data index lPeriod - 1 to the end.
                for (int i = lPeriod - 1; i < count; i++)
                    xPoints.add(xValues[i]);

                // The signal average needs at least trigger MACD values; otherwise signal,
                // histogram and axis ranges are left unset.
                if (trigger <= macdPoints.size() && trigger > 0) {
                    // First data index with a signal value: with 26 and 9 it is 25 + 8 = 33.
                    // signalEMA then has count - 33 entries, exactly as many as the following
                    // loops visit.
                    int signalLinePeriod = (lPeriod - 1) + (trigger - 1);
                    signalEMA = calculateEMA(trigger, true);

                    int signalEmaCnt = 0;
                    for (int i = signalLinePeriod; i < count; i++) {
                        signalXPoints.add(xValues[i]);
                        updateMinMax(xValues[i], signalEMA.get(signalEmaCnt));
                        signalEmaCnt++;
                    }

                    int index = 0;
                    for (int i = signalLinePeriod; i < count; i++) {
                        // signalEMA[index] belongs to MACD entry trigger - 1 + index, so both
                        // operands refer to the same data index.
                        double histogramPointVal = macdPoints.get(trigger - 1 + index) - signalEMA.get(index);
                        histogramPoints.add(histogramPointVal);
                        updateMinMax(xValues[i], histogramPointVal);
                        index++;
                    }

                    // The axis ranges come from the minimum and maximum gathered by the
                    // updateMinMax calls above over the MACD, signal and histogram values.
                    if (mDataCount > 1) {
                        mXRange = new DoubleRange(xAxisMin, xAxisMax);
                        mYRange = new DoubleRange(yAxisMin, yAxisMax);
                    }
                }
            }
        }
    }

    void onDraw(Canvas canvas) {
        // These repeat the generatePoints guards on the raw fields; when any of them fails there
        // is no usable series, so nothing is drawn.
        if (mLongPeriod >= mDataCount || mShortPeriod > mLongPeriod || mShortPeriod <= 0 || mLongPeriod <= 0
                || getVisibility() != Visibility.Visible)
            return;

        if (mChartDataManager == null)
            return;

        animateSeriesClipRect(canvas);

        // The path is first drawn in the MACD colour, then reset and rebuilt from the signal
        // values so the same object serves both lines.
        if (mMACDType == MACDType.Line || mMACDType == MACDType.Both) {
            super.onDraw(canvas);
            paint.setColor(mMACDLineColor);
            canvas.drawPath(path, paint);

            paint.setColor(mSignalLineColor);
            path.reset();
            boolean toStart = false;

            Boolean isTransposed = isTransposed();
            ChartAxis xAxis = getActualXAxis();
            ChartAxis yAxis = getActualYAxis();
            // The first signal point starts the path with moveTo and every later one extends it
            // with lineTo; when transposed, the value goes to the horizontal coordinate and the x
            // value to the vertical one.
            for (int i = 0; i < signalXPoints.size(); i++) {
                if (toStart) {
                    if (isTransposed)
                        path.lineTo(yAxis.valueToPoint(signalEMA.get(i)), xAxis.valueToPoint(signalXPoints.get(i)));
                    else
                        path.lineTo(xAxis.valueToPoint(signalXPoints.get(i)), yAxis.valueToPoint(signalEMA.get(i)));
                } else {
                    if (sfChart.getSeries().size() > 0 && ((CartesianSeries) sfChart.getSeries().get(0)).isTransposed())
                        path.moveTo(yAxis.valueToPoint(signalEMA.get(i)), xAxis.valueToPoint(signalXPoints.get(i)));
                    else
                        path.moveTo(xAxis.valueToPoint(signalXPoints.get(i)), yAxis.valueToPoint(signalEMA.get(i)));

                    toStart = true;
                }
            }

            canvas.drawPath(path, paint);
        }

        // The histogram is painted after the lines, so in Both mode its columns sit on top of
        // them.
        if (mMACDType == MACDType.Histogram || mMACDType == MACDType.Both)
            drawHistogramPoint(canvas);
    }

    private void drawHistogramPoint(Canvas canvas) {
        float left, right, top, bottom;

        Paint histogramPaint = new Paint();
        histogramPaint.setStyle(Paint.Style.FILL);
        histogramPaint.setColor(mHistogramColor);

        int lPeriod = mLongPeriod <= 0 ? 1 : mLongPeriod;
        int signalPeriod = mTrigger <= 0 ? 1 : mTrigger;

        // First data index that has a histogram value, equal to signalLinePeriod in
        // generatePoints; with 26 and 9 it is 33.
        int index = ((lPeriod + signalPeriod) - 1) - 1;
        int totalPoints = mDataCount - index;
        // Each histogram value gets an equal share of the clip width: 600 pixels over 20 values
        // gives 30-pixel segments, 6-pixel gaps on each side and 18-pixel columns.
        double segmentWidth = sfChart.mSeriesClipRect.width() / totalPoints;
        // 20 percent of a segment is left empty on each side of its column
        double spacing = 20.0 * segmentWidth / 100.0;

        Boolean transposed = isTransposed();
        ChartAxis xAxis = getActualXAxis();
        ChartAxis yAxis = getActualYAxis();
        // i walks every data index for the x position, while j advances through histogramPoints
        // only from the first index that has a value.
        for (int i = 0, j = 0; i < mDataCount; i++) {
            if (i >= index) {
                if (transposed) {
                    left = yAxis.valueToPoint(mChartDataManager.xValues[i])
                            + (float) spacing;
                    top = xAxis.valueToPoint(histogramPoints.get(j));
                    right = left + (float) (segmentWidth - 2.0 * spacing);
                    // Each column runs from the histogram value to the axis position of zero, so
                    // negative values hang below the zero line.
                    bottom = xAxis.valueToPoint(0);
                } else {

                    left = xAxis.valueToPoint(mChartDataManager.xValues[i]) + (float) spacing;
                    top = yAxis.valueToPoint(histogramPoints.get(j));
                    right = left + (float) (segmentWidth - 2.0 * spacing);
                    bottom = yAxis.valueToPoint(0);
                }

                // The swaps keep left no greater than right and top no greater than bottom, which
                // drawRect needs when a value lies below zero and its screen coordinate falls
                // under the zero line.
                if (left > right) {
                    float tempLeft = left;
                    left = right;
                    right = tempLeft;
                }

                if (top > bottom) {
                    float tempTop = top;
                    top = bottom;
                    bottom = tempTop;
                }

                canvas.drawRect(left, top, right, bottom, histogramPaint);
                j++;
            }
        }
    }
}
