/*
 * Two ways to draw a polar chart: as a Line or an Area.
 */
package com.evdevex.charts.enums;

public enum PolarChartDrawType {
    Line, Area
}
