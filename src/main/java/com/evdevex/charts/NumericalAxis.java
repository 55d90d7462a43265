/*
 * Numeric axis whose range comes from the data or from user minimum and maximum values, with
 * optional padding that rounds the ends to interval multiples. Setting either bound stores it in
 * mActualRange, and calculateActualRange then mixes user bounds with the data range.
 * applyRangePadding pads only the ends the user left unset, using calculateNumericalRangePadding
 * with the mode resolved by actualRangePadding. Interval and zoom handling prefer an explicit
 * positive interval over a computed nice one.
 */
package com.evdevex.charts;

import com.evdevex.charts.enums.NumericalPadding;
import com.evdevex.charts.enums.Orientation;

/**
 * Represents the numerical axis that is used to display the numerical data points in the chart.
 */
public class NumericalAxis extends RangeAxisBase {
    ///<summary>
    /// Determines the numerical range padding between the chart and its edges.
    ///</summary>
    NumericalPadding mRangePadding = NumericalPadding.Auto;
    /**
     * NaN means the bound is not set; each bound is used on its own.
     */
    double mMinimum = Double.NaN, mMaximum = Double.NaN;
    boolean mStartRangeFromZero;

    public NumericalAxis() {
        // Installing an empty list makes setStripLines lay out the axis.
        setStripLines(new ObservableArrayList<NumericalStripLine>());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ObservableArrayList<NumericalStripLine> getStripLines() {
        // The base stores the list with ChartStripLine elements, so the cast goes through the raw
        // type to change only the element type.
        return (ObservableArrayList<NumericalStripLine>) (ObservableArrayList) mStripLines;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setStripLines(ObservableArrayList<NumericalStripLine> value) {
        if (value != null) {
            mStripLines = (ObservableArrayList<ChartStripLine>) (ObservableArrayList) value;
            // The listener is attached to each list passed in; a non-empty list redraws through
            // its first strip line, while an empty or null one lays out the axis again.
            mStripLines.setOnCollectionChangedListener(stripLinesCollectionChanged);
            if (mStripLines.size() > 0)
                mStripLines.get(0).invalidate();
            else
                layoutAxis();
        }
        else {
            mStripLines = null;
            layoutAxis();
        }
    }

    public NumericalPadding getRangePadding() {
        return mRangePadding;
    }

    public void setRangePadding(NumericalPadding value) {
        if (mRangePadding != value) {
            mRangePadding = value;
            layoutAxis();
        }
    }

    public double getMinimum() {
        return mMinimum;
    }

    public void setMinimum(double value) {
        mMinimum = value;
        onMinMaxChanged();
    }

    public double getMaximum() {
        return mMaximum;
    }

    final void onMinMaxChanged() {
        // mActualRange is replaced only when at least one bound is set, with Double.MIN_VALUE (the
        // smallest positive double) or Double.MAX_VALUE filling the missing side;
        // calculateActualRange takes the data range instead whenever one bound is unset.
        if (!(Double.isNaN(mMinimum) && Double.isNaN(mMaximum))) {
            double minRange = Double.isNaN(mMinimum) ? Double.MIN_VALUE : mMinimum;
            double maxRange = Double.isNaN(mMaximum) ? Double.MAX_VALUE : mMaximum;
            mActualRange = new DoubleRange(minRange, maxRange);
            layoutAxis();
        }
    }

    public void setMaximum(double value) {
        mMaximum = value;
        onMinMaxChanged();
    }

    ///<summary>
    ///Calculates the range padding to the Range value of the axis when it is Numerical.
    ///</summary>
    private DoubleRange calculateNumericalRangePadding(DoubleRange range, double interval) {
        double startRange, endRange;
        double niceNum;
        NumericalPadding numericalPadding = actualRangePadding();
        // Normal mode example: data 10 to 100 with interval 20 starts at 0, because 10 is below
        // 100 times 0.8333, and ends at 100 + 90/20 = 104.5, rounded up to 120.
        if (numericalPadding == NumericalPadding.Normal) {
            double start = range.mStart;
            if (range.mStart < 0) {
                start = 0.0;
                // Negative start example: -50 to 100 with interval 20 pads to -52.5, whose
                // negative Java remainder of -12.5 moves it down to -60.
                startRange = (range.mStart + (range.mStart / 20.0)); //for some padding
                niceNum = (interval + (startRange % interval)); //nice num
                if ((interval * 0.365) >= niceNum)
                    startRange = (startRange - interval);
                if ((startRange % interval) < 0)
                    startRange = (startRange - interval - (startRange % interval));
            } else {
                // A start above five sixths of the end keeps a nonzero start half the span below
                // the data: 90 to 100 with interval 5 gives 85.
                startRange = (range.mStart < range.mEnd * 0.8333333333333334)
                        ? 0 : (double) (range.mStart - (range.mEnd - range.mStart) / 2.0);
                if ((startRange % interval) > 0)
                    startRange = (double) (startRange - ((startRange % interval)));
            }
            endRange = (range.mEnd + (range.mEnd - start) / 20.0);
            niceNum = (interval - ((endRange) % interval));
            // niceNum is the gap to the next multiple, and when it is at most 36.5 percent of an
            // interval one more interval is added. An end of 112 padded to 117.6 is 2.4 short of
            // 120, so the end becomes 140.
            if ((interval * 0.365) >= niceNum)
                endRange = endRange + interval;
            if ((endRange % interval) > 0)
                endRange = endRange + interval - (endRange % interval);
            range = new DoubleRange(startRange, endRange);
            // A zero start recomputes the interval for the padded range and rounds the end up to a
            // multiple of that interval.
            if (startRange == 0) {
                mActualInterval = calculateActualInterval(range, mAvailableSize);
                return new DoubleRange(0.0, Math.ceil(endRange / mActualInterval) * mActualInterval);
            }
        } else if (numericalPadding == NumericalPadding.Round || numericalPadding == NumericalPadding.Additional) {
            // Round snaps outward to interval multiples, so 13 to 87 with interval 10 gives 10 to
            // 90, and Additional widens that by one interval on each side to 0 to 100. Any other
            // mode returns the range unchanged.
            startRange = Math.floor((double) range.mStart / interval) * interval;
            endRange = Math.ceil((double) range.mEnd / interval) * interval;
            if (numericalPadding == NumericalPadding.Additional) {
                startRange = startRange - interval;
                endRange = endRange + interval;
            }
            range = new DoubleRange(startRange, endRange);
        }
        return range;
    }

    ///<summary>
    ///Calculates actual range of the numerical axis.
    ///</summary>
    protected DoubleRange calculateActualRange() {
        DoubleRange range;
        if (mActualRange == null) {
            range = super.calculateActualRange();
        } else {
            // With one bound set, the branches are tried in order and only the first match
            // applies: start from zero, then the user minimum, then the user maximum.
            if (Double.isNaN(mMinimum) || Double.isNaN(mMaximum)) {
                range = super.calculateActualRange();
                if (mStartRangeFromZero && range.mStart > 0)
                    range = new DoubleRange(0.0, range.mEnd);
                else if (!Double.isNaN(mMinimum))
                    range = new DoubleRange(mMinimum, range.mEnd);
                else if (!Double.isNaN(mMaximum))
                    range = new DoubleRange(range.mStart, mMaximum);
            } else {
                range = mActualRange;
            }
        }
        return range;
    }

    ///<summary>
    ///Applies range padding to the actual maximum value.
    ///</summary>
    ///<param name=range>Value of the actual range.</param>
    ///<param name=interval>Value of the interval.</param>
    ///<returns>Applied range padding.</returns>
    protected DoubleRange applyRangePadding(DoubleRange range, double interval) {
        if (!Double.isNaN(mMinimum) && !Double.isNaN(mMaximum)) {
            return range;
        } else if (Double.isNaN(mMinimum) && Double.isNaN(mMaximum)) {
            // Only bounds the user did not set are padded; with just a minimum set, the start
            // stays at the user value and only the end takes the padded value.
            range = calculateNumericalRangePadding(super.applyRangePadding(range, interval), interval);
        } else {
            DoubleRange minRange = calculateNumericalRangePadding(super.applyRangePadding(range, interval), interval);
            if (!Double.isNaN(mMinimum))
                range = new DoubleRange(range.mStart, minRange.mEnd);
            else
                range = new DoubleRange(minRange.mStart, range.mEnd);
        }
        return range;
    }

    ///<summary>
    /// Auto value of range padding.
    ///</summary>
    final NumericalPadding actualRangePadding() {
        // Auto becomes Round only when this axis carries the values of the first visible series:
        // vertical if that series is not transposed, horizontal if it is. Otherwise the mode is
        // returned as set, so Auto can reach the padding step and leave the range unchanged.
        return (mRangePadding == NumericalPadding.Auto && mSfChart != null && mSfChart.mVisibleSeries.size() > 0)
                && ((mOrientation == Orientation.Vertical && !mSfChart.mVisibleSeries.get(0).isActualTransposed())
                || (mOrientation == Orientation.Horizontal && mSfChart.mVisibleSeries.get(0).isActualTransposed()))
                ? NumericalPadding.Round : mRangePadding;
    }

    ///<summary>
    ///Calculates actual interval of the axis.
    ///</summary>
    protected double calculateActualInterval(DoubleRange range, Size availableSize) {
        // An explicit positive interval wins; NaN, zero or negative falls back to a nice interval
        // for the range and size.
        double actualInterval = (!Double.isNaN(mInterval) && mInterval > 0.0) ? mInterval : super.calculateNiceInterval(range, availableSize);
        return actualInterval;
    }

    protected void calculateVisibleRange(Size availableSize) {
        super.calculateVisibleRange(availableSize);
        // Only a zoomed axis recomputes its visible interval: an explicit interval is kept unless
        // automatic intervals on zoom are enabled, in which case a nice one is fitted to the
        // visible range.
        if (mZoomFactor < 1 || mZoomPosition > 0) {
            if (!Double.isNaN(mInterval)) {
                double interval = mInterval;
                mVisibleInterval = mAutoIntervalOnZoomingEnabled ? calculateNiceInterval(mVisibleRange, availableSize) : interval;
            } else {
                mVisibleInterval = calculateNiceInterval(mVisibleRange, availableSize);
            }
        }
    }
}
