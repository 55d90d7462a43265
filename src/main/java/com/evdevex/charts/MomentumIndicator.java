package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import java.util.ArrayList;

/**
 * {@link MomentumIndicator} measures the rate of the rising of prices in given time period.
 */
public class MomentumIndicator extends FinancialTechnicalIndicator {

    private int mPeriod = 10;

    private int mUpperLineColor = Color.parseColor("#ff0000");

    private int mSignalLineColor = Color.BLUE;


    /**
     * Sets the period value for Momentum. It uses the number of data points
     * in series bound to generate Momentum series.
     */
    public void setPeriod(int value) {
        if (mPeriod != value) {
            mPeriod = value;
            mPointsGenerated = false;
            updateArea();
        }
    }

    public int getPeriod() {
        return mPeriod;
    }

    /**
     * Sets the upper line to draw an upper line,
     * which indicates the value of '100' in the Momentum series.
     */
    public void setUpperLineColor(int value) {
        if (mUpperLineColor != value) {
            mUpperLineColor = value;
            if (sfChart != null) {
                sfChart.mTechnicalIndicatorRenderer.invalidate();
            }
        }
    }

    public int getUpperLineColor() {
        return mUpperLineColor;
    }

    /**
     * Sets the signal line color to draw the Momentum line.
     */
    public void setSignalLineColor(int value) {
        if (mSignalLineColor != value) {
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
     * The value at data index i is stored at yPoints[i - p], because no momentum exists for the
     * first p points. Earlier indices return NaN.
     */
    double getDataPoint(int index) {
        int p = mPeriod <= 0 ? 1 : mPeriod;
        return index - p >= 0 ? yPoints.get(index - p) : Double.NaN;
    }

    public String toString() {
        return "Momentum";
    }

    int getPeriodValue() {
        return mPeriod;
    }

    /**
     * Momentum is close[i] / close[i - p] * 100, so 100 means no change. Closing prices of 110 and
     * 100 give 110. A NaN close counts as 0, so a zero divisor yields Infinity or NaN.
     */
    protected void generatePoints() {
        super.generatePoints();

        path = new Path();

        double[] xValues = mChartDataManager.xValues;
        double momentum;
        ArrayList<Double> rawYPoints = new ArrayList<Double>();

        // Store these generated points for the Momentum period so it can be
        // calculated for each point added
        xPoints = new ArrayList<Double>();
        yPoints = new ArrayList<Double>();

        int period = mPeriod <= 0 ? 1 : mPeriod;

        for (int i = 0; i < mDataCount; i++)
            rawYPoints.add(Double.isNaN(mChartDataManager.closeValues[i])?0d:mChartDataManager.closeValues[i]);

        for (int i = 0; i < mDataCount; i++) {
            // The first period points have no earlier close to compare with, so no value is
            // produced for them.
            if (i >= period) {
                momentum = (rawYPoints.get(i) / rawYPoints.get(i - period)) * 100;
                updateMinMax(xValues[i], momentum);
                xPoints.add(xValues[i]);
                yPoints.add(momentum);
            }
        }

        mXRange = new DoubleRange(xAxisMin, xAxisMax);
        mYRange = new DoubleRange(yAxisMin, yAxisMax);
    }

    void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(mUpperLineColor);

        animateSeriesClipRect(canvas);

        // draw upper line
        Boolean isTransposed = isTransposed();
        ChartAxis yAxis = getActualYAxis();
        if (isTransposed)
            canvas.drawLine(yAxis.valueToPoint(100), 0, yAxis.valueToPoint(100),
                    sfChart.mSeriesClipRect.bottom, paint);
        else
            canvas.drawLine(0, yAxis.valueToPoint(100), sfChart.mSeriesClipRect.right,
                    yAxis.valueToPoint(100), paint);

        paint.setColor(mSignalLineColor);
        canvas.drawPath(path, paint);
    }
}
