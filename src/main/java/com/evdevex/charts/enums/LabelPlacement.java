/*
 * Two label placements along an axis: on the ticks or between them.
 */
package com.evdevex.charts.enums;

public enum LabelPlacement {
    OnTicks, BetweenTicks
}
