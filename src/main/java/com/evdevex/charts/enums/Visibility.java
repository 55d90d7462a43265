/*
 * Two visibility states declared here: Visible and Gone, with no further members.
 */
package com.evdevex.charts.enums;

public enum Visibility {
    Visible, Gone
}
