/*
 * Maps chart x-values, which are epoch milliseconds held as doubles, onto a calendar-aware axis.
 * The axis picks a time unit (years down to milliseconds) and an interval in that unit, pads the
 * data range to unit boundaries, and steps through the visible range with Calendar arithmetic to
 * place labels and ticks. The base class supplies the generic interval and range logic, which is
 * always fed a plain count of units. The state shared by all these steps is mActualIntervalType.
 * It is resolved during interval calculation, and label generation, range padding and
 * auto-scrolling read it afterwards, so the interval must be worked out before labels or padding
 * are produced.
 */
package com.evdevex.charts;

import com.evdevex.charts.enums.DateTimeDeltaType;
import com.evdevex.charts.enums.DateTimeIntervalType;
import com.evdevex.charts.enums.DateTimeRangePadding;
import com.evdevex.charts.enums.EdgeLabelsVisibilityMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

/**
 * provides support to {@link com.evdevex.charts.ChartSeries} to plot against the x-axis(DateTime axis), It total sub-divide into {@link ChartAxis#mVisibleRange} based on {@link DateTimeIntervalType}.
 */
public class DateTimeAxis extends RangeAxisBase {
    /**
     * User-fixed range ends; null means that end follows the data, and calculateActualRange and
     * applyRangePadding treat each end separately on that basis.
     */
    Date mMinimum, mMaximum;
    /**
     * Only Round and Additional change the range in applyDateRangePadding; every other value
     * returns the data range as given.
     */
    DateTimeRangePadding mRangePadding = DateTimeRangePadding.Auto;
    /**
     * Unit chosen by the Auto search in calculateDateTimeIntervalType; it is read only when
     * resolving an Auto auto-scrolling delta type, and it keeps its old value whenever the
     * requested type is not Auto.
     */
    DateTimeIntervalType mDateTimeIntervalType = DateTimeIntervalType.Auto;
    /**
     * The unit the user asked for; Auto makes calculateDateTimeIntervalType search for a unit.
     */
    DateTimeIntervalType mIntervalType = DateTimeIntervalType.Auto;
    /**
     * The unit in force for stepping labels, snapping the first label and padding the range;
     * setIntervalType and the Auto search both write it.
     */
    DateTimeIntervalType mActualIntervalType = DateTimeIntervalType.Auto;
    /**
     * Once an Auto value is resolved by getActualAutoScrollingDeltaType, the resolved unit is
     * stored back here, so later scrolls reuse it without searching again.
     */
    DateTimeDeltaType mAutoScrollingDeltaType = DateTimeDeltaType.Auto;

    /**
     * Initializes instance of {@link DateTimeAxis}
     */
    public DateTimeAxis() {
        // The axis starts with an empty list, so getStripLines returns a list rather than null
        // until a caller sets null.
        setStripLines(new ObservableArrayList<DateTimeStripLine>());
    }

    /**
     * Gets the DateTime strip lines. Strip lines are like special ranges whose start and end values defines the strip line display area.
     *
     * @return {@link ObservableArrayList} of DateTime strip lines.
     */
    @SuppressWarnings("unchecked")
    public ObservableArrayList<DateTimeStripLine> getStripLines() {
        // The list is stored under the base element type, and the double cast through the raw type
        // reinterprets it without copying; the elements must really be DateTimeStripLine for
        // callers to use them safely.
        return (ObservableArrayList<DateTimeStripLine>) (ObservableArrayList) mStripLines;
    }

    /**
     * Sets the DateTime strip lines. Strip lines are like special ranges whose start and end values defines the strip line display area.
     *
     * @param value List of DateTime strip lines to be set.
     */
    @SuppressWarnings("unchecked")
    public void setStripLines(ObservableArrayList<DateTimeStripLine> value) {
        if (value != null) {
            // The given list itself becomes the axis's list, so later changes the caller makes to
            // it reach the axis through the listener registered next.
            mStripLines = (ObservableArrayList<ChartStripLine>) (ObservableArrayList) value;
            mStripLines.setOnCollectionChangedListener(stripLinesCollectionChanged);
            // A non-empty list triggers the refresh through its first strip line; an empty list
            // has no element to invalidate, so the axis lays itself out directly.
            if (mStripLines.size() > 0)
                mStripLines.get(0).invalidate();
            else
                layoutAxis();
        } else {
            // Null detaches the strip lines entirely, and getStripLines will then return null.
            mStripLines = null;
            layoutAxis();
        }

    }

    /**
     * Gets the minimum range value. The minimum range value is set to indicate the starting point of the range.
     *
     * @return {@link Date} value.
     */
    public Date getMinimum() {
        return mMinimum;
    }

    /**
     * Sets the minimum range value. The minimum range value is set to indicate the starting point of the range.
     *
     * @param value {@link Date} value to be set.
     */
    public void setMinimum(Date value) {
        // The comparison is by reference, so passing a different Date object with the same time
        // still relayouts, and passing null clears the fixed minimum.
        if (mMinimum != value) {
            mMinimum = value;
            layoutAxis();
            // onMinMaxChanged rebuilds mActualRange from both ends and lays the axis out again
            // with that range.
            onMinMaxChanged();
        }
    }

    /**
     * Gets the maximum range value. The maximum range value is set to indicate the ending point of the range.
     *
     * @return {@link Date} value.
     */
    public Date getMaximum() {
        return mMaximum;
    }

