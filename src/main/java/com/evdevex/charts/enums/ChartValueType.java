/*
 * Four value kinds: Double, Date, String, and None for no kind.
 */
package com.evdevex.charts.enums;

public enum ChartValueType {
    Double, Date, String, None
}
