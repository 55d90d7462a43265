package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * One candle of a candle series: a wick from the low to the high value, and over it a body filled
 * with the bull or bear colour between the open and the close value, as wide as the point's slot.
 */
public class CandleSegment extends HiLoOpenCloseSegment {

    /**
     * @return The body between open and close, across the slot; at least one pixel thick.
     */
    RectF getBody() {
        RectF body = new RectF(Math.min(openPointX, closePointX), Math.min(openPointY, closePointY),
                Math.max(openPointX, closePointX), Math.max(openPointY, closePointY));
        if (chartSeries.isActualTransposed()) {
            body.right = Math.max(body.right, body.left + 1);
        } else {
            body.bottom = Math.max(body.bottom, body.top + 1);
        }
        return body;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (Double.isNaN(open) || Double.isNaN(high) || Double.isNaN(low) || Double.isNaN(close)) {
            return;
        }
        canvas.drawLine(centerHigh, highPointY, centerLow, lowPointY, getStrokePaint());
        canvas.drawRect(getBody(), getFillPaint());
    }

    @Override
    protected int hitTest(float x, float y) {
        RectF body = getBody();
        return isRectContains(body.left, body.top, body.right, body.bottom, x, y) ? chartSeries.getChartSegments().indexOf(this)
                : super.hitTest(x, y);
    }
}
