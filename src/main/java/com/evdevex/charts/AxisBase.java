package com.evdevex.charts;

/**
 * A series plotted against a pair of axes; the axes take their ranges from it.
 */
interface AxisBase {
    ChartAxis getActualXAxis();

    ChartAxis getActualYAxis();

    DoubleRange getXRange();

    DoubleRange getYRange();
}
