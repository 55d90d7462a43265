package com.evdevex.charts;

import android.view.MotionEvent;

import com.evdevex.charts.enums.Visibility;

import java.util.List;

/**
 * Defines the behavior for plotting the accumulation series such as doughnut and pie chart
 */

public abstract class AccumulationSeries extends ChartSeries {
    /**
     * -1 means no point is exploded.
     */
    int mExplodeIndex = -1;
    boolean mExplodeAll;
    private float previousX;
    private float previousY;
    private boolean mExplodeOnTouch = false;

    /**
     * Sets the Stroke color of the series
     * @param color is the stroke color
     */
    public void setStrokeColor(int color) {
        if (this.strokeColor != color) {
            this.strokeColor = color;
            onColorChanged();
        }
    }

    /**
     * Returns the stroke color of the series
     *
     * @return stroke color
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * @return index of the point that has explode
     */
    public int getExplodeIndex() {
        return mExplodeIndex;
    }

    /**
     * This method is used to set index of the point that has explode
     * @param explodeIndex index of the point that has explode
     */
    public void setExplodeIndex(int explodeIndex) {
        if (mExplodeIndex != explodeIndex) {
            mExplodeIndex = explodeIndex;
            updateArea();
        }
    }

    /**
     * @return true if explode all points
     */
    public boolean isExplodeAll() {
        return mExplodeAll;
    }

    /**
     * This method is used to set explode all segments in the series
     * @param explodeAll
     */
    public void setExplodeAll(boolean explodeAll) {
        if (mExplodeAll != explodeAll) {
            mExplodeAll = explodeAll;
            updateArea();
        }
    }

    /**
     * This method is used to enable explode on touch for series
     * @param enable
     */
    public void setExplodableOnTouch(boolean enable) {
        if (mExplodeOnTouch != enable) {
            mExplodeOnTouch = enable;
            updateArea();
        }
    }

    /**
     * @return true if explodeOnTouch is enabled
     */
    public boolean isExplodableOnTouch() {
        return mExplodeOnTouch;
    }

    /**
     * Returns null when no data manager has been set, so callers must check for it.
     */
    double[] getYValues() {
        return (mChartDataManager != null) ?mChartDataManager.yValues : null;
    }

    @Override
    protected void onDataChanged() {
        // The legend entry is refreshed only while a visible legend exists; -1 is passed as the
        // item index.
        if (mArea != null &&
            mArea.mLegend != null &&
            mArea.mLegend.mVisibility == Visibility.Visible)
            mArea.mLegend.addLegendItem(-1, this);
        super.onDataChanged();
    }

    @Override
    void onTouchDown(MotionEvent event) {
        // The touch-down position is stored so that onTouchUp can tell a tap from a drag.
        previousX = event.getX();
        previousY = event.getY();
    }

    @Override
    void onTouchUp(MotionEvent event) {
        // A tap counts only if the finger moved no more than 35 density-scaled pixels on each
        // axis; a longer movement is treated as a drag and does not explode anything.
        if (isExplodableOnTouch() &&
            Math.abs(event.getX() - previousX) <= 35 * SfChart.DENSITY &&
            Math.abs(event.getY() - previousY) <= 35 * SfChart.DENSITY) {
            int dataPointIndex = getDataPointIndex(event.getX(), event.getY());
            if (dataPointIndex >=0) {
                // Tapping the point that is already exploded sets the index back to -1, so
                // repeated taps toggle it.
                mExplodeIndex = (dataPointIndex != mExplodeIndex) ? dataPointIndex : -1;
                updateArea();
            }
        }
    }

    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior tooltipBehavior) {
        TooltipInfo tooltipInfo = null;
        int dataPointIndex = getTooltipIndex(x,y);
        if (dataPointIndex >= 0) {
            // Assumes the data source is a List of ChartDataPoint whose order matches the point
            // indices.
            ChartDataPoint chartDataPoint = ((List<ChartDataPoint>) getDataSource()).get(dataPointIndex);
            // Points with a null y value get no tooltip, and the method then returns null.
            if (chartDataPoint.yValue != null) {
                double yValue = chartDataPoint.yValue.doubleValue();
                String label = tooltipBehavior.getFormattedValue(yValue);
                tooltipInfo = new TooltipInfo();
                tooltipInfo.mSeries = this;
                tooltipInfo.mXPosition = x;
                tooltipInfo.mYPosition = y;
                tooltipInfo.mDataPointIndex = dataPointIndex;
                tooltipInfo.mLabel = label;
                tooltipInfo.mChartDataPoint = chartDataPoint;
                calculateTooltipRect(tooltipInfo, tooltipBehavior);
            }
        }
        return tooltipInfo;
    }
}
