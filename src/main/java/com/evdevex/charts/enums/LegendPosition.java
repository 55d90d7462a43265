/*
 * Two legend placements relative to the chart: Inside or Outside it.
 */
package com.evdevex.charts.enums;

public enum LegendPosition {
    Inside, Outside
}
