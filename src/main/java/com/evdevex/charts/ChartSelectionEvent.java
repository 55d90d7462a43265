package com.evdevex.charts;

/**
 * Tells which data point of which series was selected, and which one was selected before; the
 * series is null when the selection was cleared.
 */
public class ChartSelectionEvent {

    private int mSelectedDataPointIndex = -1;

    private int mPreviousSelectedIndex = -1;

    private ChartSeries mSelectedSeries;

    private ChartSegment mSelectedSegment;

    public int getSelectedDataPointIndex() {
        return mSelectedDataPointIndex;
    }

    void setSelectedDataPointIndex(int index) {
        mSelectedDataPointIndex = index;
    }

    public int getPreviousSelectedIndex() {
        return mPreviousSelectedIndex;
    }

    void setPreviousSelectedIndex(int index) {
        mPreviousSelectedIndex = index;
    }

    public ChartSeries getSelectedSeries() {
        return mSelectedSeries;
    }

    void setSelectedSeries(ChartSeries series) {
        mSelectedSeries = series;
    }

    public ChartSegment getSelectedSegment() {
        return mSelectedSegment;
    }

    void setSelectedSegment(ChartSegment segment) {
        mSelectedSegment = segment;
    }
}
