/*
 * Drives a date-time range navigator through drawing and touch drags on a 1000 x 200 view and
 * checks the view range it reports. Tests set the minimum and maximum, draw once so labels and
 * thumbs are laid out, then send DOWN, MOVE and UP at y = 100 and draw again. A range-changed
 * listener collects each reported end date, so the tests can check when notifications arrive as
 * well as what they carry.
 */
package com.evdevex.rangenavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evdevex.charts.SfChart;
import com.evdevex.charts.enums.DateTimeIntervalType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class SfDateTimeRangeNavigatorTest {

    private static void draw(SfDateTimeRangeNavigator navigator) {
        navigator.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        navigator.layout(0, 0, 1000, 200);
        navigator.draw(new Canvas(Bitmap.createBitmap(1000, 200, Bitmap.Config.ARGB_8888)));
    }

    private static void touch(View view, int action, float x) {
        // Down time 0 and the current time as event time; y = 100 is the vertical middle of the
        // 200-pixel view.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 100, 0);
        view.dispatchTouchEvent(event);
        // The event has been dispatched, so it goes back to the MotionEvent pool.
        event.recycle();
    }

    @Test
    public void draggingTheRightThumbToTheMiddleEndsTheViewRangeThere() {
        SfDateTimeRangeNavigator navigator = new SfDateTimeRangeNavigator(RuntimeEnvironment.getApplication());
        SfChart chart = new SfChart(RuntimeEnvironment.getApplication());
        navigator.setContent(chart);
        Date start = new GregorianCalendar(2015, 0, 1).getTime(), end = new GregorianCalendar(2017, 0, 1).getTime();
        navigator.setMinimum(start);
        navigator.setMaximum(end);
        ArrayList<Date> heard = new ArrayList<>();
        navigator.setOnRangeChangedListener((sender, viewStart, viewEnd) -> heard.add(viewEnd));
        draw(navigator);

        // Over a two-year span, the test expects the first interval type to be years.
        assertEquals(DateTimeIntervalType.Years, navigator.mIntervals.get(0));
        ArrayList<RangeNavigatorLabel> years = navigator.mMajorLabelsRenderer.labelsLayout.getLabels();
        assertEquals("2015", years.get(0).getLabelContent());
        // 2016-01-01 is 365 of 731 days into 2015 to 2017, about pixel 499 of 1000, within the
        // tolerance of 1 from 500.
        assertEquals(500, years.get(1).getGridLinePosition(), 1);
        assertTrue(chart.getTop() > 0 && chart.getBottom() <= 200);
        // With no view range set, the first notification already carries the maximum as its end.
        assertEquals(end, heard.get(0));

        // x = 998 is near the right edge, where the right thumb sits while the view range covers
        // the whole span.
        touch(navigator, MotionEvent.ACTION_DOWN, 998);
        touch(navigator, MotionEvent.ACTION_MOVE, 500);
        touch(navigator, MotionEvent.ACTION_UP, 500);
        draw(navigator);

        assertEquals(start, navigator.getViewRangeStart());
        Date middle = new Date((start.getTime() + end.getTime()) / 2);
        // The tolerance is one day in milliseconds; the midpoint falls half a day before
        // 2016-01-01.
        assertEquals(middle.getTime(), navigator.getViewRangeEnd().getTime(), 86400000L);
        assertEquals(navigator.getViewRangeEnd(), heard.get(heard.size() - 1));
    }

    @Test
    public void deferredRangeDragStopsAtTheMaximumAndIsHeardOnRelease() {
        SfDateTimeRangeNavigator navigator = new SfDateTimeRangeNavigator(RuntimeEnvironment.getApplication());
        Date end = new GregorianCalendar(2017, 0, 1).getTime();
        navigator.setMinimum(new GregorianCalendar(2015, 0, 1).getTime());
        navigator.setMaximum(end);
        navigator.setViewRangeStart(new GregorianCalendar(2015, 6, 1).getTime());
        navigator.setViewRangeEnd(new GregorianCalendar(2016, 6, 1).getTime());
        navigator.setEnableDeferredUpdate(true);
        ArrayList<Date> heard = new ArrayList<>();
        navigator.setOnRangeChangedListener((sender, viewStart, viewEnd) -> heard.add(viewEnd));
        draw(navigator);
        // Drops notifications from setup and the first draw, so only the drag's notifications are
        // counted.
        heard.clear();

        // With the range from July 2015 to July 2016, its pixels lie roughly between 248 and 748,
        // so x = 500 grabs the selected range itself, not a thumb.
        touch(navigator, MotionEvent.ACTION_DOWN, 500);
        // 400 px is about 292 days, more than the roughly 184 days left before the maximum, so the
        // range is expected to stop at the maximum.
        touch(navigator, MotionEvent.ACTION_MOVE, 900);
        draw(navigator);
        // With deferred update, nothing is reported while the finger is still down.
        assertTrue(heard.isEmpty());
        assertEquals(end, navigator.getViewRangeEnd());

        touch(navigator, MotionEvent.ACTION_UP, 900);
        draw(navigator);
        assertEquals(end, heard.get(0));
        // The range keeps its length of 366 days, July 2015 to July 2016. Ending at 2017-01-01, it
        // starts 366 days earlier, on 2016-01-01. The tolerance is two days.
        assertEquals(new GregorianCalendar(2016, 0, 1).getTimeInMillis(), navigator.getViewRangeStart().getTime(), 2 * 86400000L);
    }

    @Test
    public void tooltipStyleTakesSettingsBeforeItIsAttached() {
        // The style is created and set without any navigator, and the test expects it to keep the
        // value.
        TooltipStyle style = new TooltipStyle();
        style.setMarginLeft(4);
        assertEquals(4, style.getMarginLeft(), 0);
    }
}
