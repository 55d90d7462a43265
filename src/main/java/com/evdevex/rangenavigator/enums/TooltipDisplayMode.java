/*
 * A one-value enum; ON_DEMAND is the navigator's default tooltip display mode.
 */
package com.evdevex.rangenavigator.enums;

public enum TooltipDisplayMode {
    ON_DEMAND
}
