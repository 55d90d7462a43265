package com.evdevex.charts;

/**
 * One candle of a candle series.
 */
public class CandleSegment extends HiLoOpenCloseSegment {
}
