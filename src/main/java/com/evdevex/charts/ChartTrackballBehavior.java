package com.evdevex.charts;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Shows, at a touched x position, the nearest data point of each series and indicator with its
 * label.
 */
public class ChartTrackballBehavior extends ChartBehavior {

    final ArrayList<ChartPointInfo> mPointInfos = new ArrayList<>();

    String mLabelFormat;

    private final DecimalFormat mDecimalFormat = new DecimalFormat();

    public String getLabelFormat() {
        return mLabelFormat;
    }

    public void setLabelFormat(String labelFormat) {
        mLabelFormat = labelFormat;
        invalidate();
    }

    String getFormattedValue(double value) {
        if (mLabelFormat == null) {
            return String.valueOf(value);
        }
        mDecimalFormat.applyPattern(mLabelFormat);
        return mDecimalFormat.format(value);
    }

    /**
     * Adds the information of one point that the trackball shows, in the series colour.
     */
    void updateDataPointInfo(CartesianSeries series, int index, String label, double value, float x, float y) {
        ChartPointInfo pointInfo = new ChartPointInfo();
        pointInfo.mSeries = series;
        pointInfo.mDataPointIndex = index;
        pointInfo.mLabel = label;
        pointInfo.mXPosition = x;
        pointInfo.mYPosition = y;
        pointInfo.mColor = series.getSeriesColor(index);
        mPointInfos.add(pointInfo);
    }
}
