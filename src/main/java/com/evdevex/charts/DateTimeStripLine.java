/*
 * Turns the dates and calendar units of a date time strip line into the millisecond numbers that
 * its base type works with. Setting the start or the repeat-until date stores both the Date and
 * its epoch milliseconds, and every setter asks for a redraw only once the strip line has an axis.
 * addTime moves a time by whole calendar units, and the two overrides use it for the end of a
 * strip and for the repeat period.
 */
package com.evdevex.charts;

import com.evdevex.charts.enums.DateTimeDeltaType;

import java.util.Calendar;
import java.util.Date;

/**
 * A strip line on a date time axis: it starts at a date, is as wide as a number of calendar units
 * and repeats every number of units until a date.
 */
public class DateTimeStripLine extends ChartStripLine {

    private Date mStart;

    private Date mRepeatUntil;

    private DateTimeDeltaType mWidthType = DateTimeDeltaType.Days;

    private DateTimeDeltaType mRepeatEveryType = DateTimeDeltaType.Days;

    public Date getStart() {
        return mStart;
    }

    public void setStart(Date start) {
        mStart = start;
        // A null start becomes NaN, which getActualPeriodStrip turns into a period of 0.
        mActualStart = start == null ? Double.NaN : start.getTime();
        // Until the strip line has an axis, the setters only store the value and nothing is
        // redrawn.
        if (mAxis != null) {
            invalidate();
        }
    }

    public Date getRepeatUntil() {
        return mRepeatUntil;
    }

    public void setRepeatUntil(Date repeatUntil) {
        mRepeatUntil = repeatUntil;
        // A null repeat-until date becomes 0, not NaN as a null start does.
        mActualRepeatUntil = repeatUntil == null ? 0 : repeatUntil.getTime();
        if (mAxis != null) {
            invalidate();
        }
    }

    public DateTimeDeltaType getWidthType() {
        return mWidthType;
    }

    public void setWidthType(DateTimeDeltaType widthType) {
        mWidthType = widthType;
        if (mAxis != null) {
            invalidate();
        }
    }

    public DateTimeDeltaType getRepeatEveryType() {
        return mRepeatEveryType;
    }

    public void setRepeatEveryType(DateTimeDeltaType repeatEveryType) {
        mRepeatEveryType = repeatEveryType;
        if (mAxis != null) {
            invalidate();
        }
    }

    /**
     * @return The time in milliseconds that many units of a type after a time; Auto counts days.
     */
    static double addTime(double time, double count, DateTimeDeltaType type) {
        Calendar calendar = Calendar.getInstance();
        // Any fraction of a millisecond is dropped here.
        calendar.setTimeInMillis((long) time);
        int field;
        switch (type) {
            case Years:
                field = Calendar.YEAR;
                break;
            case Months:
                field = Calendar.MONTH;
                break;
            case Hours:
                field = Calendar.HOUR_OF_DAY;
                break;
            case Minutes:
                field = Calendar.MINUTE;
                break;
            case Seconds:
                field = Calendar.SECOND;
                break;
            case Milliseconds:
                field = Calendar.MILLISECOND;
                break;
            // Days, Auto and any other type not listed above add days.
            default:
                field = Calendar.DAY_OF_MONTH;
                break;
        }
        // The count is cut to an int, so 2.5 adds 2 units. Calendar.add keeps the wall-clock time
        // and clamps the day, so January 31 plus one month gives the last day of February.
        calendar.add(field, (int) count);
        return calendar.getTimeInMillis();
    }

    @Override
    double getActualWidth(double start) {
        // Returns the end time of a strip that begins at start, not the length of the strip.
        return addTime(start, mWidth, mWidthType);
    }

    @Override
    double getActualPeriodStrip() {
        // The period is measured once, from the start only. A monthly period from January 31
        // therefore lasts 28 or 29 days, and a daily period across a clock change lasts 23 or 25
        // hours.
        return Double.isNaN(mActualStart) ? 0 : addTime(mActualStart, mRepeatEvery, mRepeatEveryType) - mActualStart;
    }
}
