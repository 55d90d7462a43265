package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;

/**
 * Represents the Exponential Moving Average technical indicator.
 */
public class ExponentialMovingAverageIndicator extends FinancialTechnicalIndicator
{
    private int mPeriod = 50;

    private int mSignalLineColor = Color.BLUE;
    
    /**
     * Sets the number of periods used to calculate the indicator value.
     * 
     * @param period An integer value that specifies the number of period.
     */
    public void setPeriod(int period) {
        if (mPeriod != period) {
            mPeriod = period;
            mPointsGenerated = false;
            updateArea();
        }
    }
    
    /** 
     * Gets the number of periods used to calculate the indicator value.
     * 
     * @return An integer value that represents the period of the indicator.
     */
    public int getPeriod() {
        return mPeriod;
    }
    
    /**
     * Sets the color of the signal line that represents the indicator value.
     * 
     * @param color A integer value that represents the color.
     */
    public void setSignalLineColor(int color) {
        if (mSignalLineColor != color) {
            mSignalLineColor =color;
            if(sfChart!=null)
            {
                sfChart.mTechnicalIndicatorRenderer.invalidate();
            }
        }
    } 
    
    /**
     * Gets the color of the signal line that represents the indicator value.
     * 
     * @return A integer value that represents the color.
     */
    public int getSignalLineColor() {
        return mSignalLineColor;
    }

    @Override
    double getDataPoint(int dataIndex) {
        // A period of zero or less is treated as 1 to avoid division by zero and negative indices.
        int period = mPeriod <= 0 ? 1 : mPeriod;
        // Returns NaN for the first period-1 indices, where no average exists yet.
        return ((dataIndex - period + 1) >= 0) ? yPoints.get(dataIndex - period + 1).doubleValue() : Double.NaN;
    }

    @Override
    public String toString(){
        return "EMA";
    }

    @Override
    int getPeriodValue() {
        return mPeriod;
    }

    @Override
    protected void generatePoints() {
        super.generatePoints();
        
        if(mChartDataManager != null)
        {
            path = new Path();

            double xValues[] = mChartDataManager.xValues;
            ArrayList<Double> close = new ArrayList<Double>();
            ArrayList<Double> ema = new ArrayList<Double>();
            xPoints = new ArrayList<Double>();
            yPoints = new ArrayList<Double>();

            int period = mPeriod <= 0 ? 1 : mPeriod;
            // Standard EMA weight, e.g. period 9 gives 0.2.
            double smoothingFactor = 2.0 / (period + 1);
            double sum = 0;

            // With fewer closes than the period, no point is made.
            for (int i = 0; i < period && i < mDataCount; i++) {
                // NaN closes count as zero in both the seed sum and later steps.
                close.add(Double.isNaN(mChartDataManager.closeValues[i]) ? 0.0 :
                        mChartDataManager.closeValues[i]);
                sum += close.get(i);
            }

            // The first EMA value is the simple average of the first period closes.
            ema.add(sum / period);

            for (int i = period; i < this.mDataCount; i++) {
                double closeValue = Double.isNaN(mChartDataManager.closeValues[i]) ?
                        0.0 : mChartDataManager.closeValues[i];
                // ema[k] = ema[k-1] + (close - ema[k-1]) * weight, where k = i - period + 1.
                ema.add(((closeValue - ema.get(i - period)) * smoothingFactor)
                        + ema.get(i - period));
            }
            
            for (int i = 0; i < this.mDataCount; i++) {
                if (i >= period - 1) {
                    // EMA index is shifted back by period-1 so each value lines up with the close
                    // that completes it.
                    updateMinMax(xValues[i], ema.get(i - (period - 1)));
                    this.xPoints.add(xValues[i]);
                    this.yPoints.add(ema.get(i - (period - 1)));
                }
            }

            // Ranges update only with more than one point; otherwise the previous ranges stay.
            if (mDataCount > 1)
            {
                this.mXRange = new DoubleRange(xAxisMin, xAxisMax);
                this.mYRange = new DoubleRange(yAxisMin, yAxisMax);
            }
        }
    }

    @Override
    void onDraw(Canvas canvas) {
        if (getVisibility() == Visibility.Visible && this.mChartDataManager != null) {
            super.onDraw(canvas);
            paint.setColor(mSignalLineColor);
            animateSeriesClipRect(canvas);
            canvas.drawPath(path,paint);
        }
    }
}
