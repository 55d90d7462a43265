package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import java.util.ArrayList;

/**
* Provides the options for rendering the image relative strength indicator(RSI) series.
*/
public class RSIIndicator extends FinancialTechnicalIndicator {

    private int mPeriod = 14;
    private int mSignalLineColor = Color.BLUE;
    private int mUpperLineColor = Color.parseColor("#ff0000");
    private int mLowerLineColor = Color.parseColor("#008000");


    /**
    * sets the period of the relative strength indicator
    * @param period
    */
    public void setPeriod(int period) {
        if (!(mPeriod == period)) {
            mPeriod = period;
            mPointsGenerated = false;
            updateArea();
        }
    }

    /**
    * specifies the period of the relative strength indicator
    * @return int
    */
    public int getPeriod() {
        return mPeriod;
    }

    /**
    * specifies the color of the line joining each rsi line 
    * @param signalLineColor
    */
    public void setSignalLineColor(int signalLineColor) {
        if (mSignalLineColor != signalLineColor) {
            mSignalLineColor = signalLineColor;
            if (sfChart != null)
                sfChart.mTechnicalIndicatorRenderer.invalidate();
        }
    }

    /**
    * gets the indicator line color.
    * @return int
    */
    public int getSignalLineColor() {
        return mSignalLineColor;
    }

    /**
    * specifies the color of the level 1 line where each rsi line will start from 
    * @param upperLineColor
    */
    public void setUpperLineColor(int upperLineColor) {
        if (mUpperLineColor != upperLineColor) {
            mUpperLineColor = upperLineColor;
            if (sfChart != null)
                sfChart.mTechnicalIndicatorRenderer.invalidate();
        }
    }

    /**
    * specifies the upper line color of multi line color of the indicator.
    * @return int
    */
    public int getUpperLineColor() {
        return mUpperLineColor;
    }

    /**
    * specifies the color of the level 2 line where each rsi line will start from
    * @param lowerLineColor
    */
    public void setLowerLineColor(int lowerLineColor) {
        if (mLowerLineColor != lowerLineColor) {
            mLowerLineColor = lowerLineColor;
            if (sfChart != null)
                sfChart.mTechnicalIndicatorRenderer.invalidate();
        }
    }

    /**
    * specifies the Lower line color of multi line color of the indicator.
    * @return int
    */
    public int getLowerLineColor() {
        return mLowerLineColor;
    }

    @Override
    double getDataPoint(int index) {
        // Results are stored from index period onward, so earlier indices have no RSI value and
        // report NaN; a non-positive period is treated as 1.
        int period = ((mPeriod <= 0) ? 1 : mPeriod);
        return index - period >= 0 ? yPoints.get(index - period) : Double.NaN;
    }

    @Override
    public String toString() {
        return "RSI";
    }

    @Override
    int getPeriodValue() {
        return mPeriod;
    }

    @Override protected void generatePoints() {
        super.generatePoints();
        path = new Path();
        double[] xValues = mChartDataManager.xValues;
        ArrayList<Double> closeValues = new ArrayList<Double>();
        xPoints = new ArrayList<Double>();
        yPoints = new ArrayList<Double>();
        int period = ((mPeriod <= 0) ? 1 : mPeriod);
        double averageGain = 0, averageLoss = 0, rsi;
        double close, previousClose;
        // The y range starts at 30..70 so both reference lines stay visible even when every RSI
        // value falls inside them.
        yAxisMax = 70;
        yAxisMin = 30;
        for (int i = 0; i < mDataCount; i++) {
            // Missing close values count as 0, which registers as a drop and then a rise around
            // the gap.
            double closeVal = Double.isNaN(mChartDataManager.closeValues[i]) ? 0 : mChartDataManager.closeValues[i];
            closeValues.add(closeVal);
        }
        // Reads indices 0 through period, so with period points or fewer no point is made.
        if (mDataCount <= period) {
            mYRange = new DoubleRange(yAxisMin, yAxisMax);
            return;
        }
        previousClose = closeValues.get(0);
        for (int i = 1; i <= period; i++) {
            close = closeValues.get(i);
            if (close > previousClose)
                averageGain += close - previousClose;
            else if (close < previousClose)
                averageLoss += previousClose - close;

            previousClose = close;
        }
        // The first averages are simple means over the first period changes; later steps use
        // Wilder smoothing, (avg * (period - 1) + change) / period.
        averageGain /= period;
        averageLoss /= period;
        // With no losses averageLoss is 0 and averageGain / averageLoss is infinite, which gives
        // RSI 100; with no changes at all it is 0 / 0 and the RSI is NaN.
        rsi = 100 - (100 / (1 + averageGain / averageLoss));
        xPoints.add(xValues[period]);
        yPoints.add(rsi);
        updateMinMax(xValues[period], rsi);
        int j = period + 1;
        while (j < mDataCount) {
            close = closeValues.get(j);
            if (close > previousClose) {
                averageGain = (averageGain * (period - 1) + (close - previousClose)) / period;
                averageLoss = (averageLoss * (period - 1)) / period;
            } else {
                averageLoss = (averageLoss * (period - 1) + (previousClose - close)) / period;
                averageGain = (averageGain * (period - 1)) / period;
            }
            previousClose = close;
            rsi = 100 - (100 / (1 + averageGain / averageLoss));
            updateMinMax(xValues[j], rsi);
            xPoints.add(xValues[j]);
            yPoints.add(rsi);
            j++;
        }
        mXRange = new DoubleRange(xAxisMin, xAxisMax);
        mYRange = new DoubleRange(yAxisMin, yAxisMax);
    }

    @Override void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        animateSeriesClipRect(canvas);
        paint.setColor(mUpperLineColor);
        Boolean isTransposed = isTransposed();
        ChartAxis yAxis = this.getActualYAxis();
        // The 70 and 30 levels are drawn as fixed horizontal lines, or vertical ones when the
        // chart is transposed.
        if (isTransposed)
            canvas.drawLine(yAxis.valueToPoint(70), 0, yAxis.valueToPoint(70), sfChart.mSeriesClipRect.bottom, paint);
        else
            canvas.drawLine(0, yAxis.valueToPoint(70), sfChart.mSeriesClipRect.right, yAxis.valueToPoint(70), paint);

        paint.setColor(mLowerLineColor);
        if (isTransposed)
            canvas.drawLine(yAxis.valueToPoint(30), 0, yAxis.valueToPoint(30), sfChart.mSeriesClipRect.bottom, paint);
        else
            canvas.drawLine(0, yAxis.valueToPoint(30), sfChart.mSeriesClipRect.right, yAxis.valueToPoint(30), paint);

        paint.setColor(mSignalLineColor);
        canvas.drawPath(path, paint);
    }
}
