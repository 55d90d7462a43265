/*
 * Computes a triangular moving average of the chart's close values and stores the results as this
 * indicator's plotted points. generatePoints takes a simple average of each run of period closes
 * and builds one SMA point per data point. It then averages each run of period SMA points. Each
 * result is paired with the x-value starting at index period-1, passed to updateMinMax, and stored
 * in xPoints, yPoints and tmaValues. Changing the period clears mPointsGenerated and calls
 * updateArea so the points are rebuilt, while changing the signal color only invalidates the
 * indicator renderer.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;

/**
 * <p>
 * The Triangular Moving Average (TMA) is a technical indicator, which is a variation of simple moving average (SMA).
 * In this series a set of average values are plotted.
 * </p>
 * <p>
 * The triangular moving average is calculated as:
 * </p>
 * <p>
 * TMA = average of the last "N" simple moving averages, each being the sum of "N" closings / "N".
 * </p>
 * <p>
 * Here N is the period used for calculation.
 * </p>
 */
public class TriangularMovingAverageIndicator extends FinancialTechnicalIndicator {
    private int mPeriod;
    private int mSignalLineColor;
    ArrayList<Double> tmaValues;

    /**
     * The period of indicator should be greater than zero, Otherwise, a period of one is used.
     */
    public TriangularMovingAverageIndicator() {
        // Default period is 50 and the default line color is blue.
        mPeriod = 50;
        mSignalLineColor = Color.BLUE;
    }

    /**
     * Sets the period for this technical indicator. The default value is 50.
     *
     * @param period The period to set.
     */
    public void setPeriod(int period) {
        if (mPeriod != period) {
            mPeriod = period;
            // Clearing the flag makes the next area update regenerate the points for the new
            // period.
            mPointsGenerated = false;
            updateArea();
        }
    }

    /**
     * Gets the period for this technical indicator.
     *
     * @return mPeriod The period.
     */
    public int getPeriod() {
        return mPeriod;
    }

    /**
     * Sets the signal line color for SignalLine property.
     * The default value is Blue.
     *
     * @param signalLineColor The signalLineColor to set.
     */
    public void setSignalLineColor(int signalLineColor) {
        if (mSignalLineColor != signalLineColor) {
            mSignalLineColor = signalLineColor;
            // With no chart attached, the color is only stored and shows up on the next draw.
            if (sfChart != null) {
                sfChart.mTechnicalIndicatorRenderer.invalidate();
            }
        }
    }

    /**
     * Gets the signal line color for SignalLine property.
     *
     * @return mSignalLineColor The signalLineColor.
     */
    public int getSignalLineColor() {
        return mSignalLineColor;
    }

    @Override
    double getDataPoint(int i) {
        // A period of zero or less is treated as 1, the same clamp generatePoints uses, so the
        // index mapping below matches the stored points.
        int period = mPeriod <= 0 ? 1 : mPeriod;
        // yPoints[0] belongs to data index period-1, so index i maps to i-period+1; for example,
        // with period 3, i = 5 reads yPoints[3], and i below 2 gives NaN.
        return i - period + 1 >= 0 ? yPoints.get(i - period + 1) : Double.NaN;
    }

    @Override
    public String toString() {
        return "TMA";
    }

    @Override
    int getPeriodValue() {
        // Returns the stored period without the clamp to 1 used elsewhere.
        return mPeriod;
    }

    @Override
    protected void generatePoints() {
        super.generatePoints();
        if (mChartDataManager != null) {
            path = new Path();
            double[] xValues = mChartDataManager.xValues;
            ArrayList<Double> closeValues = new ArrayList<Double>(); //Original Series close values
            ArrayList<Double> smaValues = new ArrayList<Double>(); //values needed for creating TMA series
            ArrayList<Double> smaPoints = new ArrayList<Double>(); //values needed for creating TMA series
            tmaValues = new ArrayList<Double>(); //Final TMA series values
            int period = mPeriod <= 0 ? 1 : mPeriod;
            // The first average is paired with the x-value at index period-1, the last point of
            // the first full window.
            int xIndex = period - 1;
            double sum = 0;
            xPoints = new ArrayList<Double>();
            yPoints = new ArrayList<Double>();
            // Needs more data points than the period; with mDataCount at or below the period, the
            // lists stay empty and nothing is plotted.
            if (period >= 1 && period < mDataCount) {
                //Getting all close values from data points
                for (int i = 0; i < mDataCount; i++) {
                    // A NaN close is counted as 0, so sums stay finite and the gap pulls nearby
                    // averages down.
                    closeValues.add((Double.isNaN(mChartDataManager.closeValues[i])) ? 0 : mChartDataManager.closeValues[i]);
                }
                int closeCount = closeValues.size();
                //Finding SMA series values from original close values
                while (closeCount >= period) {
                    sum = 0;
                    for (int i = 0; i < period; i++) {
                        sum += closeValues.get(i);
                    }
                    smaValues.add(sum / period);
                    closeValues.remove(0);
                    closeCount = closeValues.size();
                }
                //Finding SMA series values needed to find triangular moving average
                for (int j = 0; j < mDataCount; j++) {
                    if (j < period - 1) {
                        sum = 0;
                        // closeValues was shrunk from the front above, so the first closes are
                        // read from the data manager.
                        for (int k = 0; k < j + 1; k++) {
                            sum += Double.isNaN(mChartDataManager.closeValues[k]) ? 0 : mChartDataManager.closeValues[k];
                        }
                        smaPoints.add(sum / (j + 1));
                    } else {
                        // For j from period-1 on, this reads smaValues[0] onward, exactly covering
                        // its mDataCount-period+1 entries.
                        smaPoints.add(smaValues.get(j - (period - 1)));
                    }
                }
                //Finding Triangular moving average series values from smaPoints
                int smaCount = smaPoints.size();
                // Same sliding window over smaPoints; with period 3 and SMA points 1, 2, 3, 4, 5,
                // it yields 2, 3, 4 at x indices 2, 3, 4.
                while (smaCount >= period) {
                    sum = 0;
                    for (int i = 0; i < period; i++) {
                        sum += smaPoints.get(i);
                    }
                    sum /= period;
                    tmaValues.add(sum);
                    smaPoints.remove(0);
                    updateMinMax(xValues[xIndex], sum);
                    xPoints.add(xValues[xIndex]);
                    yPoints.add(sum);
                    smaCount = smaPoints.size();
                    xIndex++;
                }
            }
            // The ranges are replaced only when there is more than one data point; with zero or
            // one, the earlier mXRange and mYRange stay.
            if (mDataCount > 1) {
                mXRange = new DoubleRange(xAxisMin, xAxisMax);
                mYRange = new DoubleRange(yAxisMin, yAxisMax);
            }
        }
    }

    @Override
    void onDraw(Canvas canvas) {
        // A hidden indicator, or one with no data manager, skips all drawing, including
        // super.onDraw.
        if (getVisibility() == Visibility.Visible && mChartDataManager != null) {
            super.onDraw(canvas);
            // Set after super.onDraw, so the signal color applies to the path stroke below
            // whatever the base drawing set.
            paint.setColor(mSignalLineColor);
            animateSeriesClipRect(canvas);
            canvas.drawPath(path, paint);
        }
    }
}
