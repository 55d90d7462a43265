/*
 * Three vertical data marker positions: Top, Center and Bottom, with nothing more.
 */
package com.evdevex.charts.enums;

public enum DataMarkerPosition {
    Top, Center, Bottom
}
