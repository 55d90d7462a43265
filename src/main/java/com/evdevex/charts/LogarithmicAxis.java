/*
 * Maps values onto an axis in a logarithmic scale. Each range is kept twice: mVisibleLogRange in
 * exponent units and mVisibleRange in data units, converted with getLogValue and getPowValue in
 * the chosen base. The actual range comes from the user's Minimum and Maximum, from the data, or
 * from a mix of the two, and is widened outward to whole exponents. The interval is chosen from
 * the width of the log range. Labels and ticks are produced by stepping through exponents, and
 * zoom narrows the log range before valueToCoefficient maps a value to a 0–1 position.
 */
package com.evdevex.charts;

import com.evdevex.charts.enums.EdgeLabelsVisibilityMode;

/**
 * Represents a value axis in logarithmic scale.
 */
public class LogarithmicAxis extends RangeAxisBase {
    /**
     * Logarithm base, 10 by default; changing it lays out the axis again.
     */
    double mLogarithmicBase;

    /**
     * Represents the visible range the axis in logarithmic scale.
     */
    DoubleRange mVisibleLogRange;

    /**
     * Represents the minimum value.
     */
    double mMinimum;

    /**
     * Represents the maximum value.
     */
    double mMaximum;

    /**
     * Gets the base value for the logarithmic scale.
     *
     * @return The base value.
     */
    public double getLogarithmicBase() {
        return mLogarithmicBase;
    }

    /**
     * Sets the base value for the logarithmic scale.
     * @param logarithmicBase The base value.
     */
    public void setLogarithmicBase(double logarithmicBase) {
        if (mLogarithmicBase != logarithmicBase) {
            mLogarithmicBase = logarithmicBase;
            // User bounds are kept as exponents, so they are taken again in the new base.
            onMinMaxChanged();
            layoutAxis();
        }
    }

    /**
     * Gets the minimum value for the axis.
     *
     * @return The minimum value of the axis.
    */
    public double getMinimum() {
        return mMinimum;
    }

    /**
     * Sets the minimum value for the axis.
     *
     * @param minimum minimum of the axis.
     */
    public void setMinimum(double minimum) {
        if (mMinimum != minimum) {
            mMinimum = minimum;
            onMinMaxChanged();
        }
    }

    /**
     * Gets the maximum value for the axis.
     *
     * @return The maximum value of the axis.
     */
    public double getMaximum() {
        return mMaximum;
    }

    /**
     * Sets the maximum value for the axis.
     *
     * @param maximum maximum of the axis.
     */
    public void setMaximum(double maximum) {
        if (mMaximum != maximum) {
            mMaximum = maximum;
            onMinMaxChanged();
        }
    }

    /**
     * Gets the data strip lines that are displayed in the chart area.
     *
     * @return The collection of strip lines.
     */
    public ObservableArrayList<NumericalStripLine> getStripLines() {
        // The stored list is typed by ChartStripLine, so it is cast through the raw type.
        return (ObservableArrayList<NumericalStripLine>) (ObservableArrayList) mStripLines;
    }

    /**
     * Sets the data strip lines to be displayed in the chart area.
     *
     * @param stripLines The collection of strip lines.
     */
    public void setStripLines(ObservableArrayList<NumericalStripLine> stripLines) {
        // A null list is ignored and the current one kept. A new list gets the collection
        // listener, and its first entry, if any, is invalidated.
        if (stripLines != null) {
            mStripLines = (ObservableArrayList<ChartStripLine>) (ObservableArrayList) stripLines;
            mStripLines.setOnCollectionChangedListener(stripLinesCollectionChanged);
            if (mStripLines.size() > 0) {
                mStripLines.get(0).invalidate();
            }
        }
    }

    public LogarithmicAxis() {
        // NaN marks Minimum and Maximum as unset, which lets calculateActualRange fall back to the
        // data.
        this.mMinimum = Double.NaN;
        this.mMaximum = Double.NaN;
        this.mLogarithmicBase = 10;
        this.setStripLines(new ObservableArrayList<NumericalStripLine>());
    }

