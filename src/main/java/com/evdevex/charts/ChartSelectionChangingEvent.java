package com.evdevex.charts;

/**
 * Tells which data point is about to be selected.
 */
public class ChartSelectionChangingEvent {
}
