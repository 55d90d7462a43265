/*
 * Wraps the observable list with shortcuts that build a ChartDataPoint from raw arguments and then
 * change the list in one of three ways: append it with add, insert it at an index with add(int,
 * …), or overwrite a slot with set. Each operation comes in four point shapes: one y value, a y
 * plus a secondary y, open/high/low/close, and open/high/low/close plus volume. Each shape takes
 * its x value in one of three forms: an Object cast to Comparable, a double with a flag choosing
 * between a Date and a plain number, or a String. Every method makes exactly one list call and
 * keeps no state of its own.
 */
package com.evdevex.charts;

public class ChartObservableArrayList extends ObservableArrayList
{
    /**
     * The casts run before the list is touched. An x that is not Comparable, or a y that is not a
     * Number, throws ClassCastException and leaves the list unchanged. A null argument passes the
     * casts as null.
     */
    @Deprecated
    public void addData(Object xValue, Object yValue)
    {
        this.add(new ChartDataPoint((Comparable) xValue, (Number) yValue));
    }

    /**
     * When bValue is true, xValue is read as milliseconds and cast to long before it is wrapped in
     * a Date, which drops the fraction toward zero: 1234.9 becomes 1234 and -1.5 becomes -1. When
     * bValue is false, the double goes into the point as a plain number.
     */
    public void addData(double xValue, double yValue, boolean bValue)
    {
        if (bValue)
            this.add(new ChartDataPoint(new java.util.Date((long) xValue), yValue));
        else
            this.add(new ChartDataPoint(xValue, yValue));
    }

    /**
     * The String is passed as the x value unchanged, with no parsing into a number or a Date.
     */
    public void addData(String xValue, double yValue)
    {
        this.add(new ChartDataPoint(xValue, yValue));
    }

    /**
     * Uses the same casting rule as the two-value deprecated overload: all three arguments are
     * cast before the point is built, so a wrong type throws before anything is added.
     */
    @Deprecated
    public void addData(Object xValue, Object yValue, Object ySecondaryValue)
    {
        this.add(new ChartDataPoint((Comparable) xValue, (Number) yValue, (Number) ySecondaryValue));
    }

    /**
     * Makes the same Date-or-number choice as the two-value double overload, with ySecondaryValue
     * passed through beside yValue.
     */
    public void addData(double xValue, double yValue, double ySecondaryValue, boolean bValue)
    {
        if (bValue)
            this.add(new ChartDataPoint(new java.util.Date((long) xValue), yValue, ySecondaryValue));
        else
            this.add(new ChartDataPoint(xValue, yValue, ySecondaryValue));
    }

    public void addData(String xValue, double yValue, double ySecondaryValue)
    {
        this.add(new ChartDataPoint(xValue, yValue, ySecondaryValue));
    }

    /**
     * The four prices are cast to Number and handed to the constructor in the order open, high,
     * low, close. Nothing here checks that high is not below low or that the arguments came in
     * that order.
     */
    @Deprecated
    public void addData(Object xValue, Object open, Object high, Object low, Object close)
    {
        this.add(new ChartDataPoint((Comparable) xValue, (Number) open, (Number) high, (Number) low, (Number) close));
    }

    /**
     * A flag of true turns xValue into a Date of (long) xValue milliseconds. Either way, the four
     * prices are forwarded in open, high, low, close order.
     */
    public void addData(double xValue, double open, double high, double low, double close, boolean bValue)
    {
        if (bValue)
            this.add(new ChartDataPoint(new java.util.Date((long) xValue), open, high, low, close));
        else
            this.add(new ChartDataPoint(xValue, open, high, low, close));
    }

    public void addData(String xValue, double open, double high, double low, double close)
    {
        this.add(new ChartDataPoint(xValue, open, high, low, close));
    }

    /**
     * Volume is the sixth argument and is cast to Number like the prices, so a bad volume also
     * throws before the add.
     */
    @Deprecated
    public void addData(Object xValue, Object open, Object high, Object low, Object close, Object volume)
    {
        this.add(new ChartDataPoint((Comparable) xValue, (Number) open, (Number) high, (Number) low, (Number) close, (Number) volume));
    }

    /**
     * Forwards the same six values to a Date-x or numeric-x point, with the fraction of xValue
     * dropped only in the Date branch.
     */
    public void addData(double xValue, double open, double high, double low, double close, double volume, boolean bValue)
    {
        if (bValue)
            this.add(new ChartDataPoint(new java.util.Date((long) xValue), open, high, low, close, volume));
        else
            this.add(new ChartDataPoint(xValue, open, high, low, close, volume));
    }

    public void addData(String xValue, double open, double high, double low, double close, double volume)
    {
        this.add(new ChartDataPoint(xValue, open, high, low, close, volume));
    }

    /**
     * The insert variants mirror the add variants but pass index first to add(int, …), so the new
     * point lands at that position and later points shift up by one. The deprecated form casts
     * before inserting, so a bad type leaves the list as it was.
     */
    @Deprecated
    public void insertData(int index, Object xValue, Object yValue)
    {
        this.add(index, new ChartDataPoint((Comparable) xValue, (Number) yValue));
    }

    /**
     * The Date conversion happens before the insert. The index is forwarded untouched, so its
     * valid range is whatever the base list allows for insertion.
     */
    public void insertData(int index, double xValue, double yValue, boolean bValue)
    {
        if (bValue)
            this.add(index, new ChartDataPoint(new java.util.Date((long) xValue), yValue));
        else
            this.add(index, new ChartDataPoint(xValue, yValue));
    }

    public void insertData(int index, String xValue, double yValue)
    {
        this.add(index, new ChartDataPoint(xValue, yValue));
    }

