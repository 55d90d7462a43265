/*
 * Fills one triangular-series slice from its path and, when both stroke width and stroke color are
 * non-zero, strokes the same path clipped to itself. It holds tooltip coordinates that
 * TriangularSeries reads, and hitTest always returns -1.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class TriangularSegment extends ChartSegment {
    TriangularSeries mSeries;

    Path path;

    // tooltip location
    float tooltipX;
    float tooltipY;

    @Override
    protected Paint getStrokePaint() {
        mPaint.setColor(mStrokeColor);
        // The width is doubled because the stroke is clipped to the path, leaving only its inner
        // half visible; a width of 2 shows 2 pixels inside the slice.
        mPaint.setStrokeWidth(mStrokeWidth * 2);
        mPaint.setStyle(Paint.Style.STROKE);
        return mPaint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(path, getFillPaint());
        if (mStrokeWidth > 0 && mStrokeColor != 0) {
            canvas.save();
            canvas.clipPath(path);
            canvas.drawPath(path, getStrokePaint());
            canvas.restore();
        }
    }

    @Override
    protected int hitTest(float x, float y) {
        return -1;
    }
}
