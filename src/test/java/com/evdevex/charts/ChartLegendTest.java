/*
 * Checks, under Robolectric, that a chart with two line series and a visible legend holds two
 * legend items. It also checks that the legend's view is a child of the chart's root layout, with
 * a ChartLegendTitleView under the legendHeader id. Finally, it builds a second ChartLegendLayout
 * for the same legend and checks that it finds the legend's stored title view.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdevex.charts.enums.Visibility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChartLegendTest {

    @Test
    public void visibleLegendShowsOneItemPerSeriesInTheChart() {
        SfChart chart = new SfChart(RuntimeEnvironment.getApplication());
        ArrayList<ChartDataPoint> points = new ArrayList<>();
        points.add(new ChartDataPoint(1, 5));
        points.add(new ChartDataPoint(2, 7));
        // Both series share one point list, so the expected item count follows the number of
        // series, not the number of points.
        for (int i = 0; i < 2; i++) {
            LineSeries series = new LineSeries();
            series.setDataSource(points);
            chart.addSeries(series);
        }
        chart.getLegend().setVisibility(Visibility.Visible);

        assertEquals(2, chart.getLegend().legendLayout.legendItems.size());
        assertTrue(chart.mRootLayout.indexOfChild(chart.getLegend().getView()) >= 0);
        assertTrue(chart.getLegend().getView().findViewById(R.id.legendHeader) instanceof ChartLegendTitleView);

        // A second layout for the same legend takes the stored title view over.
        ChartLegendLayout second = new ChartLegendLayout(RuntimeEnvironment.getApplication(), chart.getLegend());
        // This compares references, so it passes only when the very same view object is found in
        // the new layout.
        assertTrue(second.findViewById(R.id.legendHeader) == chart.getLegend().titleView);
    }
}
