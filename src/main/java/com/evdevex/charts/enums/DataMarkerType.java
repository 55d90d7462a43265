/*
 * Eleven marker shapes, from Ellipse and Square through Plus and both line kinds.
 */
package com.evdevex.charts.enums;

public enum DataMarkerType {
    Ellipse, Square, Diamond, Cross, Triangle, InvertedTriangle, Pentagon, Hexagon, Plus, HorizontalLine, VerticalLine
}
