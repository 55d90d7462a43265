package com.evdevex.charts;

/**
 * The style of the trackball labels.
 */
public class ChartTrackballLabelStyle extends ChartLabelStyle {
}
