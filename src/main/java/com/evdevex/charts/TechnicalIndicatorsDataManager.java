/*
 * Keeps column copies of a data source's high, low, open and close values in growable double
 * arrays, adding volume only for accumulation-distribution indicators. X values go either into a
 * double array (numbers, and dates as millisecond times) or into a string list. setDataSource
 * stores the source and refills every column through iterateDataPoints. If the source is an
 * ObservableArrayList, it also attaches a listener that mirrors later appends, inserts, index
 * removals and clears. All columns share the filled length mSize, which the indicator's mDataCount
 * follows. Each change ends by telling the indicator that its data changed.
 */
package com.evdevex.charts;

import com.evdevex.charts.enums.ChartValueType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

class TechnicalIndicatorsDataManager {

    /**
     * The x values.
     */
    double[] xValues;

    /**
     * The x string values.
     */
    private ArrayList<String> mXStringValues;

    /**
     * High, low, open, close and volume values.
     */

    double[] highValues, lowValues, openValues, closeValues, volumeValues;

    /**
     * Series length.
     */
    int mSize;

    /**
     * Initial array length and the growth step for small arrays. A full array of length n grows to
     * n + 12 when n < 6, otherwise to n + n/2, so a length of 12 becomes 18 and then 27.
     */
    static final int CAPACITY = 12;
    /**
     * The technical indicator.
     */
    FinancialTechnicalIndicator technicalIndicator;
    /**
     * Elements are cast to ChartDataPoint wherever they are read.
     */
    private Iterable mDataSource;
    /**
     * The financial data changed.
     */
    ObservableArrayList.OnCollectionChangedListener financialDataChanged = new ObservableArrayList.OnCollectionChangedListener() {

        // Replacing an element is not mirrored: the stored values and mSize stay as they were.
        @Override
        public void onSetObject(int index, Object object) {
        }

        @Override
        public void onAddObject(Object object) {
            ChartDataPoint point = (ChartDataPoint) object;
            // The first point decides how x values are stored when no type is set yet, and
            // swapValueType allocates that storage.
            if (technicalIndicator.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(point.getX()));
            }

            // Grows the columns first so that slot mSize exists before the writes below.
            checkFinancialValuesLength();

            // The point is appended at mSize; for string x values, addXValue appends to the list.
            addXValue(mSize, point.getX());
            addFinancialValues(point, mSize);
            mSize++;
            if (technicalIndicator != null) {
                technicalIndicator.mDataCount++;
            }

            onDataChanged();

        }

        // Inserts at index by shifting slots index..mSize-1 one place right. With mSize 3 and
        // index 1, slots 1 and 2 move to 2 and 3, and slot 1 then receives the new point. index
        // must lie between 0 and mSize.
        @Override
        public void onAddIndex(int index, Object object) {
            ChartDataPoint point = (ChartDataPoint) object;
            if (technicalIndicator.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(point.getX()));
            }

            checkFinancialValuesLength();
            // The string list shifts its later entries itself when inserting at index.
            if (null == xValues) {
                mXStringValues.add(index, (String) point.getX());

            } else {
                // The shift must come before addXValue overwrites slot index.
                System.arraycopy(xValues, index, xValues, index + 1, mSize - index);
                addXValue(index, point.getX());
            }
            // No volume column is shifted here, because setDataSource attaches this listener only
            // for indicators that are not AccumulationDistributionIndicator.
            System.arraycopy(highValues, index, highValues, index + 1, mSize - index);
            System.arraycopy(lowValues, index, lowValues, index + 1, mSize - index);
            System.arraycopy(openValues, index, openValues, index + 1, mSize - index);
            System.arraycopy(closeValues, index, closeValues, index + 1, mSize - index);
            highValues[index] = point.getHigh().doubleValue();
            lowValues[index] = point.getLow().doubleValue();
            openValues[index] = point.getOpen().doubleValue();
            closeValues[index] = point.getClose().doubleValue();

