/*
 * Interval units; LabelsLayout steps Auto, Seconds and Milliseconds by minutes, like Minutes.
 */
package com.evdevex.charts.enums;

public enum DateTimeIntervalType {
    Auto, Years, Months, Days, Hours, Minutes, Seconds, Milliseconds
}
