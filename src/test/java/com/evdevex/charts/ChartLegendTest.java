package com.evdevex.charts;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChartLegendTest {

    @Test
    public void legendLayoutInflatesWithItsViews() {
        View legend = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.chart_legend, null);
        assertTrue(legend.findViewById(R.id.legendHeader) instanceof ChartLegendTitleView);
        assertTrue(legend.findViewById(R.id.legendItemsLayout) != null);
    }
}