            mSize++;
            technicalIndicator.mDataCount++;
            onDataChanged();
        }

        // Shifts the slots after index one place left and zeroes the freed last slot. With mSize 4
        // and index 1, slots 2 and 3 move to 1 and 2, slot 3 becomes 0, and mSize becomes 3. When
        // mSize is 0, nothing changes.
        @Override
        public void onRemoveIndex(int index, Object object) {
            if (mSize != 0) {
                final int length = mSize;
                if (xValues != null) {
                    System.arraycopy(xValues, index + 1, xValues, index, length - 1 - index);
                    xValues[length - 1] = 0;
                } else {
                    mXStringValues.remove(index);
                }
                System.arraycopy(highValues, index + 1, highValues, index, length - 1 - index);
                System.arraycopy(lowValues, index + 1, lowValues, index, length - 1 - index);
                System.arraycopy(openValues, index + 1, openValues, index, length - 1 - index);
                System.arraycopy(closeValues, index + 1, closeValues, index, length - 1 - index);
                highValues[length - 1] = 0;
                lowValues[length - 1] = 0;
                openValues[length - 1] = 0;
                closeValues[length - 1] = 0;
                mSize = length - 1;
                technicalIndicator.mDataCount--;
                onDataChanged();
            }
        }

        // Removal by object changes nothing here; only onRemoveIndex updates the columns.
        @Override
        public void onRemoveObject(Object object) {

        }

        // resetData zeroes the used slots and sets both mSize and mDataCount to 0.
        @Override
        public void onClearList() {
            resetData();
            onDataChanged();
        }

        // Rebuilds every column from the whole data source instead of appending only the new
        // items, so index is not used.
        @Override
        public void onAddAll(int index) {
            iterateDataPoints(true);
            onDataChanged();
        }
    };

    /**
     * The accumulation data changed.
     */
    ObservableArrayList.OnCollectionChangedListener accumulationDataChanged = new ObservableArrayList.OnCollectionChangedListener() {

        @Override
        public void onSetObject(int index, Object object) {
        }

        // Same steps as the financial listener. Here, addFinancialValues also stores the volume
        // when the point carries one.
        @Override
        public void onAddObject(Object object) {
            ChartDataPoint point = (ChartDataPoint) object;
            if (technicalIndicator.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(point.getX()));
            }
            checkFinancialValuesLength();
            addXValue(mSize, point.getX());
            addFinancialValues(point, mSize);
            mSize++;
            if (technicalIndicator != null) {
                technicalIndicator.mDataCount++;
            }
            onDataChanged();
        }

        @Override
        public void onAddIndex(int index, Object object) {
            ChartDataPoint point = (ChartDataPoint) object;
            if (technicalIndicator.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(point.getX()));
            }

            checkFinancialValuesLength();

            if (xValues == null) {
                mXStringValues.add(index, (String) point.getX());
            } else {
                System.arraycopy(xValues, index, xValues, index + 1, mSize - index);
                addXValue(index, point.getX());
            }

            System.arraycopy(highValues, index, highValues, index + 1, mSize - index);
            System.arraycopy(lowValues, index, lowValues, index + 1, mSize - index);
            System.arraycopy(openValues, index, openValues, index + 1, mSize - index);
            System.arraycopy(closeValues, index, closeValues, index + 1, mSize - index);
            // Only accumulation-distribution indicators have a volume column, so it is shifted and
            // written only for them.
            if (technicalIndicator instanceof AccumulationDistributionIndicator) {
                System.arraycopy(volumeValues, index, volumeValues, index + 1, mSize - index);
                volumeValues[index] = point.getVolume().doubleValue();
            }
            highValues[index] = point.getHigh().doubleValue();
            lowValues[index] = point.getLow().doubleValue();
            openValues[index] = point.getOpen().doubleValue();
            closeValues[index] = point.getClose().doubleValue();
            mSize++;
            technicalIndicator.mDataCount++;
            onDataChanged();
        }

        // Same left shift as the financial listener, with the volume column moved and zeroed as
        // well.
        @Override
        public void onRemoveIndex(int index, Object object) {
            if (mSize != 0) {
                final int length = mSize;
                ChartDataPoint point = (ChartDataPoint) object;
                if (xValues != null) {
                    System.arraycopy(xValues, index + 1, xValues, index, length - 1 - index);
                    xValues[length - 1] = 0;
                } else {
                    mXStringValues.remove(index);
                }
                System.arraycopy(highValues, index + 1, highValues, index, length - 1 - index);
                System.arraycopy(lowValues, index + 1, lowValues, index, length - 1 - index);
                System.arraycopy(openValues, index + 1, openValues, index, length - 1 - index);
                System.arraycopy(closeValues, index + 1, closeValues, index, length - 1 - index);

                if (technicalIndicator instanceof AccumulationDistributionIndicator) {
                    System.arraycopy(volumeValues, index + 1, volumeValues, index, length - 1 - index);
                }
                highValues[length - 1] = 0;
                lowValues[length - 1] = 0;
                openValues[length - 1] = 0;
                closeValues[length - 1] = 0;
                if (technicalIndicator instanceof AccumulationDistributionIndicator) {
                    volumeValues[length - 1] = 0;
                }
                mSize = length - 1;
                technicalIndicator.mDataCount--;
                onDataChanged();
            }
        }

        @Override
        public void onRemoveObject(Object object) {

        }

        @Override
        public void onClearList() {
            resetData();
            onDataChanged();
        }

        @Override
        public void onAddAll(int index) {
            iterateDataPoints(true);
            onDataChanged();

        }
    };

    /**
     * No columns are allocated here. iterateDataPoints first creates them, and setDataSource calls
     * it only when the indicator is non-null.
     */
    public TechnicalIndicatorsDataManager(FinancialTechnicalIndicator indicator) {
        technicalIndicator = indicator;
    }

    /**
     * Swap the axis value type to current value type.
     *
     * @param currentType
     */
    private void swapValueType(ChartValueType currentType) {
        // Storage is replaced only when the type differs from the indicator's current type, or
        // when there is no indicator. Replacing it drops any stored x values. Double and Date
        // share the double array, so a Date x also leads to double storage.
        if (technicalIndicator == null || technicalIndicator.mXAxisValueType != currentType) {
            if (currentType == ChartValueType.Double
                    || currentType == ChartValueType.Date) {
                mXStringValues = null;
                xValues = new double[CAPACITY];
            } else {
                xValues = null;
                mXStringValues = new ArrayList<String>();
            }
            if (technicalIndicator != null) {
                technicalIndicator.mXAxisValueType = currentType;
            }
        }

    }

    /**
     * Sets the data source.
     *
     * @param dataSource the new data source
     */
    public void setDataSource(Iterable dataSource) {
        mDataSource = dataSource;
        // Only ObservableArrayList sources get change callbacks. Other Iterables are read only
        // when iterateDataPoints runs.
        if ((dataSource instanceof ObservableArrayList)) {
            // Accumulation-distribution indicators get the listener that also moves volume values.
            if (technicalIndicator instanceof AccumulationDistributionIndicator) {
                ((ObservableArrayList) dataSource).setOnCollectionChangedListener(accumulationDataChanged);
            } else {
                ((ObservableArrayList) dataSource).setOnCollectionChangedListener(financialDataChanged);
            }
        }
        // With a null indicator nothing is read, since iterateDataPoints dereferences it.
        if (technicalIndicator != null) {
            iterateDataPoints(true);
        }
        onDataChanged();
    }

    /**
     * Iterate the data points present in the data source.
     *
     * @param isResetData whether the stored values are cleared first
     */
    private void iterateDataPoints(boolean isResetData) {
        // Allocates lazily so a first call still has arrays to write into; a null xValues with a
        // string list marks string x values.
        if (xValues == null && mXStringValues == null)
            xValues = new double[CAPACITY];

        // The columns are allocated lazily at CAPACITY, and volume is allocated only for
        // accumulation-distribution indicators.
        if (highValues == null) {
            highValues = new double[CAPACITY];
        }
        if (lowValues == null) {
            lowValues = new double[CAPACITY];
        }
        if (openValues == null) {
            openValues = new double[CAPACITY];
        }
        if (closeValues == null) {
            closeValues = new double[CAPACITY];
        }
        if (technicalIndicator instanceof AccumulationDistributionIndicator) {
            if (volumeValues == null) {
                volumeValues = new double[CAPACITY];
            }
        }

        // Resetting first keeps a re-read from appending after old values. It also sets mDataCount
        // to 0, which the += below then rebuilds.
        if (isResetData) {
            resetData();
        }

        if (getDataSource() != null) {
            Iterator iterator = getDataSource().iterator();
            // With an empty source the columns stay reset and the count stays 0.
            if (iterator.hasNext()) {
                if (isResetData || technicalIndicator.mXAxisValueType == ChartValueType.None) {
                    // The first point's x value picks the type. The generate methods open a fresh
                    // iterator, so this point is still stored.
                    swapValueType(getXAxisValueType(((ChartDataPoint) iterator.next()).getX()));
                }
                // Double and Date x values both take the numeric path.
                if (technicalIndicator.mXAxisValueType != ChartValueType.String) {
                    technicalIndicator.mDataCount += generateDoubleFinancialValues();
                } else {
                    technicalIndicator.mDataCount += generateStringFinancialValues();
                }
            }
        }

        onDataChanged();
    }

    /**
     * Appends every source point from mSize onward and returns how many were added. The string
     * list grows by itself, so only the other columns need a length check.
     */
    private int generateStringFinancialValues() {
        int dataCount = 0;
        ChartDataPoint point;
        Iterator iterator = getDataSource().iterator();
        while (iterator.hasNext()) {
            point = (ChartDataPoint) iterator.next();
            int index = mSize;
            // highValues stands in for all four price columns, since they always grow together.
            if (index == highValues.length)
                checkArrayLength(index);

            mXStringValues.add((String) point.getX());
            addFinancialValues(point, index);
            mSize = index + 1;
            dataCount++;
        }
        return dataCount;
    }

    /**
     * Appends every source point from mSize onward and returns the count. A Number x is stored
     * with doubleValue and a Date x as getTime milliseconds; any other x is stored as 0.
     */
    private int generateDoubleFinancialValues() {
        int dataCount = 0;
        double[] values;

        ChartDataPoint point;
        Iterator iterator = getDataSource().iterator();
        while (iterator.hasNext()) {
            point = (ChartDataPoint) iterator.next();
            int index = mSize;
            if (index == xValues.length) {
                // At index 12 the x array grows to 12 + 6 = 18. checkArrayLength then grows the
                // other columns to the same length.
                values = new double[index + (index < 6 ? CAPACITY : index >> 1)];
                System.arraycopy(xValues, 0, values, 0, index);
                xValues = values;
                checkArrayLength(index);
            }

            double currentX = 0;
            Object xValue = point.getX();
            if (xValue instanceof Number) {
                currentX = ((Number) xValue).doubleValue();
            } else if (xValue instanceof Date) {
                currentX = ((Date) xValue).getTime();
            }
            xValues[index] = currentX;

            addFinancialValues(point, index);
            mSize = index + 1;
            dataCount++;

        }

        return dataCount;
    }

    /**
     * Grows the price columns, and volume for accumulation-distribution indicators, to index plus
     * the growth step, copying the first index entries. The caller passes the current full length,
     * and the x array is grown separately.
     */
    private void checkArrayLength(int index) {
        double[] values = new double[index + (index < 6 ? CAPACITY : index >> 1)];
        System.arraycopy(highValues, 0, values, 0, index);
        highValues = values;
        values = new double[index + (index < 6 ? CAPACITY : index >> 1)];
        System.arraycopy(lowValues, 0, values, 0, index);
        lowValues = values;
        values = new double[index + (index < 6 ? CAPACITY : index >> 1)];
        System.arraycopy(openValues, 0, values, 0, index);
        openValues = values;
        values = new double[index + (index < 6 ? CAPACITY : index >> 1)];
        System.arraycopy(closeValues, 0, values, 0, index);
        closeValues = values;
        if (technicalIndicator instanceof AccumulationDistributionIndicator) {
            values = new double[index + (index < 6 ? CAPACITY : index >> 1)];
            System.arraycopy(volumeValues, 0, values, 0, index);
            volumeValues = values;
        }

    }

    /**
     * Add financial values to their respective Arrays.
     *
     * @param point
     * @param index
     */
    private void addFinancialValues(ChartDataPoint point, int index) {
        // The caller must ensure that index is below every column's length.
        double high, low, open, close;
        high = point.getHigh().doubleValue();

        low = point.getLow().doubleValue();
        open = point.getOpen().doubleValue();
        close = point.getClose().doubleValue();

        if (technicalIndicator instanceof AccumulationDistributionIndicator) {
            // When volume is missing, the slot keeps whatever it held, which is 0 for fresh or
            // reset slots.
            if (point.getVolume() != null) {
                double volume = point.getVolume().doubleValue();

                volumeValues[index] = volume;
            }
        }
        highValues[index] = high;
        lowValues[index] = low;
        openValues[index] = open;
        closeValues[index] = close;
    }

    /**
     * Zeroes only the first mSize slots and keeps the array lengths and the x value type, so later
     * adds reuse the same storage. mDataCount is set to 0 even when mSize is already 0.
     */
    void resetData() {
        if (mSize != 0) {
            if (xValues != null)
                Arrays.fill(xValues, 0, mSize, 0);

            if (highValues != null) {
                Arrays.fill(highValues, 0, mSize, 0);
            }

            if (lowValues != null) {
                Arrays.fill(lowValues, 0, mSize, 0);

            }

            if (openValues != null)
                Arrays.fill(openValues, 0, mSize, 0);

            if (closeValues != null)
                Arrays.fill(closeValues, 0, mSize, 0);

            if ((technicalIndicator instanceof AccumulationDistributionIndicator) && volumeValues != null)
                Arrays.fill(volumeValues, 0, mSize, 0);

            if (mXStringValues != null) {
                mXStringValues.clear();
            }

            mSize = 0;
        }
        if (technicalIndicator != null) {
            technicalIndicator.mDataCount = 0;
        }
    }

    /**
     * @return An Iterable.
     */
    public Iterable getDataSource() {
        return mDataSource;
    }

    /**
     * Get the x axis value type.
     *
     * @param object
     * @return ChartValueType
     */
    private ChartValueType getXAxisValueType(Object object) {
        // Anything that is neither a String nor a Date, including null, is treated as Double.
        return object instanceof String ? ChartValueType.String
                : object instanceof Date ? ChartValueType.Date : ChartValueType.Double;
    }

    /**
     * Notifies the indicator that its data has changed.
     */
    private final void onDataChanged() {
        if (technicalIndicator != null) {
            technicalIndicator.onDataChanged();
        }
    }

    /**
     * Grows any column whose length equals mSize. After the x array grows, the recursive call
     * grows the price columns. When the outer check then runs, those columns are already longer
     * and are not grown twice. highValues must already be allocated.
     */
    private final void checkFinancialValuesLength() {
        double[] values;
        if (xValues != null) {
            if (mSize == xValues.length) {
                values = new double[mSize + (mSize < 6 ? CAPACITY : mSize >> 1)];
                System.arraycopy(xValues, 0, values, 0, mSize);
                xValues = values;
                checkFinancialValuesLength();
            }
        }
        // With mSize 5 and full columns, each column would grow to 5 + 12 = 17.
        if (mSize == highValues.length) {
            values = new double[mSize + (mSize < 6 ? CAPACITY : mSize >> 1)];
            System.arraycopy(highValues, 0, values, 0, mSize);
            highValues = values;
            values = new double[mSize + (mSize < 6 ? CAPACITY : mSize >> 1)];
            System.arraycopy(lowValues, 0, values, 0, mSize);
            lowValues = values;
            values = new double[mSize + (mSize < 6 ? CAPACITY : mSize >> 1)];
            System.arraycopy(openValues, 0, values, 0, mSize);
            openValues = values;
            values = new double[mSize + (mSize < 6 ? CAPACITY : mSize >> 1)];
            System.arraycopy(closeValues, 0, values, 0, mSize);
            closeValues = values;

            if (technicalIndicator instanceof AccumulationDistributionIndicator) {
                values = new double[mSize + (mSize < 6 ? CAPACITY : mSize >> 1)];
                System.arraycopy(volumeValues, 0, values, 0, mSize);
                volumeValues = values;
            }
        }
    }

    /**
     * Numeric x values go into slot index. A string is always appended to the list's end, so for
     * strings this is only used when appending. With double storage, an x that is neither a Number
     * nor a Date leaves the slot unchanged.
     */
    private final void addXValue(int index, Comparable xValue) {
        if (this.xValues != null) {
            if (xValue instanceof Number)
                this.xValues[index] = ((Number) xValue).doubleValue();
            else if (xValue instanceof Date)
                this.xValues[index] = ((Date) xValue).getTime();
        } else {
            mXStringValues.add((String) xValue);
        }
    }

}
