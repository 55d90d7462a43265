package com.evdevex.charts;

/**
 * A strip line on a date time axis.
 */
public class DateTimeStripLine extends ChartStripLine {
}