    /**
     * Sets the maximum range value. The maximum range value is set to indicate the ending point of the range.
     *
     * @param value {@link Date} value to be set.
     */
    public void setMaximum(Date value) {
        // Same reference comparison as setMinimum; null returns this end to following the data.
        if (mMaximum != value) {
            mMaximum = value;
            layoutAxis();
            onMinMaxChanged();
        }
    }

    /**
     * Sets the value that specifies how the range must be rounded or whether it must be left with its original values according to the RangePadding strategy specified. By default Auto.
     *
     * @param rangePadding {@link DateTimeRangePadding} value to be set.
     */
    public void setRangePadding(DateTimeRangePadding rangePadding) {
        // Changing the padding mode only affects the range on the next layout, so layoutAxis is
        // requested here.
        if (mRangePadding != rangePadding) {
            mRangePadding = rangePadding;
            layoutAxis();
        }
    }

    /**
     * Gets the value that specifies how the range must be rounded or whether it must be left with its original values according to the RangePadding strategy specified. By default Auto.
     *
     * @return {@link DateTimeRangePadding} enumaration value.
     */
    public DateTimeRangePadding getRangePadding() {
        return mRangePadding;
    }

    /**
     * Gets the DateTime interval type for getting a date axis interval. By default Auto.
     *
     * @return {@link DateTimeIntervalType} value.
     */
    public DateTimeIntervalType getIntervalType() {
        return mIntervalType;
    }

    /**
     * Sets the DateTime interval type for getting an axis interval. By default Auto.
     *
     * @param value {@link DateTimeIntervalType} to be set.
     */
    public void setIntervalType(DateTimeIntervalType value) {
        // Writing mActualIntervalType too means a fixed unit takes effect at once, without waiting
        // for a calculation pass; Auto resets it until the next Auto search fills it in.
        if (mIntervalType != value) {
            mIntervalType = value;
            mActualIntervalType = value;
            layoutAxis();
        }
    }

    /**
     * The AutoScrollingDeltaType specifies the scrolling range or delta type when auto scrolling is performed in DateTime axis. By default, Auto.
     * Use {@link DateTimeDeltaType#Years} for specifying delta type in years, {@link DateTimeDeltaType#Months} for months and so on.
     *
     * @return {@link DateTimeDeltaType} value.
     */
    public DateTimeDeltaType getAutoScrollingDeltaType() {
        return mAutoScrollingDeltaType;
    }

    /**
     * The AutoScrollingDeltaType specifies the scrolling range or delta type when auto scrolling is performed in DateTime axis. By default, Auto.
     * Use {@link DateTimeDeltaType#Years} for specifying delta type in years, {@link DateTimeDeltaType#Months} for months and so on.
     *
     * @param value {@link DateTimeDeltaType} value to be set.
     */
    public void setAutoScrollingDeltaType(DateTimeDeltaType value) {
        // A new delta type discards any unit previously resolved from Auto, because this field is
        // also where that resolution is stored.
        if (mAutoScrollingDeltaType != value) {
            mAutoScrollingDeltaType = value;
            layoutAxis();
        }
    }

    /**
     * Gets the actual DateTime interval type that is needed to obtain a date axis possible interval. When {@link #getIntervalType()} is Auto and based on the ActualRange, Interval will be defined automatically. and the corresponding IntervalType will also be given to ActualIntervalType.
     *
     * @return {@link DateTimeIntervalType} value.
     */
    public DateTimeIntervalType getActualIntervalType() {
        return mActualIntervalType;
    }

    /**
     * The base class only knows plain numbers, so the override turns the millisecond range into a
     * count of time units first.
     */
    @Override
    protected double calculateNiceInterval(DoubleRange range, Size availableSize) {
        return calculateDateTimeIntervalType(range, availableSize);
    }

