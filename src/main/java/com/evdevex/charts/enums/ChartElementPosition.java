/*
 * Four sides where a chart element can be placed: left, top, right, bottom.
 */
package com.evdevex.charts.enums;

public enum ChartElementPosition {
    Left, Top, Right, Bottom
}