    /**
     *Notifies when the Minimum or Maximum value is changed.
     */
    private final void onMinMaxChanged() {
        // Runs only when at least one bound is set. A missing minimum becomes Double.MIN_VALUE, a
        // non-positive minimum becomes 1, and a missing maximum becomes Double.MAX_VALUE. Both are
        // stored as exponents; for example, base 10 with minimum 0 and maximum 1000 gives 0..3.
        if (!Double.isNaN(mMinimum) || !Double.isNaN(mMaximum)) {
            double minValue = Double.isNaN(mMinimum) ? Double.MIN_VALUE : mMinimum > 0 ? mMinimum : 1;
            double maxValue = Double.isNaN(mMaximum) ? Double.MAX_VALUE : mMaximum;
            mActualRange = new DoubleRange(getLogValue(minValue), getLogValue(maxValue));
            layoutAxis();
        }
    }

    /**
     * Calculates the actual range of an axis
     *
     * @return DoubleRange value
     */
    protected DoubleRange calculateActualRange() {
        DoubleRange range;
        // There are three cases. With no bounds set, the data range is widened to whole exponents.
        // With both bounds set, the exponent range from onMinMaxChanged is used as is. With one
        // bound set, that end comes from mActualRange and the other from the data. For example,
        // minimum 10 and data 3..450 in base 10 give the data log range 0..3, so the result is
        // 1..3.
        if (Double.isNaN(mMinimum) && Double.isNaN(mMaximum)) {
            //if both minimum and maximum values are not given
            range = super.calculateActualRange();
            range = calculateLogRange(range);
        } else if (!Double.isNaN(mMinimum) && !Double.isNaN(mMaximum)) {
            //if both minimum and maximum values are given
            mVisibleLogRange = mActualRange;
            range = mActualRange;
        } else {
            //if user has given any one of values
            range = super.calculateActualRange();
            DoubleRange visibleRange = calculateLogRange(range);
            if (!Double.isNaN(mMinimum)) {
                mVisibleLogRange = new DoubleRange(mActualRange.mStart, getLogValue(visibleRange.mEnd));
                range = mVisibleLogRange;
            } else if (!Double.isNaN(mMaximum)) {
                mVisibleLogRange = new DoubleRange(getLogValue(visibleRange.mStart), mActualRange.mEnd);
                range = mVisibleLogRange;
            } else {
                range = mActualRange;
            }

        }
        return range;
    }

    /**
     * calculates the log range of an actual range
     * @param range - actualRange of an axis
     * @return doublerange
     */
    private final DoubleRange calculateLogRange(DoubleRange range) {
        if (!range.isEmpty()) {
            // A non-positive start is treated as 1, that is exponent 0. An infinite or NaN start
            // falls back to the raw start, and an infinite or NaN end falls back to the base
            // value. The ends are then floored and ceiled, so data 3..450 in base 10 becomes
            // exponents 0..3, or 1..1000 in data units.
            double logStart = getLogValue(range.mStart > 0 ? range.mStart : 1);
            if (Double.isInfinite(logStart) || Double.isNaN(logStart)) {
                logStart = range.mStart;
            }
            double logEnd = getLogValue(range.mEnd);
            if (Double.isInfinite(logEnd) || Double.isNaN(logEnd)) {
                logEnd = mLogarithmicBase;
            }
            range = setVisibleRange((int)Math.floor(logStart / 1) * 1, (int)Math.ceil(logEnd / 1));
        }
        return range;
    }

