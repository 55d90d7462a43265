/*
 * A View that paints every strip line of every axis of its chart. The chart sets its clip
 * rectangle through setClipBounds; onDraw clips the canvas, walks the chart's axes and asks each
 * strip line that is not Gone to draw itself for its own axis.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evdevex.charts.enums.Visibility;

/**
 * Renders the strip line.
 *
 */
public class ChartStripLinesRenderer extends View implements ChartRenderer {

    private RectF mClipRect;
    /**
     * Stays null with the XML constructors, and then onDraw draws nothing.
     */
    SfChart sfChart;

    public ChartStripLinesRenderer(Context context, SfChart sfChart) {
        super(context);
        this.sfChart = sfChart;
    }

    public ChartStripLinesRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartStripLinesRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setClipBounds(RectF clipRect) {
        if (mClipRect != clipRect) {
            mClipRect = clipRect;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mClipRect != null) {
            // With no clip set, the bands can extend across the whole view.
            canvas.clipRect(mClipRect);
        }

        if (sfChart != null) {
            for (ChartAxis currentAxis : sfChart.mAxes) {
                if (currentAxis.mStripLines != null && currentAxis.mStripLines.size() > 0) {
                    for (ChartStripLine stripLine : currentAxis.mStripLines) {
                        // Visibility has only Visible and Gone, so Gone strip lines are skipped.
                        if (stripLine.getVisibility() != com.evdevex.charts.enums.Visibility.Gone) {
                            // The axis being iterated is passed as currentAxis, so each band is
                            // laid out against the axis that owns it.
                            stripLine.drawStripLines(canvas, currentAxis, stripLine);
                        }


                    }
                }
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

}
