package com.evdevex.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * This type holds the title shown at the top of the chart legend.
 */
public class ChartLegendTitleView extends TextView {

    /**
     * Constructor.
     */
    public ChartLegendTitleView(Context context) {
        super(context);
    }

    /**
     * Constructor, used when the legend layout is inflated.
     */
    public ChartLegendTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
