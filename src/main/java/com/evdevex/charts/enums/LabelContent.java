/*
 * Two label content choices: the point's Y value or its percentage.
 */
package com.evdevex.charts.enums;

public enum LabelContent {
    YValue, Percentage
}
