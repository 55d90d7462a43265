/*
 * Computes the accumulation/distribution line for a financial series and draws it as one path in
 * the signal line color. generatePoints walks every bar of mChartDataManager once. It keeps a
 * running total of close-location value times volume and stores one cumulative value per bar in
 * xPoints and yPoints, widening the min/max range as it goes. getDataPoint and addTrackballInfo
 * read those lists by bar index, so they need generatePoints to have run first.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;

public class AccumulationDistributionIndicator extends FinancialTechnicalIndicator {
    private int mSignalLineColor = Color.BLUE;

    /**
     * Sets the Signal line color for accumulation distribution technical indicator
     *
     * @param color is the signal line color
     */

    public void setSignalLineColor(int color) {
        // Only a real change redraws anything, and only once the indicator is attached to a chart,
        // by invalidating the technical indicator renderer.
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
        // yPoints holds one cumulative value per bar, so a bar index maps straight to the list
        // index.
        return yPoints.get(index);
    }

    @Override
    public String toString() {
        return "AD";
    }

    @Override
    void addTrackballInfo(ChartTrackballBehavior trackballBehavior, CartesianSeries series, int index, float x, float y) {
        double dataPoint = getDataPoint(index);
        if (!Double.isNaN(dataPoint)) {
            String label = toString() + " : " + trackballBehavior.getFormattedValue(dataPoint);
            trackballBehavior.updateDataPointInfo(series,index,label,dataPoint,x,y);
        }
    }


    @Override
    protected void generatePoints() {
        super.generatePoints();
        if (mChartDataManager == null)
            return;
        path = new Path();
        xPoints = new ArrayList<>();
        yPoints = new ArrayList<>();
        // The running total is never reset. A bar with volume 100 and a close-location value of
        // 1/3 brings it to about 33.3, and a next bar at -0.5 with volume 200 takes it to about
        // -66.7.
        double currentADLCount = 0.0d;
        double close = 0, high = 0, low = 0;
        double multiplierVolume;
        for (int x = 0; x < mDataCount; x++) {
            // A missing close, high or low price counts as 0 rather than letting NaN spread into
            // the running total.
            close = (Double.isNaN(mChartDataManager.closeValues[x])) ?
                    0.0d : mChartDataManager.closeValues[x];
            high = Double.isNaN(mChartDataManager.highValues[x])
                    ? 0.0d : mChartDataManager.highValues[x];
            low = Double.isNaN(mChartDataManager.lowValues[x])
                    ? 0.0d : mChartDataManager.lowValues[x];
            // Close-location value in [-1, 1]. For example, high 10, low 4 and close 8 give
            // ((8-4)-(10-8))/6 = 1/3. A bar whose high equals its low adds nothing.
            multiplierVolume = high == low ? 0 : ((close - low) - (high - close)) / (high - low);
            currentADLCount += (multiplierVolume * mChartDataManager.volumeValues[x]);
            updateMinMax(mChartDataManager.xValues[x], currentADLCount);
            xPoints.add(mChartDataManager.xValues[x]);
            yPoints.add(currentADLCount);
        }
        // Axis ranges are only published when there are at least two bars.
        if (mDataCount > 1) {
            this.mXRange = new DoubleRange(xAxisMin, xAxisMax);
            this.mYRange = new DoubleRange(yAxisMin, yAxisMax);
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
