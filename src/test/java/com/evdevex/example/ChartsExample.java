/*
 * The library's example: builds one chart per kind of layout, with every series kind, a legend, a
 * tooltip, data markers, every technical indicator and a date-time range navigator, and draws
 * each into a PNG under target/example. Run it with the command in the README.
 */
package com.evdevex.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evdevex.charts.*;
import com.evdevex.charts.enums.ChartDock;
import com.evdevex.charts.enums.TooltipAnimation;
import com.evdevex.charts.enums.Visibility;
import com.evdevex.rangenavigator.SfDateTimeRangeNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * Native graphics mode makes Robolectric rasterise real pixels, so the written PNGs show the drawn
 * charts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartsExample {

    /**
     * Base y values; each series starts at a different offset into this array.
     */
    private static final double[] VALUES = {12, 18, 15, 24, 20, 28};

    @Test
    public void drawsEveryKindOfChart() throws IOException {
        // Fifteen series kinds share one category/numerical chart.
        SfChart cartesian = chart(new CategoryAxis(), new NumericalAxis(), new LineSeries(), new SplineSeries(),
                new AreaSeries(), new SplineAreaSeries(), new StepLineSeries(), new StepAreaSeries(),
                new ColumnSeries(), new RangeColumnSeries(), new RangeAreaSeries(), new StackingColumnSeries(),
                new StackingAreaSeries(), new ScatterSeries(), new BubbleSeries(), new FastLineSeries());
        cartesian.getLegend().setVisibility(Visibility.Visible);
        // The legend sits on the right and lists each series under the label set in chart().
        cartesian.getLegend().setDockPosition(ChartDock.Right);
        save("cartesian", cartesian, 800, 500);
        save("bar", chart(new CategoryAxis(), new NumericalAxis(), new BarSeries(), new StackingBarSeries()), 400, 300);

        CandleSeries candles = new CandleSeries();
        // This name is what each indicator's setSeriesName refers to, linking the indicators to
        // the candles.
        candles.setName("prices");
        HiLoOpenCloseSeries hiLo = new HiLoOpenCloseSeries();
        // Financial points use the numeric index as x, so both axes are numerical.
        SfChart financial = chart(new NumericalAxis(), new NumericalAxis(), candles, hiLo);
        for (FinancialTechnicalIndicator indicator : new FinancialTechnicalIndicator[] {
                new SimpleMovingAverageIndicator(), new ExponentialMovingAverageIndicator(),
                new TriangularMovingAverageIndicator(), new BollingerBandIndicator(), new MACDIndicator(),
                new RSIIndicator(), new MomentumIndicator(), new StochasticIndicator(),
                new AverageTrueIndicator(), new AccumulationDistributionIndicator()}) {
            indicator.setSeriesName("prices");
            // Drawn at once, without the animation that a window's frames would play.
            indicator.setAnimationEnabled(false);
            financial.addTechnicalIndicator(indicator);
        }
        save("financial", financial, 800, 500);

        PieSeries pie = new PieSeries();
        pie.getDataMarker().setShowLabel(true);
        // Pie, doughnut, funnel and pyramid charts are built with null axes.
        SfChart pieChart = chart(null, null, pie);
        ChartTooltipBehavior tooltip = new ChartTooltipBehavior();
        // Shown at once, without the pop-in animation that a window's frames would play.
        tooltip.setAnimationType(TooltipAnimation.None);
        pieChart.addBehavior(tooltip);
        save("pie", pieChart, 400, 300);
        RectF bounds = pieChart.getSeriesBounds();
        // Taps about 0.28 of the bounds' height from the centre, up and to the right (a quarter of
        // the height right, an eighth up).
        tap(pieChart, bounds.centerX() + bounds.height() / 4, bounds.centerY() - bounds.height() / 8);
        // The same chart is saved again after the tap so the tooltip appears in the image.
        save("pie-tooltip", pieChart, 400, 300);
        save("doughnut", chart(null, null, new DoughnutSeries()), 400, 300);
        save("funnel", chart(null, null, new FunnelSeries()), 400, 300);
        save("pyramid", chart(null, null, new PyramidSeries()), 400, 300);
        save("polar-radar", chart(new CategoryAxis(), new NumericalAxis(), new PolarSeries(), new RadarSeries()), 400, 300);

        SfDateTimeRangeNavigator navigator = new SfDateTimeRangeNavigator(RuntimeEnvironment.getApplication());
        navigator.setContent(chart(new CategoryAxis(), new NumericalAxis(), new SplineAreaSeries()));
        // GregorianCalendar months count from zero: 0 is January, 5 June, 2 March.
        navigator.setMinimum(new GregorianCalendar(2015, 0, 1).getTime());
        navigator.setMaximum(new GregorianCalendar(2017, 0, 1).getTime());
        navigator.setViewRangeStart(new GregorianCalendar(2015, 5, 1).getTime());
        navigator.setViewRangeEnd(new GregorianCalendar(2016, 2, 1).getTime());
        // The navigator is saved as a view; it draws the chart set as its content.
        save("navigator", navigator, 800, 250);
    }

    /** Builds a chart with the given axes and series, each series over a few points of its kind. */
    private static SfChart chart(ChartAxis xAxis, RangeAxisBase yAxis, ChartSeries... series) {
        SfChart chart = new SfChart(RuntimeEnvironment.getApplication());
        chart.setPrimaryAxis(xAxis);
        chart.setSecondaryAxis(yAxis);
        for (int s = 0; s < series.length; s++) {
            ArrayList<ChartDataPoint> points = new ArrayList<>();
            // Financial series get enough points for each indicator's default period.
            int count = series[s] instanceof FinancialSeriesBase ? 60 : VALUES.length;
            for (int i = 0; i < count; i++) {
                // i / 2 is integer division. For s = 1, i = 3: VALUES[4] = 20, plus 1, gives 21.
                double y = VALUES[(i + s) % VALUES.length] + i / 2;
                String x = "P" + (i + 1);
                if (series[s] instanceof FinancialSeriesBase) {
                    // For i = 0, y = 12 this adds (0, 12, 18, 6, 16, 1.0): values six above and
                    // six below y, then y plus or minus 4 by parity of i, then 1.0.
                    points.add(new ChartDataPoint(i, y, y + 6, y - 6, y + (i % 2 == 0 ? 4 : -4), 1.0));
                } else if (series[s] instanceof RangeSeriesBase || series[s] instanceof BubbleSeries) {
                    // Range and bubble series get a third value, half of y.
                    points.add(new ChartDataPoint(x, y, y / 2));
                } else {
                    points.add(new ChartDataPoint(x, y));
                }
            }
            // Labelling each series with its class name makes the legend show the series kind.
            series[s].setLabel(series[s].getClass().getSimpleName());
            series[s].setDataSource(points);
            chart.addSeries(series[s]);
        }
        return chart;
    }

    /** Lays a view out and draws it twice, as a window would, and writes the drawing to a PNG. */
    private static void save(String name, View view, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Both passes draw into the same bitmap, and each starts by filling it white, so only the
        // second drawing remains.
        for (int pass = 0; pass < 2; pass++) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
        }
        // The path is relative to the working directory; the parent directory is created if
        // absent.
        File file = new File("target/example", name + ".png");
        file.getParentFile().mkdirs();
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drew " + name + " (" + width + "x" + height + ") into " + file);
    }

    /**
     * Same tap as in SfChartTest: DOWN then UP 50 ms later at one point.
     */
    private static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
