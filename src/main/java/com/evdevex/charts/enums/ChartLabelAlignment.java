/*
 * Three alignment choices for a chart label: Near, Center and Far.
 */
package com.evdevex.charts.enums;

public enum ChartLabelAlignment {
    Near, Center, Far
}
