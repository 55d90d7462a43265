/*
 * Three MACD display choices: Both, only the Line, or only the Histogram.
 */
package com.evdevex.charts.enums;

public enum MACDType {
    Both, Line, Histogram
}
