/*
 * Three ways to draw edge labels: centre them, shift them, hide them.
 */
package com.evdevex.charts.enums;

public enum EdgeLabelsDrawingMode {
    Center, Shift, Hide
}
