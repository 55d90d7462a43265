package com.evdevex.charts;

/**
 * The event that an axis raises once its actual range is worked out: the listener may change the
 * actual minimum and maximum, or set a visible range.
 */
public class ActualRangeChangedEvent {
    ChartAxis mAxis;
    double mActualMinimum;
    double mActualMaximum;
    double mVisibleMinimum = Double.NaN;
    double mVisibleMaximum = Double.NaN;

    public ActualRangeChangedEvent(ChartAxis axis) {
        mAxis = axis;
    }

    public double getActualMinimum() {
        return mActualMinimum;
    }

    public void setActualMinimum(double value) {
        mActualMinimum = value;
    }

    public double getActualMaximum() {
        return mActualMaximum;
    }

    public void setActualMaximum(double value) {
        mActualMaximum = value;
    }

    public void setVisibleMinimum(double value) {
        mVisibleMinimum = value;
    }

    public void setVisibleMaximum(double value) {
        mVisibleMaximum = value;
    }

    /**
     * @return Returns the axis's own actual range while the listener left it as it was, else a new
     *         range between the actual minimum and maximum.
     */
    DoubleRange getActualRange() {
        DoubleRange range = mAxis.mActualRange;
        if (range.mStart == mActualMinimum && range.mEnd == mActualMaximum) {
            return range;
        }
        return new DoubleRange(mActualMinimum, mActualMaximum);
    }

    /**
     * @return Returns the visible range that the listener set, empty when it set none.
     */
    DoubleRange getVisibleRange() {
        return new DoubleRange(mVisibleMinimum, mVisibleMaximum);
    }
}
