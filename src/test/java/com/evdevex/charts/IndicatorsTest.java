/*
 * Tests technical indicators and a few range helpers on charts drawn under Robolectric. drawWith
 * builds a candle series named "prices" from the rows, attaches each indicator to it by that name
 * with animation off, and draws the chart through SfChartTest.drawChart. closes builds simple rows
 * from close values alone. The tests then read an indicator's yPoints or data points, a data
 * manager's counts, a logarithmic axis mapping and a line series' ranges.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class IndicatorsTest {

    /** Draws a candle series of {open, high, low, close, volume} rows with the given indicators. */
    private static SfChart drawWith(double[][] rows, FinancialTechnicalIndicator... indicators) {
        ArrayList<ChartDataPoint> prices = new ArrayList<>();
        for (int i = 0; i < rows.length; i++) {
            double[] r = rows[i];
            // Each row is read as open, high, low, close and volume, and its x value is the row
            // index.
            prices.add(new ChartDataPoint(i, r[0], r[1], r[2], r[3], r[4]));
        }
        CandleSeries candles = new CandleSeries();
        candles.setName("prices");
        candles.setDataSource(prices);
        SfChart chart = new SfChart(RuntimeEnvironment.getApplication());
        chart.setPrimaryAxis(new NumericalAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        chart.addSeries(candles);
        for (FinancialTechnicalIndicator indicator : indicators) {
            // The indicator finds its source by this name, which must match the name given to the
            // candle series.
            indicator.setSeriesName("prices");
            indicator.setAnimationEnabled(false);
            chart.addTechnicalIndicator(indicator);
        }
        SfChartTest.drawChart(chart);
        return chart;
    }

    private static double[][] closes(double... close) {
        double[][] rows = new double[close.length][];
        for (int i = 0; i < close.length; i++) {
            // Open equals close, high and low sit 2 above and below it, and every volume is 10.
            rows[i] = new double[]{close[i], close[i] + 2, close[i] - 2, close[i], 10};
        }
        return rows;
    }

    @Test
    public void shortDataGivesNoPointsAndTrackballIndicesStayInRange() {
        ExponentialMovingAverageIndicator ema = new ExponentialMovingAverageIndicator();
        RSIIndicator rsi = new RSIIndicator();
        MACDIndicator macd = new MACDIndicator();
        // The short period of 4 is set above the long period of 2; with five points, the test
        // expects no MACD data at the last index.
        macd.setShortPeriod(4);
        macd.setLongPeriod(2);
        StochasticIndicator stochastic = new StochasticIndicator();
        stochastic.setPeriod(3);
        stochastic.setKPeriod(3);
        AverageTrueIndicator atr = new AverageTrueIndicator();
        atr.setPeriod(3);
        drawWith(closes(5, 6, 4, 7, 8), ema, rsi, macd, stochastic, atr);

        // With only five points, the test expects the default-period EMA and RSI to yield no
        // values at all.
        assertTrue(ema.yPoints.isEmpty());
        assertTrue(rsi.yPoints.isEmpty());
        assertNull(macd.getDataPoints(4));
        // Five points fill period + kPeriod - 1, so the last index has a %K value.
        assertNotNull(stochastic.getDataPoints(4));
        // The last index reads the last ATR value.
        assertEquals(atr.yPoints.get(atr.yPoints.size() - 1), atr.getDataPoint(4), 1e-9);
    }

    @Test
    public void triangularAverageStartsFromTheFirstCloses() {
        TriangularMovingAverageIndicator tma = new TriangularMovingAverageIndicator();
        tma.setPeriod(3);
        drawWith(closes(1, 2, 3, 4, 5), tma);
        // Partial averages 1 and 1.5 of the first closes, then 2, 3, 4; averaged in threes.
        assertEquals(1.5, tma.yPoints.get(0), 1e-9);
        // The first value is (1 + 1.5 + 2) / 3 = 1.5, and the second is (1.5 + 2 + 3) / 3 = 6.5 /
        // 3, about 2.167.
        assertEquals(6.5 / 3, tma.yPoints.get(1), 1e-9);
    }

    @Test
    public void negativeAccumulationWithAFlatBarWidensTheAxis() {
        // Each close sits at its low, so every bar subtracts its volume; the flat bar adds nothing.
        double[][] rows = {{5, 6, 4, 4, 10}, {5, 5, 5, 5, 10}, {5, 6, 4, 4, 10}};
        AccumulationDistributionIndicator adi = new AccumulationDistributionIndicator();
        SfChart chart = drawWith(rows, adi);
        // As a running total, bar 0 gives -10, flat bar 1 keeps it at -10, and bar 2 brings it to
        // -20.
        assertEquals(-10, adi.yPoints.get(1), 1e-9);
        assertEquals(-20, adi.yPoints.get(2), 1e-9);
        // The secondary axis must reach down to the lowest total so that the negative line stays
        // on the chart.
        assertTrue(chart.getSecondaryAxis().mActualRange.getStart() <= -20);
    }

    @Test
    public void bulkAddsAndStringSourcesReplaceTheStoredData() {
        SimpleMovingAverageIndicator indicator = new SimpleMovingAverageIndicator();
        // The manager is tied to this indicator, so the counts checked below are read from both
        // objects.
        TechnicalIndicatorsDataManager manager = new TechnicalIndicatorsDataManager(indicator);
        ObservableArrayList<ChartDataPoint> list = new ObservableArrayList<>();
        list.add(new ChartDataPoint(0, 1.0, 2.0, 0.0, 1.0));
        manager.setDataSource(list);
        ArrayList<ChartDataPoint> more = new ArrayList<>();
        more.add(new ChartDataPoint(1, 1.0, 2.0, 0.0, 1.0));
        more.add(new ChartDataPoint(2, 1.0, 2.0, 0.0, 1.0));
        list.addAll(more);
        // The two items added in bulk to the observable list are expected to reach the manager,
        // giving 1 + 2 = 3.
        assertEquals(3, manager.mSize);
        assertEquals(3, indicator.mDataCount);

        ArrayList<ChartDataPoint> named = new ArrayList<>();
        named.add(new ChartDataPoint("Mon", 1.0, 2.0, 0.0, 1.0));
        manager.setDataSource(named);
        // With a string x value the manager keeps no numeric xValues, and the count drops to the
        // new list's single point.
        assertNull(manager.xValues);
        assertEquals(1, indicator.mDataCount);
    }

    @Test
    public void logarithmicAxisMapsCoefficientsBackToValues() {
        LogarithmicAxis axis = new LogarithmicAxis();
        axis.mVisibleLogRange = new DoubleRange(0, 3);
        // The visible log range 0 to 3 at coefficient 0.5 gives exponent 1.5, so the value is
        // 10^1.5, about 31.62.
        assertEquals(Math.pow(10, 1.5), axis.coefficientToValue(0.5), 1e-6);
    }

    @Test
    public void allNegativeSeriesKeepsItsNegativeMaximum() {
        LineSeries line = new LineSeries();
        ArrayList<ChartDataPoint> points = new ArrayList<>();
        points.add(new ChartDataPoint(-3, -5.0));
        points.add(new ChartDataPoint(-2, -1.0));
        line.setDataSource(points);
        SeriesKindsTest.draw(line, new NumericalAxis(), new NumericalAxis());
        // With all y values negative, the range ends at the largest value, -1, rather than at 0.
        assertEquals(-1, line.mYRange.getEnd(), 1e-9);
        assertEquals(-2, line.mXRange.getEnd(), 1e-9);
        assertFalse(line.mYRange.isEmpty());
    }
}
