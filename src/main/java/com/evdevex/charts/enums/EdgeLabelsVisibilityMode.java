/*
 * Three visibility modes for edge labels: Default, AlwaysVisible and Visible.
 */
package com.evdevex.charts.enums;

public enum EdgeLabelsVisibilityMode {
    Default, AlwaysVisible, Visible
}
