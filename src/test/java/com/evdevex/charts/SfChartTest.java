/*
 * Renders charts off-screen under Robolectric and checks the geometry they produce, using the
 * package-visible fields that the renderers leave behind. Each test builds a chart, lays it out
 * and draws it with drawChart, then reads back segments, axis ranges and labels. Three tests then
 * send touch events. The tests cover drawing of line and column series, tap selection with its
 * listener, the tooltip, and the trackball. Drawing must come before any hit test, because the
 * segment bounds and the series bounds used to aim a tap exist only after layout and draw.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import mono.com.evdevex.charts.SfChart_OnSelectionChangedListenerImplementor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The Robolectric runner supplies the Android framework classes on the JVM, so views can be
 * measured, laid out and drawn without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class SfChartTest {

    /**
     * Lays a chart out at 400 x 300 and draws it onto a bitmap, as a window would.
     */
    static void drawChart(SfChart chart) {
        // Measure, layout and draw run in the order a window uses. EXACTLY specs fix the size at
        // 400 x 300 whatever the chart asks for, so the coordinates in every test are predictable.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        // The bitmap is thrown away; drawing it only makes the series build their segments and the
        // axes compute their ranges and labels.
        chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void drawsLineAndColumnSeriesOnCategoryAndNumericalAxes() {
        SfChart chart = new SfChart(RuntimeEnvironment.getApplication());
        chart.setPrimaryAxis(new CategoryAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        ArrayList<ChartDataPoint> sales = new ArrayList<>();
        sales.add(new ChartDataPoint("Jan", 10));
        sales.add(new ChartDataPoint("Feb", 25));
        sales.add(new ChartDataPoint("Mar", 15));
        sales.add(new ChartDataPoint("Apr", 40));
        LineSeries line = new LineSeries();
        line.setDataSource(sales);
        ColumnSeries column = new ColumnSeries();
        column.setDataSource(sales);
        chart.addSeries(line);
        chart.addSeries(column);

        drawChart(chart);

        // The test expects a line over 4 points to yield 3 segments, one per pair of neighbouring
        // points, and a column series to yield 4, one per point.
        assertEquals(3, line.getChartSegments().size());
        assertEquals(4, column.getChartSegments().size());
        DoubleRange yRange = chart.getSecondaryAxis().mActualRange;
        // The value axis must reach down to 0 or lower and up to at least 40, the largest sales
        // value.
        assertTrue(yRange.getStart() <= 0 && yRange.getEnd() >= 40);
        assertEquals(4, chart.getPrimaryAxis().getVisibleLabels().size());
        ColumnSegment january = (ColumnSegment) column.getChartSegments().get(0);
        ColumnSegment april = (ColumnSegment) column.getChartSegments().get(3);
        // Screen y grows downward, so April's taller column (40 against 10) has the smaller top.
        assertTrue(april.getTop() < january.getTop());
        // Category columns run left to right in data order, so April's left edge lies past
        // January's right edge.
        assertTrue(april.getLeft() > january.getRight());
        // Each series takes its own colour from the chart's palette.
        assertTrue(Color.alpha(january.getColor()) > 0 && january.getColor() != line.getChartSegments().get(0).getColor());
    }

    @Test
    public void tapOnAColumnSelectsItAndTellsTheListener() {
        ColumnSeries column = new ColumnSeries();
        // The data is set before the series is added, and the selection settings below are set
        // before drawing.
        SfChart chart = twoColumnChart(column);
        column.setDataPointSelectionEnabled(true);
        column.setSelectedDataPointColor(Color.RED);
        chart.addSeries(column);
        chart.addBehavior(new ChartSelectionBehavior());
        final ChartSelectionEvent[] selected = new ChartSelectionEvent[1];
        // The host's listener wrapper hands the event on to its managed peer (a stand-in here).
        final SfChart.OnSelectionChangedListener host = new SfChart_OnSelectionChangedListenerImplementor();
        // The lambda forwards each event to the host listener and keeps the last event so the
        // assertions can read it.
        chart.setOnSelectionChangedListener((sender, event) -> {
            host.onSelectionChanged(sender, event);
            selected[0] = event;
        });
        drawChart(chart);

        ColumnSegment february = (ColumnSegment) column.getChartSegments().get(1);
        RectF bounds = chart.getSeriesBounds();
        // The test treats segment coordinates as relative to the series bounds, so it adds
        // bounds.left and bounds.top to get a touch point in the chart. The point is the column's
        // horizontal centre, 5 px above its bottom edge, which is inside even a short column.
        float x = bounds.left + (february.getLeft() + february.getRight()) / 2;
        float y = bounds.top + february.getBottom() - 5;
        tap(chart, x, y);

        // Index 1 is February, the second data point.
        assertEquals(1, selected[0].getSelectedDataPointIndex());
        assertEquals(column, selected[0].getSelectedSeries());
        assertEquals(1, column.getSelectedDataPointIndex());
        // The selected segment takes the colour set by setSelectedDataPointColor.
        assertEquals(Color.RED, february.getColor());
    }

    @Test
    public void tapOnAColumnShowsItsValueInATooltip() {
        ColumnSeries column = new ColumnSeries();
        SfChart chart = twoColumnChart(column);
        chart.addSeries(column);
        chart.addBehavior(new ChartTooltipBehavior());
        drawChart(chart);

        ColumnSegment february = (ColumnSegment) column.getChartSegments().get(1);
        RectF bounds = chart.getSeriesBounds();
        tap(chart, bounds.left + (february.getLeft() + february.getRight()) / 2, bounds.top + february.getBottom() - 5);

        TooltipView tooltip = null;
        // Scans the chart's root layout for the tooltip view; if there are several, the last one
        // found wins.
        for (int i = 0; i < chart.mRootLayout.getChildCount(); i++) {
            if (chart.mRootLayout.getChildAt(i) instanceof TooltipView) {
                tooltip = (TooltipView) chart.mRootLayout.getChildAt(i);
            }
        }
        // "30" is February's y value from twoColumnChart.
        assertEquals("30", tooltip.getLabel());
    }

    /**
     * Returns a chart with category and numerical axes and binds two points (Jan 10, Feb 30) to
     * the given series. It does not add the series, so callers can configure it first.
     */
    private static SfChart twoColumnChart(ColumnSeries column) {
        SfChart chart = new SfChart(RuntimeEnvironment.getApplication());
        chart.setPrimaryAxis(new CategoryAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        ArrayList<ChartDataPoint> sales = new ArrayList<>();
        sales.add(new ChartDataPoint("Jan", 10));
        sales.add(new ChartDataPoint("Feb", 30));
        column.setDataSource(sales);
        return chart;
    }

    static void tap(SfChart chart, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same spot that share one down time, 50 ms apart, make a single
        // tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void trackballFindsTheNearestPointOfEachSeries() {
        SfChart chart = new SfChart(RuntimeEnvironment.getApplication());
        chart.setPrimaryAxis(new NumericalAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        ArrayList<ChartDataPoint> points = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Points (0,0), (1,10), (2,20), (3,30) on two numerical axes.
            points.add(new ChartDataPoint(i, 10 * i));
        }
        LineSeries line = new LineSeries();
        line.setDataSource(points);
        chart.addSeries(line);
        ChartTrackballBehavior trackball = new ChartTrackballBehavior();
        chart.addBehavior(trackball);
        drawChart(chart);

        RectF bounds = chart.getSeriesBounds();
        // The touch goes at x value 2.2, whose nearest data point is x = 2, index 2.
        float x = chart.valueToPoint(chart.getPrimaryAxis(), 2.2);
        long time = SystemClock.uptimeMillis();
        // Only DOWN is sent, so the trackball stays engaged and its point infos can be read.
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, bounds.centerY(), 0));

        // One series gives one point info.
        assertEquals(1, trackball.mPointInfos.size());
        assertEquals(2, trackball.mPointInfos.get(0).mDataPointIndex);
        // The trackball snaps to the point's pixel position, not to the touch at 2.2, within half
        // a pixel.
        assertEquals(chart.valueToPoint(chart.getPrimaryAxis(), 2), trackball.mPointInfos.get(0).mXPosition, 0.5);
        // Draws again while the trackball is active, which runs its drawing path with the found
        // point.
        drawChart(chart);
    }
}
