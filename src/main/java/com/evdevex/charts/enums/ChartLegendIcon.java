/*
 * Legend icon shapes, with SeriesType and None besides the eight named shapes.
 */
package com.evdevex.charts.enums;

public enum ChartLegendIcon {
    SeriesType, None, Rectangle, Circle, StraightLine, Cross, Diamond, Pentagon, Triangle, InvertedTriangle
}
