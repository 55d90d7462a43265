package com.evdevex.charts;

import android.graphics.RectF;

/**
 * This type holds what a tooltip shows for a data point: its series, point, label and position.
 */
class TooltipInfo {
    ChartSeries mSeries;
    ChartDataPoint mChartDataPoint;
    int mDataPointIndex;
    String mLabel;
    float mXPosition;
    float mYPosition;
    /**
     * The bounds of the tooltip label, worked out by the tooltip behavior.
     */
    RectF mLabelRect = new RectF();
}
