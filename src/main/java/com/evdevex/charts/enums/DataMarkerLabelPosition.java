/*
 * Four label placements for data markers: Auto, Inner, Outer and Center.
 */
package com.evdevex.charts.enums;

public enum DataMarkerLabelPosition {
    Auto, Inner, Outer, Center
}
