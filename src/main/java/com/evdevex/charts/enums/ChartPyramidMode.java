/*
 * Two pyramid modes declared here: Linear and Surface, with no further members.
 */
package com.evdevex.charts.enums;

public enum ChartPyramidMode {
    Linear, Surface
}
