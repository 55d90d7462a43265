/*
 * Draws single series of many kinds on a Robolectric SfChart and checks their segments, geometry
 * and data marker labels. draw sets both axes, adds the series and draws the chart through
 * SfChartTest.drawChart; IndicatorsTest also calls it. points makes a list whose x values are the
 * indices. The tests cover doughnut sweep angles, candle body bounds, a moving average bound to a
 * named candle series, a loop over nineteen series kinds and ten indicators, radar and spline area
 * segments, and column labels.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SeriesKindsTest {

    static SfChart draw(ChartSeries series, ChartAxis xAxis, RangeAxisBase yAxis) {
        SfChart chart = new SfChart(RuntimeEnvironment.getApplication());
        chart.setPrimaryAxis(xAxis);
        chart.setSecondaryAxis(yAxis);
        chart.addSeries(series);
        SfChartTest.drawChart(chart);
        return chart;
    }

    private static ArrayList<ChartDataPoint> points(double... y) {
        ArrayList<ChartDataPoint> points = new ArrayList<>();
        for (int i = 0; i < y.length; i++) {
            points.add(new ChartDataPoint(i, y[i]));
        }
        return points;
    }

    @Test
    public void doughnutSlicesSweepTheirSharesOfTheCircle() {
        DoughnutSeries doughnut = new DoughnutSeries();
        doughnut.setDataSource(points(1, 3, 4));
        doughnut.getDataMarker().setShowLabel(true);
        // Both axes are null here, as the doughnut is drawn without them.
        draw(doughnut, null, null);
        float sweep = 0;
        for (ChartSegment segment : doughnut.getChartSegments()) {
            // The total comes to 360 only if each end angle is the slice's own sweep rather than a
            // running angle.
            sweep += ((PieSegment) segment).getEndAngle();
        }
        assertEquals(3, doughnut.getChartSegments().size());
        // Values 1, 3 and 4 total 8, so the slices sweep 45, 135 and 180 degrees.
        assertEquals(360, sweep, 0.01);
        assertEquals(45, ((PieSegment) doughnut.getChartSegments().get(0)).getEndAngle(), 0.01);
        // Each slice's value labels it at the slice's label point.
        PieSegment last = (PieSegment) doughnut.getChartSegments().get(2);
        DataMarkerLabel label = doughnut.dataMarkerLabels.get(2);
        // The value 4 is expected to be shown as "4", with no decimal part.
        assertEquals("4", label.getLabel());
        assertEquals(last.labelX, label.getXPos(), 0.01);
        assertEquals(last.labelY, label.getYPos(), 0.01);
    }

    @Test
    public void candleBodiesSpanOpenToClose() {
        ArrayList<ChartDataPoint> prices = new ArrayList<>();
        // The point order is x, open, high, low, close, so this first candle rises from 10 to 15.
        prices.add(new ChartDataPoint(1, 10, 20, 5, 15));
        prices.add(new ChartDataPoint(2, 15, 18, 8, 9));
        CandleSeries candles = new CandleSeries();
        candles.setDataSource(prices);
        SfChart chart = draw(candles, new NumericalAxis(), new NumericalAxis());
        CandleSegment rising = (CandleSegment) candles.getChartSegments().get(0);
        RectF body = rising.getBody();
        ChartAxis yAxis = chart.getSecondaryAxis();
        // Higher values map to smaller screen y, so the body's top is the close and its bottom is
        // the open, within half a pixel.
        assertEquals(yAxis.valueToPoint(15), body.top, 0.5);
        assertEquals(yAxis.valueToPoint(10), body.bottom, 0.5);
        // The wick reaches past the body, with high 20 above its top and low 5 below its bottom.
        assertTrue(rising.highPointY < body.top && rising.lowPointY > body.bottom);
    }

    @Test
    public void movingAverageOfTheNamedSeriesIsDrawnOnTheChart() {
        ArrayList<ChartDataPoint> prices = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Each point has open 0, high 100, low 0 and close 2(i + 1), so the closes are 2, 4, 6
            // and 8.
            prices.add(new ChartDataPoint(i, 0.0, 100.0, 0.0, 2.0 * (i + 1)));
        }
        CandleSeries candles = new CandleSeries();
        candles.setName("prices");
        candles.setDataSource(prices);
        SimpleMovingAverageIndicator average = new SimpleMovingAverageIndicator();
        average.setSeriesName("prices");
        // A period of 2 over four closes gives three averages.
        average.setPeriod(2);
        average.setAnimationEnabled(false);
        SfChart chart = new SfChart(RuntimeEnvironment.getApplication());
        chart.setPrimaryAxis(new NumericalAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        chart.addSeries(candles);
        chart.addTechnicalIndicator(average);
        SfChartTest.drawChart(chart);

        // Closes 2, 4, 6, 8 average to 3, 5, 7 over each pair.
        assertEquals(Arrays.asList(3.0, 5.0, 7.0), average.yPoints);
        // A non-empty path shows the averages were turned into a drawn line, not just computed.
        assertFalse(average.path.isEmpty());
    }

    @Test
    public void everySeriesKindBuildsSegmentsAndEveryIndicatorItsPoints() {
        ChartSeries[] kinds = {new LineSeries(), new SplineSeries(), new AreaSeries(), new StepLineSeries(),
                new StepAreaSeries(), new BarSeries(), new RangeColumnSeries(), new RangeAreaSeries(),
                new StackingColumnSeries(), new StackingBarSeries(), new StackingAreaSeries(), new ScatterSeries(),
                new BubbleSeries(), new FastLineSeries(), new HiLoOpenCloseSeries(), new PieSeries(),
                new FunnelSeries(), new PyramidSeries(), new PolarSeries()};
        FinancialTechnicalIndicator[] indicators = {new SimpleMovingAverageIndicator(),
                new ExponentialMovingAverageIndicator(), new TriangularMovingAverageIndicator(),
                new BollingerBandIndicator(), new MACDIndicator(), new RSIIndicator(), new MomentumIndicator(),
                new StochasticIndicator(), new AverageTrueIndicator(), new AccumulationDistributionIndicator()};
        for (ChartSeries kind : kinds) {
            ArrayList<ChartDataPoint> points = new ArrayList<>();
            // Sixty points give every indicator's default period a full window.
            for (int i = 0; i < 60; i++) {
                // The y values cycle through 10 to 16.
                double y = 10 + i % 7;
                // Financial kinds get open y, high y + 3, low y - 3, close y + 1 and volume 5; the
                // others get x, y and a third value of y / 2.
                points.add(kind instanceof FinancialSeriesBase ? new ChartDataPoint(i, y, y + 3, y - 3, y + 1, 5.0)
                        : new ChartDataPoint(i, y, y / 2));
            }
            kind.setDataSource(points);
            SfChart chart = new SfChart(RuntimeEnvironment.getApplication());
            chart.setPrimaryAxis(new NumericalAxis());
            chart.setSecondaryAxis(new NumericalAxis());
            chart.addSeries(kind);
            if (kind instanceof FinancialSeriesBase) {
                ((FinancialSeriesBase) kind).setName("prices");
                // The same indicator objects are added to each financial kind's chart in turn, so
                // the check after the loop sees their last computed points.
                for (FinancialTechnicalIndicator indicator : indicators) {
                    indicator.setSeriesName("prices");
                    chart.addTechnicalIndicator(indicator);
                }
            }
            SfChartTest.drawChart(chart);
            // The message is the kind's class name, so a failure names the series kind that built
            // no segments.
            assertTrue(kind.getClass().getSimpleName(), kind.getChartSegments().size() > 0);
        }
        for (FinancialTechnicalIndicator indicator : indicators) {
            assertTrue(indicator.toString(), indicator.yPoints.size() > 0);
        }
    }

    @Test
    public void radarAndSplineAreaSeriesBuildTheirSegments() {
        RadarSeries radar = new RadarSeries();
        radar.setDataSource(points(4, 6, 5, 8));
        // The radar series is drawn over a category axis rather than a numerical one.
        draw(radar, new CategoryAxis(), new NumericalAxis());
        assertTrue(radar.getChartSegments().size() > 0);

        SplineAreaSeries splineArea = new SplineAreaSeries();
        splineArea.setDataSource(points(0, 1, 0));
        SfChart chart = draw(splineArea, new NumericalAxis(), new NumericalAxis());
        // The whole curve is built as one segment.
        assertEquals(1, splineArea.getChartSegments().size());
        // The curve through (0,0), (1,1), (2,0) overshoots no point, so the y range is 0..1.
        assertEquals(1, chart.getSecondaryAxis().mActualRange.getEnd(), 0.5);
    }

    @Test
    public void dataMarkerLabelsShowEachValueAtItsPoint() {
        ColumnSeries column = new ColumnSeries();
        column.setDataSource(points(5, 12.5, 8));
        column.getDataMarker().setShowLabel(true);
        column.getDataMarker().setShowMarker(true);
        SfChart chart = draw(column, new NumericalAxis(), new NumericalAxis());

        assertEquals(3, column.dataMarkerLabels.size());
        DataMarkerLabel label = column.dataMarkerLabels.get(1);
        assertEquals("12.5", label.getLabel());
        // The label for the middle column is expected within one pixel of x value 1.
        assertEquals(chart.getPrimaryAxis().valueToPoint(1), label.getXPos(), 1);
        // A smaller screen y than the zero line means the label sits above the baseline.
        assertTrue(label.getYPos() < chart.getSecondaryAxis().valueToPoint(0));
    }
}
