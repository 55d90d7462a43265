/*
 * A one-value enum whose only constant is CENTER.
 */
package com.evdevex.rangenavigator.enums;

public enum LabelAlignment {
    CENTER
}
