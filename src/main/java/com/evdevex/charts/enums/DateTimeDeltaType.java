/*
 * Date-time delta units from Years down to Milliseconds, plus an Auto choice.
 */
package com.evdevex.charts.enums;

public enum DateTimeDeltaType {
    Auto, Years, Months, Days, Hours, Minutes, Seconds, Milliseconds
}