    /**
     * The result is expressed in units of the chosen type, not in milliseconds. For example, an
     * interval of 2 with type Days means two days.
     */
    double calculateDateTimeIntervalType(DoubleRange range, Size availableSize) {
        double interval = 0;
        Calendar startDate = Calendar.getInstance(), endDate = Calendar.getInstance();
        startDate.setTimeInMillis((long) range.mStart);
        endDate.setTimeInMillis((long) range.mEnd);

        // A fixed type measures the span in that unit and asks the base class for a nice interval
        // over 0 to that count. Auto tries units from coarsest to finest.
        switch (mIntervalType) {
            case Years:
            case Months:

                DoubleRange intervalRange = null;
                if (mIntervalType == DateTimeIntervalType.Years) {
                    // Years and Months are counted by Calendar stepping rather than by division,
                    // because their lengths in milliseconds vary.
                    intervalRange = new DoubleRange(0, getTotalYears((long) range.mStart, (long) range.mEnd));
                } else if (mIntervalType == DateTimeIntervalType.Months) {
                    intervalRange = new DoubleRange(0, getTotalMonths((long) range.mStart, (long) range.mEnd));
                }

                interval = super.calculateNiceInterval(intervalRange, availableSize);
                break;
            case Days:
                // The span in milliseconds is divided by 86,400,000 ms, the length of one day, to
                // get the span in days; the next three cases do the same with hours, minutes and
                // seconds.
                interval = super.calculateNiceInterval(new DoubleRange(0, range.mDelta / (1000 * 60 * 60 * 24)), availableSize);
                break;
            case Hours:
                interval = super.calculateNiceInterval(new DoubleRange(0, range.mDelta / (1000 * 60 * 60)), availableSize);
                break;
            case Minutes:
                interval = super.calculateNiceInterval(new DoubleRange(0, range.mDelta / (1000 * 60)), availableSize);
                break;
            case Seconds:
                interval = super.calculateNiceInterval(new DoubleRange(0, range.mDelta / (1000)), availableSize);
                break;
            case Milliseconds:
                interval = super.calculateNiceInterval(new DoubleRange(0, ((long) range.mDelta)), availableSize);

                break;
            // The first unit whose nice interval is at least 1 wins, so the axis never steps in
            // fractions of a unit when a finer unit is available. If no unit from years down to
            // seconds qualifies, milliseconds are used unconditionally.
            case Auto:

                // A span under one year still counts as 1 year here, because getTotalYears rounds
                // up, so whether years win depends on the nice interval the base class returns for
                // that count.
                intervalRange = new DoubleRange(0, getTotalYears((long) range.mStart, (long) range.mEnd));
                interval = super.calculateNiceInterval(intervalRange, availableSize);


                if (interval >= 1d) {
                    mActualIntervalType = DateTimeIntervalType.Years;
                    mDateTimeIntervalType = DateTimeIntervalType.Years;
                    break;
                }

                intervalRange = new DoubleRange(0, getTotalMonths((long) range.mStart, (long) range.mEnd));
                interval = super.calculateNiceInterval(intervalRange, availableSize);

                if (interval >= 1d) {
                    mActualIntervalType = DateTimeIntervalType.Months;
                    mDateTimeIntervalType = DateTimeIntervalType.Months;
                    break;
                }

                // From days downward the span is fixed in milliseconds, so TimeUnit conversion is
                // used; it truncates, so 36 hours gives 1 day.
                long delta = (long) range.mDelta;

                intervalRange = new DoubleRange(0, TimeUnit.MILLISECONDS.toDays(delta));
                interval = super.calculateNiceInterval(intervalRange, availableSize);
                if (interval >= 1d) {
                    mActualIntervalType = DateTimeIntervalType.Days;
                    mDateTimeIntervalType = DateTimeIntervalType.Days;
                    break;
                }

                intervalRange = new DoubleRange(0, TimeUnit.MILLISECONDS.toHours(delta));
                interval = super.calculateNiceInterval(intervalRange, availableSize);
                if (interval >= 1d) {
                    mActualIntervalType = DateTimeIntervalType.Hours;
                    mDateTimeIntervalType = DateTimeIntervalType.Hours;
                    break;
                }

                intervalRange = new DoubleRange(0, TimeUnit.MILLISECONDS.toMinutes(delta));
                interval = super.calculateNiceInterval(intervalRange, availableSize);
                if (interval >= 1d) {
                    mActualIntervalType = DateTimeIntervalType.Minutes;
                    mDateTimeIntervalType = DateTimeIntervalType.Minutes;
                    break;
                }

                intervalRange = new DoubleRange(0, TimeUnit.MILLISECONDS.toSeconds(delta));
                interval = super.calculateNiceInterval(intervalRange, availableSize);
                if (interval >= 1d) {
                    mActualIntervalType = DateTimeIntervalType.Seconds;
                    mDateTimeIntervalType = DateTimeIntervalType.Seconds;
                    break;
                }

                // Last resort: milliseconds need no threshold check, since nothing finer exists.
                intervalRange = new DoubleRange(0, delta);
                interval = super.calculateNiceInterval(intervalRange, availableSize);
                mActualIntervalType = DateTimeIntervalType.Milliseconds;
                mDateTimeIntervalType = DateTimeIntervalType.Milliseconds;

                break;
            // Any type not listed above leaves the interval at 0 and the unit fields unchanged.
            default:
                break;
        }

        return interval;
    }

