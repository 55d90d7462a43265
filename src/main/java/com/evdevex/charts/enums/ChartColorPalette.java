/*
 * Five palette choices, from None and Metro through Custom and two named palettes.
 */
package com.evdevex.charts.enums;

public enum ChartColorPalette {
    None, Metro, Custom, Pineapple, TomatoSpectrum
}
