package com.evdevex.charts;

/**
 * Represents a class to add data points
 *
 * @param <Tx>
 * @param <Ty>
 */
public class ChartDataPoint<Tx extends Comparable, Ty extends Number> {
    /**
     * Defines X value
     */
    Tx xValue;
    /**
     * Defines Y Value
     */
    Ty yValue;
    /**
     * Defines Open Value
     */
    Ty open;
    /**
     * Defines Close Value
     */
    Ty close;
    /**
     * Defines High Value
     */
    Ty high;
    /**
     * Defines Low Value
     */
    Ty low;
    /**
     * Defines Size Value
     */
    Ty size;
    /**
     * Defines Volume Value
     */
    Ty volume;

    /**
     * Defines Index Value
     */
    int index;

    /**
     * @param xValue Initializes a new instance of the Chart DataPoint class.
     * @param yValue Initializes a new instance of the Chart DataPoint class.
     */
    public ChartDataPoint(Tx xValue, Ty yValue) {
        // The plain form sets only X and Y; every OHLC field, size and volume stay null.
        this.xValue = xValue;
        this.yValue = yValue;

    }

    /**
     * @param xValue Constructor to add data to range column family series.
     * @param high   Constructor to add data to range column family series.
     * @param low    Constructor to add data to range column family series.
     */
    public ChartDataPoint(Tx xValue, Ty high,
                          Ty low) {
        // The high/low form stores high as the Y value and low as the size, so code reading getY
        // or getSize on a range point gets high and low respectively.
        this.xValue = xValue;
        this.yValue = high;
        this.high = high;
        this.size = low;
        this.low = low;
    }

    /**
     * @param xValue Constructor to add data to FinancialDataPoint
     * @param open
     * @param high
     * @param low
     * @param close  Constructor to add data to FinancialDataPoint
     */
    public ChartDataPoint(Tx xValue, Ty open,
                          Ty high, Ty low, Ty close) {
        // Financial points leave yValue and size null; callers must read open, high, low and close
        // instead of getY.
        this.xValue = xValue;
        this.high = high;
        this.low = low;
        this.open = open;
        this.close = close;
    }

    /**
     * @param xValue Constructor to add data to FinancialDataPoint
     * @param open
     * @param high
     * @param low
     * @param close
     * @param volume Constructor to add data to FinancialDataPoint
     */
    public ChartDataPoint(Tx xValue, Ty open,
                          Ty high, Ty low, Ty close, Ty volume) {
        // Same as the four-value form plus volume; yValue and size stay null here too.
        this.xValue = xValue;
        this.high = high;
        this.low = low;
        this.open = open;
        this.close = close;
        this.volume = volume;
    }

    /***
     * Gets the XValue
     * @return X value
     */
    public Tx getX() {

        return xValue;
    }

    /***
     * Gets the YValue
     * @return Y value
     */
    public Ty getY() {

        return yValue;
    }

    /**
     * Gets the Size
     *
     * @return Size value
     */
    Ty getSize() {

        return size;
    }

    /***
     * Gets the High value
     * @return High value
     */
    public Ty getHigh() {
        return high;
    }

    /***
     * Gets the Low value
     * @return Low value
     */
    public Ty getLow() {
        return low;
    }

    /***
     * Gets the Open value
     * @return Open value
     */
    public Ty getOpen() {
        return open;
    }

    /***
     * Gets the Close value
     * @return Close value
     */
    public Ty getClose() {
        return close;
    }

    /***
     * Gets the Volume value
     * @return Volume value
     */
    public Ty getVolume() {
        return volume;
    }
}
