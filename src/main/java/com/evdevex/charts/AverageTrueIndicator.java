/*
 * Computes the average true range of a financial series and draws it as one path in the signal
 * line color. generatePoints first averages the true ranges of a warm-up run of bars, then smooths
 * each later bar's true range into the previous value. Only these later values are stored in
 * xPoints and yPoints. getDataPoint undoes that offset so a bar index finds its value, and
 * setPeriod clears mPointsGenerated and calls updateArea so the points are rebuilt.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;

/**
 * Gives the comparative analysis of average true indicator
 */
public class AverageTrueIndicator extends FinancialTechnicalIndicator {
    private int mPeriod = 14;
    private int mSignalLineColor = Color.BLUE;

    /**
     * Sets period for average true indicator
     *
     * @param period average true indicator
     */
    public void setPeriod(int period) {
        // A changed period invalidates the generated points, since both the warm-up length and the
        // smoothing factor come from it.
        if (mPeriod != period) {
            mPeriod = period;
            mPointsGenerated = false;
            updateArea();
        }
    }

    /**
     * Returns the period for average true technical indicator
     *
     * @return period
     */
    public int getPeriod() {
        return mPeriod;
    }

    /**
     * Sets the Signal line color for average true technical indicator
     *
     * @param color is the signal line color
     */
    public void setSignalLineColor(int color) {
        if (mSignalLineColor != color) {
            mSignalLineColor = color;
            if (sfChart != null) sfChart.mTechnicalIndicatorRenderer.invalidate();
        }
    }

    /**
     * Returns the signal line color of the indicator
     *
     * @return signal line color
     */

    public int getSignalLineColor() {
        return mSignalLineColor;
    }

    @Override
    double getDataPoint(int index) {
        // The first pointsCount indices have no ATR value and return NaN; yPoints starts at index
        // pointsCount. A period of 0 or less is treated as a count of 1.
        int pointsCount = mPeriod <= 0 ? 1 : mPeriod - 1;
        int yIndex = index - pointsCount;
        return ((yIndex < 0) ? Double.NaN : yPoints.get(yIndex));
    }

    @Override
    public String toString() {
        return "ATR";
    }

    @Override
    int getPeriodValue() {
        return mPeriod;
    }

    @Override
    protected void generatePoints() {
        super.generatePoints();
        if (mChartDataManager == null)
            return;
        // trPointsList holds one value per bar from index 0, so in the second loop entry x - 1 is
        // always the previous bar's value.
        ArrayList<Double> trPointsList = new ArrayList<>();
        xPoints = new ArrayList<>();
        yPoints = new ArrayList<>();
        path = new Path();

        double trueRange = 0, averageTrueRange = 0, currentPeriodValue = 0;
        double highLowRange = 0, highCloseRange = 0, lowCloseRange = 0;
        double totalPeriodTR = 0;
        double high = 0, low = 0, close = 0;
        double preClose = close;
        // pointsCount is both the warm-up length and the smoothing length; a period of 14 gives
        // 13.
        int pointsCount = mPeriod <= 0 ? 1 : mPeriod - 1;
        double[] xValues = mChartDataManager.xValues;
        double[] highValues = mChartDataManager.highValues;
        double[] lowValues = mChartDataManager.lowValues;
        double[] closeValues = mChartDataManager.closeValues;

        // The first warm-up bar has no previous close, so its true range is just high - low. Each
        // running total is divided by the full pointsCount, so only the last warm-up entry is the
        // plain average that the smoothing starts from.
        for (int x = 0; x < pointsCount; x++) {
            high = (Double.isNaN(highValues[x])) ? 0d : highValues[x];
            low = (Double.isNaN(lowValues[x])) ? 0d : lowValues[x];
            highLowRange = high - low;
            if (x > 0) {
                preClose = (Double.isNaN(closeValues[x - 1])
                        ? 0d : closeValues[x - 1]);
                highCloseRange = Math.abs(high - preClose);
                lowCloseRange = Math.abs(low - preClose);
            }
            trueRange = Math.max(Math.max(highLowRange, highCloseRange), lowCloseRange);
            totalPeriodTR += trueRange;
            currentPeriodValue = (totalPeriodTR / pointsCount);
            trPointsList.add(currentPeriodValue);
        }
        // With pointsCount 0 (a period of 1) no values or ranges are produced. When mDataCount is
        // no more than pointsCount, the loop below does not run and yPoints stays empty.
        if (pointsCount > 0) {
            for (int x = pointsCount; x < mDataCount; x++) {
                high = (Double.isNaN(highValues[x])) ? 0d : highValues[x];
                low = (Double.isNaN(lowValues[x])) ? 0d : lowValues[x];
                preClose = (Double.isNaN(closeValues[x - 1])) ? 0d : closeValues[x - 1];

                highLowRange = high - low;
                highCloseRange = Math.abs(high - preClose);
                lowCloseRange = Math.abs(low - preClose);

                trueRange = Math.max(Math.max(highLowRange, highCloseRange), lowCloseRange);
                // This is the smoothed average. With pointsCount 3, a previous value of 2 and a
                // true range of 5, the result is (5 + 2 * 2) / 3 = 3.
                averageTrueRange = (trueRange + ((pointsCount - 1) * trPointsList.get(x - 1))) / pointsCount;

                updateMinMax(xValues[x], averageTrueRange);
                xPoints.add(xValues[x]);
                yPoints.add(averageTrueRange);
                trPointsList.add(averageTrueRange);
            }
            if (mDataCount > 1) {
                this.mXRange = new DoubleRange(xAxisMin, xAxisMax);
                this.mYRange = new DoubleRange(yAxisMin, yAxisMax);
            }
        }
    }

    @Override
    void onDraw(Canvas canvas) {
        if (getVisibility() != Visibility.Visible || mChartDataManager == null) {
            return;
        }
        super.onDraw(canvas);
        paint.setColor(mSignalLineColor);
        animateSeriesClipRect(canvas);
        canvas.drawPath(path, paint);
    }
}