    /**
     * Generates the visible labels and tick positions of the axis.
     */
    protected void generateVisibleLabels() {
        // The step is the visible interval in exponent units. The start is the exact log start
        // when both bounds and the interval are set, or when edge labels are shown; otherwise it
        // is aligned down to a multiple of the actual interval. Each label shows base^index, so
        // index 2 in base 10 is labelled 100.
        double d = mVisibleInterval;
        mSmallTickPoints.clear();
        double index;
        if ((!Double.isNaN(mMinimum) && !Double.isNaN(mMaximum) && !Double.isNaN(mInterval))
                || getEdgeLabelsVisibilityMode() == EdgeLabelsVisibilityMode.AlwaysVisible
                || (getEdgeLabelsVisibilityMode() == EdgeLabelsVisibilityMode.Visible && getZoomFactor() == 1)) {
            index = (double) mVisibleLogRange.mStart;
        } else {
            index = (double) (mVisibleLogRange.mStart - (mVisibleLogRange.mStart % mActualInterval));
        }

        while (index <= mVisibleLogRange.mEnd) {
            if (mVisibleLogRange.inside(index)) {
                this.mVisibleLabels.add(new ChartAxisLabel(getPowValue(index), getLabelContent(getPowValue(index))));
                tickPositions.add(getPowValue(index));
                if (mMinorTicksPerInterval > 0) {
                    addSmallTicksPoint(index, d);
                }
            }
            index += d;
        }

        // After the loop, a label and tick for the log range end are appended in the listed edge
        // cases.
        if ((index != mVisibleLogRange.mEnd
                && !Double.isNaN(mMaximum)
                && mVisibleRange.mEnd == mMaximum)
                || getEdgeLabelsVisibilityMode() == EdgeLabelsVisibilityMode.AlwaysVisible
                || (getEdgeLabelsVisibilityMode() == EdgeLabelsVisibilityMode.Visible && mZoomFactor == 1)) {
            this.mVisibleLabels.add(new ChartAxisLabel(getPowValue(mVisibleLogRange.mEnd), getLabelContent(getPowValue(mVisibleLogRange.mEnd))));
            tickPositions.add(getPowValue(mVisibleLogRange.mEnd));
        }
    }

    /**
     * Adds small ticks for the logarithmic Axis
     * @param index - double
     * @param visibleInterval - double
     */
    protected void addSmallTicksPoint(double index, double visibleInterval) {
        // Minor ticks are spaced evenly in data units between the previous major tick and this
        // one, so on a log scale they crowd toward the upper one. For example, base 10, index 2,
        // interval 1 and 4 minor ticks give a span of 10 to 100 with a step of 18, placing ticks
        // at 28, 46, 64 and 82.
        double effectiveStartX = getPowValue(index - mVisibleInterval);
        double effectiveEndX = getPowValue(index);
        double effectiveDeltaX = (effectiveEndX - effectiveStartX) / (mMinorTicksPerInterval + 1);
        double effectiveX = effectiveStartX + effectiveDeltaX;
        double logEffectiveX = getLogValue(effectiveX);
        while (effectiveX < effectiveEndX) {
            if (mVisibleLogRange.inside(logEffectiveX)) {
                mSmallTickPoints.add(getPowValue(logEffectiveX));
            }
            effectiveX += effectiveDeltaX;
            logEffectiveX = getLogValue(effectiveX);
        }
    }

    protected double calculateActualInterval(DoubleRange doubleRange, Size availableSize) {
        // Calculate the actual Interval of axis
        if (Double.isNaN(mInterval)) {
            // With no visible series, the passed range is taken as the log range before the
            // interval is derived.
            if (mSfChart.mVisibleSeries.size() == 0) {
                mVisibleLogRange = doubleRange;
            }
            return calculateNiceInterval(mVisibleLogRange, availableSize);
        } else {
            return mInterval;
        }
    }

    /**
     * Calculate the interval for the logarithmic axis
     * @param range DoubleRange
     * @param availableSize Size
     * @return double
     */
    protected double calculateNiceInterval(DoubleRange range, Size availableSize) {
        // The width is read from mVisibleLogRange, not from the range argument. powerOfTen is the
        // largest power of ten not above that width. Each divisor in mIntervalDivs is tried in
        // order, and the search stops as soon as a candidate would yield more intervals than
        // allowed. For example, with width 3 and at most 5 intervals, a step of 1 gives 3
        // intervals and is kept.
        double delta = mVisibleLogRange.mDelta;
        double maximumIntervalCount = getActualDesiredIntervalsCount(availableSize);
        double interval = delta;
        double powerOfTen = Math.pow(10, Math.floor(Math.log10(interval)));
        for (int div : mIntervalDivs) {
            double candidate = powerOfTen * div;
            if (maximumIntervalCount < delta / candidate) {
                break;
            }
            interval = candidate;
        }
        return interval;
    }

