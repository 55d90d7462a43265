/*
 * Docking sides for a chart element, plus a Floating choice with no side.
 */
package com.evdevex.charts.enums;

public enum ChartDock {
    Left, Top, Right, Bottom, Floating
}