    @Deprecated
    public void insertData(int index, Object xValue, Object yValue, Object ySecondaryValue)
    {
        this.add(index, new ChartDataPoint((Comparable) xValue, (Number) yValue, (Number) ySecondaryValue));
    }

    public void insertData(int index, double xValue, double yValue, double ySecondaryValue, boolean bValue)
    {
        if (bValue)
            this.add(index, new ChartDataPoint(new java.util.Date((long) xValue), yValue, ySecondaryValue));
        else
            this.add(index, new ChartDataPoint(xValue, yValue, ySecondaryValue));
    }

    public void insertData(int index, String xValue, double yValue, double ySecondaryValue)
    {
        this.add(index, new ChartDataPoint(xValue, yValue, ySecondaryValue));
    }

    /**
     * The casts and the price order are the same as in the five-argument deprecated addData; only
     * the list call differs.
     */
    @Deprecated
    public void insertData(int index, Object xValue, Object open, Object high, Object low, Object close)
    {
        this.add(index, new ChartDataPoint((Comparable) xValue, (Number) open, (Number) high, (Number) low, (Number) close));
    }

    public void insertData(int index, double xValue, double open, double high, double low, double close, boolean bValue)
    {
        if (bValue)
            this.add(index, new ChartDataPoint(new java.util.Date((long) xValue), open, high, low, close));
        else
            this.add(index, new ChartDataPoint(xValue, open, high, low, close));
    }

    public void insertData(int index, String xValue, double open, double high, double low, double close)
    {
        this.add(index, new ChartDataPoint(xValue, open, high, low, close));
    }

    @Deprecated
    public void insertData(int index, Object xValue, Object open, Object high, Object low, Object close, Object volume)
    {
        this.add(index, new ChartDataPoint((Comparable) xValue, (Number) open, (Number) high, (Number) low, (Number) close, (Number) volume));
    }

    public void insertData(int index, double xValue, double open, double high, double low, double close, double volume, boolean bValue)
    {
        if (bValue)
            this.add(index, new ChartDataPoint(new java.util.Date((long) xValue), open, high, low, close, volume));
        else
            this.add(index, new ChartDataPoint(xValue, open, high, low, close, volume));
    }

    public void insertData(int index, String xValue, double open, double high, double low, double close, double volume)
    {
        this.add(index, new ChartDataPoint(xValue, open, high, low, close, volume));
    }

    /**
     * The replace variants call set, which overwrites the point at index instead of growing the
     * list, so the size stays the same. As with insert, the deprecated form fails on a bad cast
     * before the slot is changed.
     */
    @Deprecated
    public void replaceData(int index, Object xValue, Object yValue)
    {
        this.set(index, new ChartDataPoint((Comparable) xValue, (Number) yValue));
    }

    /**
     * Takes the same Date-or-number branch as addData; the point at index is replaced by a freshly
     * built one rather than modified in place.
     */
    public void replaceData(int index, double xValue, double yValue, boolean bValue)
    {
        if (bValue)
            this.set(index, new ChartDataPoint(new java.util.Date((long) xValue), yValue));
        else
            this.set(index, new ChartDataPoint(xValue, yValue));
    }

    public void replaceData(int index, String xValue, double yValue)
    {
        this.set(index, new ChartDataPoint(xValue, yValue));
    }

    @Deprecated
    public void replaceData(int index, Object xValue, Object yValue, Object ySecondaryValue)
    {
        this.set(index, new ChartDataPoint((Comparable) xValue, (Number) yValue, (Number) ySecondaryValue));
    }

    public void replaceData(int index, double xValue, double yValue, double ySecondaryValue, boolean bValue)
    {
        if (bValue)
            this.set(index, new ChartDataPoint(new java.util.Date((long) xValue), yValue, ySecondaryValue));
        else
            this.set(index, new ChartDataPoint(xValue, yValue, ySecondaryValue));
    }

    public void replaceData(int index, String xValue, double yValue, double ySecondaryValue)
    {
        this.set(index, new ChartDataPoint(xValue, yValue, ySecondaryValue));
    }

    @Deprecated
    public void replaceData(int index, Object xValue, Object open, Object high, Object low, Object close)
    {
        this.set(index, new ChartDataPoint((Comparable) xValue, (Number) open, (Number) high, (Number) low, (Number) close));
    }

    public void replaceData(int index, double xValue, double open, double high, double low, double close, boolean bValue)
    {
        if (bValue)
            this.set(index, new ChartDataPoint(new java.util.Date((long) xValue), open, high, low, close));
        else
            this.set(index, new ChartDataPoint(xValue, open, high, low, close));
    }

    public void replaceData(int index, String xValue, double open, double high, double low, double close)
    {
        this.set(index, new ChartDataPoint(xValue, open, high, low, close));
    }

    @Deprecated
    public void replaceData(int index, Object xValue, Object open, Object high, Object low, Object close, Object volume)
    {
        this.set(index, new ChartDataPoint((Comparable) xValue, (Number) open, (Number) high, (Number) low, (Number) close, (Number) volume));
    }

    /**
     * In the largest replace overload, both branches build a six-value point and hand it to set at
     * index; only the type of x differs between them.
     */
    public void replaceData(int index, double xValue, double open, double high, double low, double close, double volume, boolean bValue)
    {
        if (bValue)
            this.set(index, new ChartDataPoint(new java.util.Date((long) xValue), open, high, low, close, volume));
        else
            this.set(index, new ChartDataPoint(xValue, open, high, low, close, volume));
    }

    /**
     * This is the String-x form of the six-value replace. It takes no flag, because a String x is
     * never converted.
     */
    public void replaceData(int index, String xValue, double open, double high, double low, double close, double volume)
    {
        this.set(index, new ChartDataPoint(xValue, open, high, low, close, volume));
    }
}