    /**
     * Counts how many one-month steps from start are needed to reach or pass end, so partial
     * months round up. For example, from the 15th of one month to the 10th of the month two later
     * gives 2: start reaches the 15th of the next month, then the 15th of the month after, which
     * is past end. If start is at or after end, the result is 0.
     */
    private final double getTotalMonths(long start, long end) {

        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date(start));

        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date(end));
        int months = 0;

        // The loop runs once per month of span, so its cost grows with the width of the range.
        while (endDate.getTimeInMillis() > startDate.getTimeInMillis()) {
            months++;
            startDate.add(Calendar.MONTH, 1);
        }

        return months;
    }

    /**
     * Same counting scheme as getTotalMonths but in one-year steps: any span of at least one
     * millisecond and up to one calendar year gives 1.
     */
    private final double getTotalYears(long start, long end) {

        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date(start));

        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date(end));
        int years = 0;

        while (endDate.getTimeInMillis() > startDate.getTimeInMillis()) {
            years++;
            startDate.add(Calendar.YEAR, 1);
        }

        return years;
    }

    @Override
    protected double calculateActualInterval(DoubleRange range, Size availableSize) {
        double interval;
        // A NaN, zero or negative mInterval means no explicit interval is set, and the nice
        // interval is used instead.
        if (!Double.isNaN(mInterval) && !(mInterval <= 0)) {
            // Still resolves the actual interval type when the interval is given explicitly
            if (mIntervalType == DateTimeIntervalType.Auto)
                calculateNiceInterval(range, availableSize);
            interval = mInterval;
        } else
            interval = calculateNiceInterval(range, availableSize);
        return interval;
    }

    /**
     * The data range from the base class is used unless mActualRange was built by onMinMaxChanged;
     * with only one end fixed, that end replaces the matching end of the data range.
     */
    @Override
    protected DoubleRange calculateActualRange() {
        DoubleRange actualRange = null;
        // Before any minimum or maximum has been set, mActualRange is still null and the data
        // alone decide the range.
        if (mActualRange == null)
            actualRange = super.calculateActualRange();
        else if (mMinimum == null || mMaximum == null) {
            actualRange = super.calculateActualRange();
            // Only the end the user fixed is replaced; the other keeps the value from the base
            // calculation.
            if (mMinimum != null)
                actualRange = new DoubleRange(mMinimum.getTime(), (actualRange.mEnd));
            else if (mMaximum != null)
                actualRange = new DoubleRange(actualRange.mStart, mMaximum.getTime());
        } else
            actualRange = mActualRange;
        // When both ends are fixed, the range built in onMinMaxChanged is returned unchanged,
        // ignoring the data.
        return actualRange;
    }

    @Override
    protected void calculateVisibleRange(Size availableSize) {
        // The base class fills in mVisibleRange first; the code below only decides which interval
        // to use for it.
        super.calculateVisibleRange(availableSize);

        // A zoom factor below 1 or a zoom position above 0 means only part of the range is shown.
        // There, the interval is recalculated for the visible part only when auto interval on
        // zooming is enabled; otherwise the whole-range interval is kept.
        if ((mZoomFactor < 1) || (mZoomPosition > 0)) {
            if (mInterval == 0 && Double.isNaN(mInterval))
                mVisibleInterval = calculateNiceInterval(mVisibleRange, availableSize);
            else
                mVisibleInterval = (mAutoIntervalOnZoomingEnabled) ? calculateNiceInterval(mVisibleRange, availableSize) : mActualInterval;
        } else {
            // When not zoomed, a fixed interval type is restored, in case an earlier zoomed pass
            // changed it through the Auto search.
            if (mIntervalType != DateTimeIntervalType.Auto)
                mActualIntervalType = mIntervalType;
            if (mInterval == 0 && Double.isNaN(mInterval))
                mVisibleInterval = calculateNiceInterval(mVisibleRange, availableSize);
            else
                mVisibleInterval = mActualInterval;
        }
    }

    /**
     * Labels are placed by stepping a Calendar by one visible interval at a time, starting from a
     * unit-aligned date at or before the visible start.
     */
    @Override
    protected void generateVisibleLabels() {
        double position = mVisibleRange.mStart;
        // Small tick points from a previous pass are cleared, so each pass starts from an empty
        // set.
        mSmallTickPoints.clear();

        Calendar nextDate = Calendar.getInstance();
        nextDate.setTimeInMillis((long) position);
        // One interval step from the visible start measures how long an interval is in
        // milliseconds at this point of the calendar. Small ticks use this one length for every
        // major step, even where months or years vary in length.
        increaseInterval(nextDate);

        double actualSmallTickInterval = nextDate.getTimeInMillis() - (long) position;
        Calendar startDate = Calendar.getInstance();

        startDate.setTimeInMillis((long) position);
        // Snaps the first label back to a multiple of the interval within its unit, so labels fall
        // on round values such as midnight or the first of a month.
        niceStart(startDate);
        position = startDate.getTimeInMillis();
        Calendar visibleStartDate = Calendar.getInstance();
        visibleStartDate.setTimeInMillis((long) mVisibleRange.mStart);


        if (position != visibleStartDate.getTimeInMillis() && ((getEdgeLabelsVisibilityMode() == EdgeLabelsVisibilityMode.AlwaysVisible)) || getEdgeLabelsVisibilityMode() == EdgeLabelsVisibilityMode.Visible && mZoomFactor == 1) {
            mVisibleLabels.add(new ChartAxisLabel(visibleStartDate.getTimeInMillis(), getLabelContent(visibleStartDate.getTimeInMillis())));
            tickPositions.add((double) visibleStartDate.getTimeInMillis());
        }

        // Because the snapped start can lie before the visible range, the inside check keeps only
        // in-range positions as labels and ticks, while small ticks are still added for each step.
        while (position <= mVisibleRange.mEnd) {
            if (mVisibleRange.inside(position)) {
                mVisibleLabels.add(new ChartAxisLabel(position, getLabelContent(position)));
                tickPositions.add(position);
            }
            if (mSmallTickRequired) {
                addSmallTicksPoint(position, actualSmallTickInterval);
            }
            // The label position is always read back from the Calendar after each step, so month
            // and year steps follow calendar lengths rather than a fixed millisecond count.
            increaseInterval(startDate);
            position = startDate.getTimeInMillis();
        }
        if (mVisibleLabels.size() > 0 && mVisibleLabels.get(mVisibleLabels.size() - 1).getPosition() != mVisibleRange.mEnd && (getEdgeLabelsVisibilityMode() == EdgeLabelsVisibilityMode.AlwaysVisible) || (getEdgeLabelsVisibilityMode() == EdgeLabelsVisibilityMode.Visible && mZoomFactor == 1)) {
            Calendar visibleEndDate = Calendar.getInstance();
            visibleEndDate.setTimeInMillis((long) mVisibleRange.mEnd);
            mVisibleLabels.add(new ChartAxisLabel(visibleEndDate.getTimeInMillis(), getLabelContent(visibleEndDate.getTimeInMillis())));
            tickPositions.add((double) visibleEndDate.getTimeInMillis());
        }
    }

    /**
     * Advances the date by mVisibleInterval in the current unit. Whole units go through
     * Calendar.add, and any fraction is converted to the next smaller unit.
     */
    private final void increaseInterval(Calendar date) {
        switch (mActualIntervalType) {
            case Years:
                date.add(Calendar.YEAR, (int) mVisibleInterval);
                // For Years, the fractional part becomes whole months, truncated. For example, 1.5
                // adds 1 year and then 6 months, and 1.3 adds 1 year and 3 months, because 3.6
                // truncates to 3.
                double intervalDiff = mVisibleInterval - (int) mVisibleInterval;
                if (intervalDiff > 0) {
                    int months = (int) (12 * intervalDiff);
                    date.add(Calendar.MONTH, months);
                }
                break;
            case Months:
                date.add(Calendar.MONTH, (int) mVisibleInterval);
                intervalDiff = mVisibleInterval - (int) mVisibleInterval;
                // For Months, the fraction becomes a share of the length of the month reached
                // after adding the whole months. For example, 2.25 followed by a 30-day month adds
                // 2 months and then 7.5 days.
                if (intervalDiff > 0)
                    addMonth(date, intervalDiff);
                break;
            case Days:
                // Days to seconds add fixed milliseconds, so a fractional interval such as 0.5
                // days adds exactly 12 hours, ignoring daylight-saving shifts.
                date.setTimeInMillis(date.getTimeInMillis() + (long) (mVisibleInterval * 1000 * 60 * 60 * 24));
                break;
            case Hours:
                date.setTimeInMillis(date.getTimeInMillis() + (long) (mVisibleInterval * 1000 * 60 * 60));
                break;
            case Minutes:
                date.setTimeInMillis(date.getTimeInMillis() + (long) (mVisibleInterval * 1000 * 60));
                break;
            case Seconds:
                date.setTimeInMillis(date.getTimeInMillis() + (long) (mVisibleInterval * 1000));
                break;
            case Milliseconds:
                // Rounding up makes each step at least 1 ms whenever the interval is positive, so
                // a fractional millisecond interval such as 0.4 still moves forward, by 1.
                date.add(Calendar.MILLISECOND, (int) Math.ceil(mVisibleInterval));
                break;
            default:
                break;
        }
    }

    // Adds the given fraction of the current month's length to the date
    private void addMonth(Calendar date, double diff) {
        // The month length is derived from the month and year fields, so it uses the Gregorian
        // leap-year rule even when the calendar has another setting.
        int days = 0;
        switch (date.get(Calendar.MONTH)) {
            case Calendar.FEBRUARY:
                int year = date.get(Calendar.YEAR);
                if (year % 400 == 0 || year % 4 == 0 && year % 100 != 0)
                    days = 29;
                else
                    days = 28;
                break;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                days = 30;
                break;
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:

                days = 31;
                break;
        }

        // The length is worked out in seconds and truncated before being converted to
        // milliseconds. For example, 0.25 of a 31-day month gives 669,600 seconds, which is 7.75
        // days.
        date.setTimeInMillis(date.getTimeInMillis() + TimeUnit.SECONDS.toMillis((long) (60 * 60 * 24 * days * diff)));
    }

    /**
     * Rounds the unit field of the date down to a multiple of mVisibleInterval and clears the
     * smaller fields, giving the first label position. Each case computes (int)(field / interval)
     * * interval.
     */
    private final void niceStart(Calendar date) {
        int niceDate = 0;
        if (mActualIntervalType != DateTimeIntervalType.Auto)
            switch (mActualIntervalType) {
                case Years:
                    // A year rounded down to 0 or below is raised to 1, since Calendar years here
                    // start at 1.
                    niceDate = (int) (date.get(Calendar.YEAR) / mVisibleInterval);
                    niceDate = (int) (niceDate * mVisibleInterval);
                    if (niceDate <= 0)
                        niceDate = 1;
                    date.set(niceDate, Calendar.JANUARY, 1, 0, 0, 0);
                    break;
                case Months:
                    niceDate = (int) (date.get(Calendar.MONTH) / mVisibleInterval);
                    niceDate = (int) (niceDate * mVisibleInterval);
                    if (niceDate < 0)
                        niceDate = 0;
                    // Calendar.MONTH is zero-based, like niceDate.
                    date.set(date.get(Calendar.YEAR), niceDate, 1, 0, 0, 0);
                    break;
                case Days:
                    // Days of the month start at 1, so rounding down to 0 is raised to 1. For
                    // example, day 3 with interval 5 becomes day 1, and day 17 with interval 5
                    // becomes day 15.
                    niceDate = (int) (date.get(Calendar.DATE) / mVisibleInterval);
                    niceDate = (int) (niceDate * mVisibleInterval);
                    if (niceDate <= 0)
                        niceDate = 1;
                    date.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), (int) niceDate, 0, 0, 0);
                    break;
                case Hours:
                    // Hours, minutes and seconds start at 0, so no floor is needed. For example,
                    // hour 14 with interval 6 becomes 12:00:00.
                    niceDate = (int) (date.get(Calendar.HOUR_OF_DAY) / mVisibleInterval);
                    niceDate = (int) (niceDate * mVisibleInterval);
                    date.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE), (int) niceDate, 0, 0);
                    break;
                case Minutes:
                    niceDate = (int) (date.get(Calendar.MINUTE) / mVisibleInterval);
                    niceDate = (int) (niceDate * mVisibleInterval);
                    date.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE), date.get(Calendar.HOUR_OF_DAY), niceDate, 0);
                    break;
                case Seconds:
                    niceDate = (int) (date.get(Calendar.SECOND) / mVisibleInterval);
                    niceDate = (int) (niceDate * mVisibleInterval);
                    date.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE), date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), niceDate);
                    break;
                case Milliseconds:
                    niceDate = (int) (date.get(Calendar.MILLISECOND) / mVisibleInterval);
                    niceDate = (int) (niceDate * mVisibleInterval);
                    // Only the millisecond field is rounded here; all larger fields are left as
                    // they were.
                    date.set(Calendar.MILLISECOND, niceDate);
                    break;
                default:
                    break;
            }
    }

    @Override
    protected Object getLabelContent(double position) {
        // When no label format is set, labels use the pattern dd/MMM/yyyy. The formatter is
        // created on each call and uses the default locale and time zone.
        String format = mLabelStyle.getLabelFormat();
        if (format == null)
            format = "dd/MMM/yyyy";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date = new Date((long) position);
        return dateFormat.format(date);
    }

    private final void onMinMaxChanged() {
        // An unset end is replaced by the extreme double values, so this range always has two
        // numbers. calculateActualRange only returns it whole when both ends are set, and
        // otherwise takes just the fixed end from it.
        double min = (mMinimum != null) ? mMinimum.getTime() : Double.MIN_VALUE;
        double max = (mMaximum != null) ? mMaximum.getTime() : Double.MAX_VALUE;
        mActualRange = new DoubleRange(min, max, true);
        layoutAxis();
    }

    /**
     * Applies the date range padding to the sides of the range that are not fixed by Minimum or Maximum.
     */
    @Override
    protected DoubleRange applyRangePadding(DoubleRange dataRange, double interval) {
        // Padding is applied only to ends the user left open. With both ends fixed, the range is
        // returned untouched.
        if (mMinimum == null && mMaximum == null) {
            dataRange = applyDateRangePadding(dataRange, interval);
        } else if (mMinimum == null || mMaximum == null) {
            DoubleRange paddedRange = applyDateRangePadding(dataRange, interval);
            // The padded range is computed for both ends, but only the end matching the open side
            // is kept.
            dataRange = (mMinimum != null) ? new DoubleRange(dataRange.mStart, paddedRange.mEnd) : new DoubleRange(paddedRange.mStart, dataRange.mEnd);
        }

        return dataRange;
    }

    private final DoubleRange applyDateRangePadding(DoubleRange value, double interval) {
        Calendar maxDate = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        minDate.setTimeInMillis((long) value.mStart);
        maxDate.setTimeInMillis((long) value.mEnd);

        // Padding uses mActualIntervalType, so the unit must already be resolved. While it is
        // still Auto, the default case returns the range unchanged.
        if (mRangePadding == DateTimeRangePadding.Round || mRangePadding == DateTimeRangePadding.Additional) {

            switch (mActualIntervalType) {
                case Years:
                    value = applyRangePaddingYears(interval, minDate, maxDate);
                    break;
                case Months:
                    value = applyRangePaddingForMonths(interval, minDate, maxDate);
                    break;
                case Days:
                    value = applyRangePaddingForDays(interval, minDate, maxDate);
                    break;
                case Hours:
                    value = applyRangePaddingForHours(interval, minDate, maxDate);
                    break;
                case Minutes:
                    value = applyRangePaddingForMinutes(interval, minDate, maxDate);
                    break;
                case Seconds:
                    value = applyRangePaddingForSeconds(interval, minDate, maxDate);
                    break;
                case Milliseconds:
                    value = applyRangePaddingForMillis(interval, minDate, maxDate);
                    break;
                default:
                    break;
            }
        }
        return value;
    }

    /**
     * The millisecond field of the start is rounded down to a multiple of the interval, and both
     * ends are moved by that same remainder. For example, 437 ms with interval 100 gives 400, so
     * the start moves back 37 ms and the end moves forward 37 ms. Additional then widens each side
     * by one more interval, truncated to a whole number of milliseconds.
     */
    private DoubleRange applyRangePaddingForMillis(double interval, Calendar minDate, Calendar maxDate) {
        int startTime = minDate.get(Calendar.MILLISECOND);
        int newStartTime = (int) (startTime / interval);
        newStartTime = (int) (newStartTime * interval);
        int diff = startTime - newStartTime;

        minDate.add(Calendar.MILLISECOND, -diff);
        maxDate.add(Calendar.MILLISECOND, diff);

        if (mRangePadding == DateTimeRangePadding.Additional) {
            minDate.add(Calendar.MILLISECOND, (int) -interval);
            maxDate.add(Calendar.MILLISECOND, (int) interval);
        }

        DoubleRange range = new DoubleRange(minDate.getTimeInMillis(), maxDate.getTimeInMillis());
        return range;
    }

    /**
     * Same scheme as milliseconds, applied to the seconds field. For example, second 47 with
     * interval 15 moves the start back 2 seconds to second 45, and moves the end forward 2
     * seconds.
     */
    private DoubleRange applyRangePaddingForSeconds(double interval, Calendar minDate, Calendar maxDate) {
        int startTime = minDate.get(Calendar.SECOND);
        int newStartTime = ((int) (startTime / interval));
        newStartTime = ((int) (newStartTime * interval));
        int diff = startTime - newStartTime;

        minDate.add(Calendar.SECOND, -diff);
        maxDate.add(Calendar.SECOND, diff);

        if (mRangePadding == DateTimeRangePadding.Additional) {
            minDate.add(Calendar.SECOND, (int) -interval);
            maxDate.add(Calendar.SECOND, (int) interval);
        }

        DoubleRange range = new DoubleRange(minDate.getTimeInMillis(), maxDate.getTimeInMillis());
        return range;
    }

    private DoubleRange applyRangePaddingForMinutes(double interval, Calendar minDate, Calendar maxDate) {
        int startTime = minDate.get(Calendar.MINUTE);
        int newStartTime = ((int) (startTime / interval));
        newStartTime = ((int) (newStartTime * interval));
        int diff = startTime - newStartTime;

        minDate.add(Calendar.MINUTE, -diff);
        // The start is set to the beginning of its minute and the end to second 59 of its minute,
        // so the padded range covers whole minutes.
        minDate.set(Calendar.SECOND, 0);
        maxDate.add(Calendar.MINUTE, diff);
        maxDate.set(Calendar.SECOND, 59);

        if (mRangePadding == DateTimeRangePadding.Additional) {
            minDate.add(Calendar.MINUTE, (int) -interval);
            maxDate.add(Calendar.MINUTE, (int) interval);
        }

        DoubleRange range = new DoubleRange(minDate.getTimeInMillis(), maxDate.getTimeInMillis());
        return range;
    }

    private DoubleRange applyRangePaddingForHours(double interval, Calendar minDate, Calendar maxDate) {

        // The start hour is rounded down to a multiple of the interval. The start is then set to
        // the top of its hour, and the end is moved forward by the same number of hours and set to
        // minute 59, second 59.
        int startTime = minDate.get(Calendar.HOUR_OF_DAY);
        int newStartTime = ((int) (startTime / interval));
        newStartTime = ((int) (newStartTime * interval));
        int diff = startTime - newStartTime;

        minDate.add(Calendar.HOUR, -diff);
        minDate.set(Calendar.MINUTE, 0);
        minDate.set(Calendar.SECOND, 0);

        maxDate.add(Calendar.HOUR, diff);
        maxDate.set(Calendar.MINUTE, 59);
        maxDate.set(Calendar.SECOND, 59);

        if (mRangePadding == DateTimeRangePadding.Additional) {
            minDate.add(Calendar.HOUR, (int) -interval);
            maxDate.add(Calendar.HOUR, (int) interval);
        }

        DoubleRange range = new DoubleRange(minDate.getTimeInMillis(), maxDate.getTimeInMillis());
        return range;
    }

    private DoubleRange applyRangePaddingForDays(double interval, Calendar minDate, Calendar maxDate) {
        // Day numbers start at 1, so rounding down to 0 is raised to 1. For example, day 3 with
        // interval 5 gives diff 2, moving the start back to day 1 at 00:00:00 and the end forward
        // 2 days to 23:59:59.
        int startTime = minDate.get(Calendar.DAY_OF_MONTH);
        int newStartTime = (int) (startTime / interval);
        newStartTime = (int) (newStartTime * interval);
        if (newStartTime <= 0)
            newStartTime = 1;

        int diff = startTime - newStartTime;

        minDate.add(Calendar.DAY_OF_YEAR, -diff);
        minDate.set(Calendar.HOUR_OF_DAY, 0);
        minDate.set(Calendar.MINUTE, 0);
        minDate.set(Calendar.SECOND, 0);

        maxDate.add(Calendar.DAY_OF_YEAR, diff);
        maxDate.set(Calendar.HOUR_OF_DAY, 23);
        maxDate.set(Calendar.MINUTE, 59);
        maxDate.set(Calendar.SECOND, 59);

        if (mRangePadding == DateTimeRangePadding.Additional) {
            minDate.add(Calendar.DAY_OF_YEAR, (int) -interval);
            maxDate.add(Calendar.DAY_OF_YEAR, (int) interval);
        }

        DoubleRange range = new DoubleRange(minDate.getTimeInMillis(), maxDate.getTimeInMillis());
        return range;
    }

    /**
     * Works like the day padding, but the start is set to the first day of its month and the end
     * to the last day of its month, taken from getActualMaximum. For example, month index 7 with
     * interval 3 gives 6, so both ends move by one month.
     */
    private DoubleRange applyRangePaddingForMonths(double interval, Calendar minDate, Calendar maxDate) {
        // MONTH is zero-based, so the floor is 0 (January).
        int startTime = minDate.get(Calendar.MONTH);
        int newStartTime = (int) (startTime / interval);
        newStartTime = (int) (newStartTime * interval);
        if (newStartTime < 0)
            newStartTime = 0;

        int diff = startTime - newStartTime;

        minDate.add(Calendar.MONTH, -diff);

        maxDate.add(Calendar.MONTH, diff);

        minDate.set(Calendar.DAY_OF_MONTH, 1);
        minDate.set(Calendar.HOUR_OF_DAY, 0);
        minDate.set(Calendar.MINUTE, 0);
        minDate.set(Calendar.SECOND, 0);

        // The end's day is set only after its month has been shifted, so the month's real length
        // applies, for example 28 or 29 for February.
        maxDate.set(Calendar.DAY_OF_MONTH, maxDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        maxDate.set(Calendar.HOUR_OF_DAY, 23);
        maxDate.set(Calendar.MINUTE, 59);
        maxDate.set(Calendar.SECOND, 59);

        if (mRangePadding == DateTimeRangePadding.Additional) {
            minDate.add(Calendar.MONTH, (int) -interval);
            maxDate.add(Calendar.MONTH, (int) interval);
        }

        DoubleRange range = new DoubleRange(minDate.getTimeInMillis(), maxDate.getTimeInMillis());
        return range;
    }

    private DoubleRange applyRangePaddingYears(double interval, Calendar minDate, Calendar maxDate) {
        // The year is rounded down to a multiple of the interval, and the end year is shifted by
        // the same remainder. For example, a start year ending in 3 with interval 5 moves back 3
        // years, and the end year moves forward 3.
        int startTime = minDate.get(Calendar.YEAR);
        int newStartTime = (int) (startTime / interval);
        newStartTime = (int) (newStartTime * interval);

        int diff = startTime - newStartTime;
        int newMax = maxDate.get(Calendar.YEAR) + diff;

        // Both years are raised to at least 1 before the GregorianCalendar values are built.
        if (newStartTime <= 0)
            newStartTime = 1;

        if (newMax <= 0)
            newMax = 1;

        DoubleRange range;

        // Round spans from 1 January of the start year to 31 December 23:59:59 of the end year.
        // Additional adds the interval, truncated to whole years, on both sides.
        if (mRangePadding == DateTimeRangePadding.Round) {
            range = new DoubleRange(
                    new GregorianCalendar(newStartTime, Calendar.JANUARY, 1, 0, 0, 0).getTimeInMillis(),
                    new GregorianCalendar(newMax, Calendar.DECEMBER, 31, 23, 59, 59).getTimeInMillis());
        } else {
            range = new DoubleRange(
                    new GregorianCalendar(newStartTime - (int) interval, Calendar.JANUARY, 1, 0, 0, 0).getTimeInMillis(),
                    new GregorianCalendar(newMax + (int) interval, Calendar.DECEMBER, 31, 23, 59, 59).getTimeInMillis());
        }
        return range;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    DoubleRange addDefaultRange(Double value) {
        // A single value gets a range one day wide, 86,400,000 ms, so the axis still has a
        // non-zero span to lay out.
        DoubleRange range = new DoubleRange(value, value + (1000 * 60 * 60 * 24));
        return range;
    }

    /**
     * Resolves Auto to a concrete delta unit by running the interval-type search on the whole
     * actual range, then keeps the result in mAutoScrollingDeltaType. That search also overwrites
     * mActualIntervalType when the requested type is Auto.
     */
    private DateTimeDeltaType getActualAutoScrollingDeltaType() {
        DateTimeDeltaType deltaType = mAutoScrollingDeltaType;
        if (mAutoScrollingDeltaType == DateTimeDeltaType.Auto) {
            calculateDateTimeIntervalType(mActualRange, mAvailableSize);
            // If the requested interval type is fixed, mDateTimeIntervalType is not updated by the
            // search, so its last Auto result, or Auto itself, decides the delta unit here.
            switch (mDateTimeIntervalType) {
                case Years:
                    mAutoScrollingDeltaType = DateTimeDeltaType.Years;
                    deltaType = mAutoScrollingDeltaType;
                    break;
                case Months:
                    mAutoScrollingDeltaType = DateTimeDeltaType.Months;
                    deltaType = mAutoScrollingDeltaType;
                    break;
                case Days:
                    mAutoScrollingDeltaType = DateTimeDeltaType.Days;
                    deltaType = mAutoScrollingDeltaType;
                    break;
                case Hours:
                    mAutoScrollingDeltaType = DateTimeDeltaType.Hours;
                    deltaType = mAutoScrollingDeltaType;
                    break;
                case Minutes:
                    mAutoScrollingDeltaType = DateTimeDeltaType.Minutes;
                    deltaType = mAutoScrollingDeltaType;
                    break;
                case Seconds:
                    mAutoScrollingDeltaType = DateTimeDeltaType.Seconds;
                    deltaType = mAutoScrollingDeltaType;
                    break;
                case Milliseconds:
                    mAutoScrollingDeltaType = DateTimeDeltaType.Milliseconds;
                    deltaType = mAutoScrollingDeltaType;
                    break;
                default:
                    mAutoScrollingDeltaType = DateTimeDeltaType.Auto;
                    deltaType = mAutoScrollingDeltaType;
                    break;
            }
        }
        return deltaType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void updateAutoScrollingDelta(DoubleRange value, double delta) {
        // The delta passed in is replaced by one worked out from mAutoScrollingDelta in the
        // resolved unit; only an unmatched unit keeps the passed value.
        DateTimeDeltaType deltaType = getActualAutoScrollingDeltaType();

        switch (deltaType) {
            case Years:
                Calendar endDate = new GregorianCalendar();
                endDate.setTimeInMillis((long) mActualRange.mEnd);
                // Years and months vary in length, so the delta is measured as the millisecond
                // distance from value's end back to the actual end minus N calendar units. A
                // fractional delta is truncated, so 1.5 years counts as 1.
                endDate.add(Calendar.YEAR, (int) -mAutoScrollingDelta);
                delta = value.mEnd - endDate.getTimeInMillis();
                break;
            case Months:
                endDate = new GregorianCalendar();
                endDate.setTimeInMillis((long) mActualRange.mEnd);
                endDate.add(Calendar.MONTH, (int) -mAutoScrollingDelta);
                delta = value.mEnd - endDate.getTimeInMillis();
                break;
            case Days:
                // Fixed-length units convert directly to milliseconds after truncation, so 2.9
                // days gives 2 days, or 172,800,000 ms.
                delta = TimeUnit.DAYS.toMillis((long) mAutoScrollingDelta);
                break;
            case Hours:
                delta = TimeUnit.HOURS.toMillis((long) mAutoScrollingDelta);
                break;
            case Minutes:
                delta = TimeUnit.MINUTES.toMillis((long) mAutoScrollingDelta);
                break;
            case Seconds:
                delta = TimeUnit.SECONDS.toMillis((long) mAutoScrollingDelta);
                break;
            case Milliseconds:
                delta = Math.ceil(mAutoScrollingDelta);
                break;
            default:
                break;
        }

        // The base class receives mActualRange rather than the value passed in, together with the
        // delta in milliseconds worked out above.
        super.updateAutoScrollingDelta(mActualRange, delta);
    }

}
