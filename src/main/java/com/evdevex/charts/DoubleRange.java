package com.evdevex.charts;

/**
 * This type holds a range of double values from start to end; an empty range has NaN ends.
 */
public class DoubleRange {
    double mStart;
    double mEnd;
    double mDelta;
    boolean mIsEmpty;

    /**
     * Creates a range between two values, given in either order.
     */
    public DoubleRange(double start, double end) {
        mStart = Math.min(start, end);
        mEnd = Math.max(start, end);
        mDelta = mEnd - mStart;
        mIsEmpty = isEmpty();
    }

    /**
     * Creates a range between two values; isSet false marks it empty whatever its ends.
     */
    public DoubleRange(double start, double end, boolean isSet) {
        this(start, end);
        mIsEmpty = !isSet;
    }

    /**
     * @return Returns a new empty range.
     */
    public static DoubleRange getEmpty() {
        return new DoubleRange(Double.NaN, Double.NaN);
    }

    public double getStart() {
        return mStart;
    }

    public double getEnd() {
        return mEnd;
    }

    public double getDelta() {
        return mDelta;
    }

    /**
     * @return Returns true when the range has no ends.
     */
    public boolean isEmpty() {
        return Double.isNaN(mStart) || Double.isNaN(mEnd);
    }

    /**
     * @return Returns true when the value lies between start and end, both included.
     */
    public boolean inside(double value) {
        return value >= mStart && value <= mEnd;
    }

    /**
     * Widens this range so that it holds the given range too; an empty range changes nothing.
     */
    public void union(DoubleRange range) {
        if (range == null || range.isEmpty()) {
            return;
        }
        mStart = isEmpty() ? range.mStart : Math.min(mStart, range.mStart);
        mEnd = isEmpty() ? range.mEnd : Math.max(mEnd, range.mEnd);
        mDelta = mEnd - mStart;
        mIsEmpty = false;
    }
}
