/*
 * Three orientation choices: Auto, Horizontal and Vertical, with no further members.
 */
package com.evdevex.charts.enums;

public enum Orientation {
    Auto, Horizontal, Vertical
}
