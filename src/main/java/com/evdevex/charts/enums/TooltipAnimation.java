/*
 * Three tooltip animation choices: None, Fade and Pop, with no further members.
 */
package com.evdevex.charts.enums;

public enum TooltipAnimation {
    None, Fade, Pop
}
