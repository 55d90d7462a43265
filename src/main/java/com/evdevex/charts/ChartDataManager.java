/*
 * Reads a series' data source into the parallel arrays whenever the source is set and again on
 * every change that an ObservableArrayList reports. Each read walks the whole source and allocates
 * every array anew at the point count. It takes the x value type from the first point, stores the
 * count in the series and then calls the series' onDataChanged. The other methods give the plotted
 * values and the NaN-skipping totals of the arrays.
 */
package com.evdevex.charts;

import com.evdevex.charts.enums.ChartValueType;

import java.util.ArrayList;
import java.util.Date;

/**
 * Keeps the values of a series' data source in parallel arrays, one slot per point: x (numbers
 * and dates as milliseconds; string x values go to their own list instead), y, size,
 * high, low, open, close and volume; a missing value is NaN. An ObservableArrayList source reports
 * each change, and the whole source is read again.
 */
class ChartDataManager implements ObservableArrayList.OnCollectionChangedListener {

    /**
     * These references are replaced on each read, so a copy taken earlier goes on holding the old
     * values.
     */
    double[] xValues, yValues, sizeValues, highValues, lowValues, openValues, closeValues, volumeValues;

    ArrayList<String> mXStringValues;

    /**
     * The point indices, which stand for string x values.
     */
    double[] mXIndexValues;

    private final ChartSeries mSeries;

    private Iterable mDataSource;

    ChartDataManager(ChartSeries series) {
        mSeries = series;
    }

    Iterable getDataSource() {
        return mDataSource;
    }

    void setDataSource(Iterable dataSource) {
        mDataSource = dataSource;
        // The listener goes on before the first read, so every later collection callback triggers
        // a full read again.
        if (dataSource instanceof ObservableArrayList) {
            ((ObservableArrayList) dataSource).setOnCollectionChangedListener(this);
        }
        readDataSource();
    }

    private void readDataSource() {
        ArrayList<ChartDataPoint> points = new ArrayList<>();
        if (mDataSource != null) {
            // Each item is cast to ChartDataPoint, so any other item type throws
            // ClassCastException.
            for (Object point : mDataSource) {
                points.add((ChartDataPoint) point);
            }
        }
        int count = points.size();
        xValues = new double[count];
        yValues = new double[count];
        sizeValues = new double[count];
        highValues = new double[count];
        lowValues = new double[count];
        openValues = new double[count];
        closeValues = new double[count];
        volumeValues = new double[count];
        mXStringValues = null;
        mXIndexValues = new double[count];
        // Only the first point decides the x type, and an empty source gives None. In numeric mode
        // a later String x fails the Number cast, while in string mode any x is turned into text.
        Object firstX = count > 0 ? points.get(0).getX() : null;
        mSeries.mXAxisValueType = firstX == null ? ChartValueType.None : firstX instanceof String
                ? ChartValueType.String : firstX instanceof Date ? ChartValueType.Date : ChartValueType.Double;
        if (mSeries.mXAxisValueType == ChartValueType.String) {
            mXStringValues = new ArrayList<>();
            // With string x values xValues stays null, and the series reads mXIndexValues in its
            // place.
            xValues = null;
        }
        for (int i = 0; i < count; i++) {
            ChartDataPoint point = points.get(i);
            mXIndexValues[i] = i;
            Object x = point.getX();
            if (mXStringValues != null) {
                mXStringValues.add(String.valueOf(x));
            } else {
                // A Date counts as its milliseconds since the epoch; a null x here throws
                // NullPointerException.
                xValues[i] = x instanceof Date ? ((Date) x).getTime() : ((Number) x).doubleValue();
            }
            yValues[i] = valueOf(point.yValue);
            sizeValues[i] = valueOf(point.size);
            highValues[i] = valueOf(point.high);
            lowValues[i] = valueOf(point.low);
            openValues[i] = valueOf(point.open);
            closeValues[i] = valueOf(point.close);
            volumeValues[i] = valueOf(point.volume);
        }
        // The count is stored before onDataChanged, so the segments rebuilt after it see the new
        // number of points.
        mSeries.mDataCount = count;
        mSeries.onDataChanged();
    }

    private static double valueOf(Number value) {
        return value == null ? Double.NaN : value.doubleValue();
    }

    /**
     * @return The values a point is plotted at: y, or high for range and financial series.
     */
    double[] getActualYValues() {
        return mSeries.isRangeSeries() ? highValues : yValues;
    }

    /**
     * NaN values are skipped and an empty series totals 0: y values 3, NaN and 5 total 8.
     */
    private Double getTotal(double[] values) {
        double total = 0;
        for (int i = 0; i < mSeries.mDataCount; i++) {
            if (!Double.isNaN(values[i])) {
                total += values[i];
            }
        }
        return total;
    }

    Double getTotalY() {
        return getTotal(yValues);
    }

    Double getTotalHigh() {
        return getTotal(highValues);
    }

    Double getTotalLow() {
        return getTotal(lowValues);
    }

    Double getTotalOpen() {
        return getTotal(openValues);
    }

    Double getTotalClose() {
        return getTotal(closeValues);
    }

    /**
     * Every collection callback ignores its arguments and reads the whole source again.
     */
    @Override
    public void onAddObject(Object object) {
        readDataSource();
    }

    @Override
    public void onAddIndex(int index, Object object) {
        readDataSource();
    }

    @Override
    public void onAddAll(int startingIndex) {
        readDataSource();
    }

    @Override
    public void onRemoveObject(Object object) {
        readDataSource();
    }

    @Override
    public void onRemoveIndex(int index, Object object) {
        readDataSource();
    }

    @Override
    public void onSetObject(int index, Object object) {
        readDataSource();
    }

    @Override
    public void onClearList() {
        readDataSource();
    }
}
