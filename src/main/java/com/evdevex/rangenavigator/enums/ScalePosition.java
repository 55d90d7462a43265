/*
 * A one-value enum whose only constant is OUTSIDE.
 */
package com.evdevex.rangenavigator.enums;

public enum ScalePosition {
    OUTSIDE
}
