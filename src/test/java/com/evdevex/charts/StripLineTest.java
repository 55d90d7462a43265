/*
 * Checks where strip lines put their bands, by drawing only the strip-line renderer of an already
 * laid-out chart onto a canvas that records filled rounded rectangles. It covers one numerical
 * band on the value axis and one repeating date-time band on the x axis. Each band's edges are
 * compared with the owning axis's valueToPoint.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StripLineTest {

    /**
     * Milliseconds in one day, used to place date-time points and bands.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Keeps the filled rounded rectangles drawn on it, which is how strip lines draw their bands.
     */
    private static class BandCanvas extends Canvas {
        /**
         * Filled rectangles in the order they were drawn.
         */
        final ArrayList<RectF> bands = new ArrayList<>();

        BandCanvas() {
            super(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            if (paint.getStyle() == Paint.Style.FILL) {
                // The rectangle is copied, so later changes to the passed object do not alter what
                // was recorded. Stroked outlines are skipped so that only bands are counted.
                bands.add(new RectF(rect));
            }
        }
    }

    /**
     * The chart is drawn in full first so the axes have ranges and pixel extents. Then only the
     * strip-line renderer draws onto the recording canvas, so nothing else adds rectangles to it.
     */
    private static BandCanvas drawBands(ChartAxis xAxis, RangeAxisBase yAxis, ArrayList<ChartDataPoint> points) {
        SfChart chart = new SfChart(RuntimeEnvironment.getApplication());
        chart.setPrimaryAxis(xAxis);
        chart.setSecondaryAxis(yAxis);
        LineSeries line = new LineSeries();
        line.setDataSource(points);
        chart.addSeries(line);
        SfChartTest.drawChart(chart);
        BandCanvas canvas = new BandCanvas();
        chart.mChartStripLinesRenderer.draw(canvas);
        return canvas;
    }

    @Test
    public void numericalStripLineSpansItsValuesOnTheYAxis() {
        NumericalAxis yAxis = new NumericalAxis();
        NumericalStripLine band = new NumericalStripLine();
        // Start 10 and width 5 give a band from 10 to 15 on the value axis.
        band.setStart(10);
        band.setWidth(5);
        yAxis.getStripLines().add(band);
        ArrayList<ChartDataPoint> points = new ArrayList<>();
        points.add(new ChartDataPoint(0, 0));
        points.add(new ChartDataPoint(1, 20));
        BandCanvas canvas = drawBands(new NumericalAxis(), yAxis, points);

        assertEquals(1, canvas.bands.size());
        // Screen y grows downward, so the band's top edge is at the higher value, 15, and its
        // bottom edge at 10.
        assertEquals(yAxis.valueToPoint(15), canvas.bands.get(0).top, 0.5);
        assertEquals(yAxis.valueToPoint(10), canvas.bands.get(0).bottom, 0.5);
    }

    @Test
    public void dateTimeStripLineRepeatsEveryTwoDays() {
        DateTimeAxis xAxis = new DateTimeAxis();
        DateTimeStripLine band = new DateTimeStripLine();
        band.setStart(new Date(0));
        band.setWidth(1);
        band.setRepeatEvery(2);
        // A band one day wide starting at day 0, repeating every 2 days until day 4, is expected
        // to give bands at days 0 to 1 and 2 to 3. That is 2 bands, so none starts at day 4.
        band.setRepeatUntil(new Date(4 * DAY));
        xAxis.getStripLines().add(band);
        ArrayList<ChartDataPoint> points = new ArrayList<>();
        for (int day = 0; day <= 5; day++) {
            // Six points on days 0 to 5 make the x axis cover every band.
            points.add(new ChartDataPoint(new Date(day * DAY), day));
        }
        BandCanvas canvas = drawBands(xAxis, new NumericalAxis(), points);

        assertEquals(2, canvas.bands.size());
        // The second band runs from day 2 to day 3 in pixels.
        assertEquals(xAxis.valueToPoint(2 * DAY), canvas.bands.get(1).left, 0.5);
        assertEquals(xAxis.valueToPoint(3 * DAY), canvas.bands.get(1).right, 0.5);
    }
}
