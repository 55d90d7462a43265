/*
 * Provides a full-size RelativeLayout overlay whose onDraw lets each of the chart's behaviors draw
 * in list order. On a size change it clears mUpdateTooltipPosition on every tooltip behavior.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

import java.util.Iterator;

public class BehaviorRenderer extends RelativeLayout {

    SfChart sfChart;
    public BehaviorRenderer(Context context, SfChart chart) {
        super(context);
        // A ViewGroup skips onDraw by default, so without this call no behavior would ever be
        // drawn.
        this.setWillNotDraw(false);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        sfChart = chart;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDraw(Canvas canvas) {
        ChartBehavior behavior;
        for (Iterator i = sfChart.mBehaviors.iterator(); i.hasNext(); ) {
            behavior = (ChartBehavior) i.next();
            behavior.onDraw(canvas);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (ChartBehavior behavior : sfChart.mBehaviors) {
            if (behavior instanceof ChartTooltipBehavior) {
                ((ChartTooltipBehavior) behavior).mUpdateTooltipPosition = false;
            }
        }
    }
}
