package com.evdevex.charts;

/**
 * Tells which data point of which series was selected.
 */
public class ChartSelectionEvent {
}
