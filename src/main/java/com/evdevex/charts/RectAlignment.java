package com.evdevex.charts;

/**
 * Where a trackball label sits against its point.
 */
public enum RectAlignment {
    Top
}
