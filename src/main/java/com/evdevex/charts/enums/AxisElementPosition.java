/*
 * Declares the two constants Inside and Outside for axis element placement.
 */
package com.evdevex.charts.enums;

public enum AxisElementPosition {
    Inside, Outside
}