    public float valueToCoefficient(double value) {
        // Non-positive values map as 1, that is exponent 0. For example, base 10 with log range
        // 0..3 puts 100 at 2/3, about 0.667, or about 0.333 when inversed.
        double logValue = getLogValue(value > 0 ? value : 1);
        double start = mVisibleLogRange.mStart;
        double delta = mVisibleLogRange.mDelta;
        double result = (logValue - start) / delta;
        if (mIsInversed) {
            result = 1 - result;
        }

        return (float) result;
    }

    public double coefficientToValue(double coefficient) {
        if (mIsInversed) {
            coefficient = 1 - coefficient;
        }
        double value = getPowValue(mVisibleLogRange.mStart + mVisibleLogRange.mDelta * coefficient);
        return value;
    }

    /**
     * Sets the visible range of an logarithmic axis.
     * @param start start value of an axis
     * @param end end value of an axis.
     * @return DoubleRange
     */
    private DoubleRange setVisibleRange(double start, double end) {
        // Keeps the exponent range and the data-unit range consistent; start 0 and end 3 in base
        // 10 give 1..1000.
        mVisibleLogRange = new DoubleRange(start, end);
        mVisibleRange = new DoubleRange(getPowValue(start), getPowValue(end));
        return mVisibleRange;
    }

    void updateAutoScrollingDelta(DoubleRange range, double delta) {
        // The zoom factor is the share of the log width from log(end - delta) to the end. For
        // example, log range 0..4, end 10000 and delta 9900 give log(100) = 2, so the factor is
        // 0.5 and the position 0.5, which pins the window to the end.
        DoubleRange currentLogRange = new DoubleRange(getLogValue(range.mEnd - mAutoScrollingDelta), mVisibleLogRange.mEnd);
        mZoomFactor = (float) (currentLogRange.mDelta / mVisibleLogRange.mDelta);
        mZoomPosition = 1 - mZoomFactor;
    }

    protected void calculateVisibleRange(Size availableSize) {
        // Starts from the full actual range. When zoomed in, the window is zoomFactor times the
        // log width, offset by zoomPosition times that width, and it is shifted back if it
        // overruns either end. For example, log range 0..4 with factor 0.5 and position 0.75 first
        // gives 3..5, which is shifted to 2..4, that is 100..10000.
        mVisibleRange = mActualRange;
        mVisibleInterval = mActualInterval;
        if (mZoomFactor < 1) {
            DoubleRange effectiveLogRange = mVisibleLogRange;
            double effectiveStart = effectiveLogRange.mStart + mZoomPosition * effectiveLogRange.mDelta;
            double effectiveEnd = effectiveStart + mZoomFactor * effectiveLogRange.mDelta;
            if (effectiveStart < effectiveLogRange.mStart) {
                effectiveEnd += effectiveLogRange.mStart - effectiveStart;
                effectiveStart = effectiveLogRange.mStart;
            }

            if (effectiveEnd > effectiveLogRange.mEnd) {
                effectiveStart -= effectiveEnd - effectiveLogRange.mEnd;
                effectiveEnd = effectiveLogRange.mEnd;
            }
            mVisibleLogRange = new DoubleRange(effectiveStart, effectiveEnd);
            mVisibleRange = new DoubleRange(getPowValue(effectiveStart), getPowValue(effectiveEnd));
        }
    }

    /**
     *Calculate the LogValue of an object.
     * @param value double
     * @return double
     */
    double getLogValue(double value) {
        // Change of base: ln(value) / ln(base). Zero gives negative infinity and negative values
        // give NaN, so callers above substitute 1 for non-positive input.
        return Math.log(value) / Math.log(mLogarithmicBase);
    }

    /**
     * Calculate the pow value of an object.
     * @param value double
     * @return double
     */
    double getPowValue(double value) {
        return Math.pow(mLogarithmicBase, value);
    }


}
