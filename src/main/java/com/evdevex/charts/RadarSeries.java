package com.evdevex.charts;

/**
 * A polar series whose data points are joined by straight lines into a web.
 */
public class RadarSeries extends PolarSeries {
}
