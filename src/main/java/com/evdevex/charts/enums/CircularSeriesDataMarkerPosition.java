/*
 * Two data marker placements for circular series: Inside or Outside the series.
 */
package com.evdevex.charts.enums;

public enum CircularSeriesDataMarkerPosition {
    Inside, Outside
}
