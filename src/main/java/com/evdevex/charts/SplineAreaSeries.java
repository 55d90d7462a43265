package com.evdevex.charts;

/**
 * An area series whose edge is a smooth curve through the data points.
 */
public class SplineAreaSeries extends AreaSeries {
}
