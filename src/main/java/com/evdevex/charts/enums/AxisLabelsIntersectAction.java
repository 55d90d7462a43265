/*
 * Two choices for intersecting axis labels: hide them or use multiple rows.
 */
package com.evdevex.charts.enums;

public enum AxisLabelsIntersectAction {
    Hide, MultipleRows
}
