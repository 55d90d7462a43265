package com.evdevex.charts;

/**
 * A financial series that draws each point as a candle: a body between its open and close values
 * and a wick from its low to its high.
 */
public class CandleSeries extends HiLoOpenCloseSeries {

    @Override
    protected ChartSegment createSegment() {
        return new CandleSegment();
    }
}
