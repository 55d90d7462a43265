/*
 * Four padding choices for a date-time range: Auto, None, Round, Additional.
 */
package com.evdevex.charts.enums;

public enum DateTimeRangePadding {
    Auto, None, Round, Additional
}
