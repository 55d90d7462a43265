/*
 * Five numerical padding choices: Auto, None, Normal, Round and Additional padding.
 */
package com.evdevex.charts.enums;

public enum NumericalPadding {
    Auto, None, Normal, Round, Additional
}
