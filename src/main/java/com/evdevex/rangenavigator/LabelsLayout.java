/*
 * The layout method rebuilds the label list and the style's widest label width on each call,
 * stepping a calendar one interval at a time from the floored minimum until the navigator's
 * maximum is reached. Each interval's milliseconds are mapped linearly onto the given pixel width.
 * getFormat and getField translate the interval type into a date pattern and a calendar field, and
 * floor uses getField to round a date down. getLabels hands out the same list that layout clears,
 * so callers see each new layout in it.
 */
package com.evdevex.rangenavigator;

import android.graphics.Paint;

import com.evdevex.charts.enums.DateTimeIntervalType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Places the labels of one scale: one label for each interval (year, month, day...) between the
 * navigator's minimum and maximum, centred in its interval, with its grid line at the interval's
 * start. The first interval starts at the minimum, so its grid line position is 0.
 */
class LabelsLayout {
    private final ArrayList<RangeNavigatorLabel> mLabels = new ArrayList<>();

    ArrayList<RangeNavigatorLabel> getLabels() {
        return mLabels;
    }

    void layout(SfDateTimeRangeNavigator navigator, DateTimeIntervalType intervalType, ScaleStyle style, double width) {
        mLabels.clear();
        style.maximumLabelWidth = 0;
        // A null interval type leaves an empty list and a widest label width of zero.
        if (intervalType == null) {
            return;
        }
        long minimum = navigator.mMinimum.getTime(), maximum = navigator.mMaximum.getTime();
        // Pixels per millisecond; when maximum equals minimum the loop never runs, so this value
        // goes unused.
        double scale = width / (maximum - minimum);
        SimpleDateFormat format = new SimpleDateFormat(getFormat(intervalType));
        Paint textPaint = style.getLabelTextPaint();
        // Flooring makes the first label name the whole interval that holds the minimum, while
        // start stays at the minimum; for example, a minimum on 15 March with Months gives the
        // text "Mar", an end of 1 April and a startX of 0.
        Calendar calendar = floor(navigator.mMinimum, intervalType);
        long start = minimum;
        while (start < maximum) {
            String text = format.format(calendar.getTime());
            calendar.add(getField(intervalType), 1);
            // Clamping to the maximum keeps the last, possibly partial interval inside the width.
            long end = Math.min(calendar.getTimeInMillis(), maximum);
            double startX = (start - minimum) * scale, endX = (end - minimum) * scale;
            RangeNavigatorLabel label = new RangeNavigatorLabel((startX + endX) / 2, startX, text);
            float labelWidth = textPaint.measureText(text) + style.getLabelMarginLeft() + style.getLabelMarginRight();
            style.maximumLabelWidth = Math.max(style.maximumLabelWidth, labelWidth);
            // A label shows only if its text plus margins fits its interval; the widest width
            // counts hidden labels too.
            label.setIsVisible(labelWidth <= endX - startX);
            mLabels.add(label);
            start = end;
        }
    }

    static String getFormat(DateTimeIntervalType intervalType) {
        switch (intervalType) {
            case Years:
                return "yyyy";
            case Months:
                return "MMM";
            case Days:
                return "dd";
            default:
                return "HH:mm";
        }
    }

    static int getField(DateTimeIntervalType intervalType) {
        switch (intervalType) {
            case Years:
                return Calendar.YEAR;
            case Months:
                return Calendar.MONTH;
            case Days:
                return Calendar.DAY_OF_MONTH;
            case Hours:
                return Calendar.HOUR_OF_DAY;
            default:
                return Calendar.MINUTE;
        }
    }

    /**
     * @return A calendar at the start of the interval that holds the date.
     */
    static Calendar floor(Date date, DateTimeIntervalType intervalType) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        // Fields are cleared from smallest to largest, stopping at the interval's own field; Days
        // clears minute and hour, while Years goes on to set day 1 and month 0.
        int[] fields = {Calendar.MINUTE, Calendar.HOUR_OF_DAY, Calendar.DAY_OF_MONTH, Calendar.MONTH};
        for (int field : fields) {
            if (field == getField(intervalType)) {
                break;
            }
            calendar.set(field, field == Calendar.DAY_OF_MONTH ? 1 : 0);
        }
        return calendar;
    }
}
