package com.evdevex.charts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * This type holds the single legend item of the chart legend.
 */
public class ChartLegendItem extends LinearLayout {

    /**
     * Labelview of the legend item
     */
    TextView labelView;

    /**
     * Option used to draw the legend icon.
     */
    ChartLegendIconView legendIcon;

    /**
     * Series of the legend item.
     */
    ChartSeries mSeries;
    
    /**
     * Segment refered to this legend
     */
    ChartSegment mSegment;

    /**
     * Value of the legend item label.
     */
    Object labelVal;

    /**
     * Legend Item
     */
    View legendItemView;

    /**
     * Intializes an instance of this type by invoking parent class constructor.
     */
    public ChartLegendItem(final Context context) {
        super(context);
    }

    /**
     * Intializes an instance of this type by invoking parent class constructor.
     */
    public ChartLegendItem(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Intializes an instance of this type by invoking parent class constructor.
     */
    public ChartLegendItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gets the Legend instance of the parent.
     * 
     * @return Legend instance with series properties
     */
    ChartLegend getLegend() {
        // Assumes the series is attached to an area that has a legend.
        return mSeries.mArea.mLegend;
    }

    /**
     * Toggles the visibility of the series when the legend item is tapped and toggling is enabled.
     * 
     * @param event The touch event
     * @return Always true
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The result of the parent handler is ignored; returning true always keeps the gesture so
        // ACTION_UP reaches this view.
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && getLegend().mToggleSeriesVisibility) {
            if (getParent() != null) {
                // Stops a scrolling parent from taking the tap away while the series is toggled.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Running animations are ended and turned off so the series change is redrawn at once,
            // without animating.
            for (ChartSeries series : mSeries.mArea.mVisibleSeries) {
                if (series.getAnimator().mAnimator != null) {
                    series.getAnimator().mAnimator.end();
                    series.mCanAnimate = false;
                }
            }

            if (mSeries.mVisibility == com.evdevex.charts.enums.Visibility.Visible) {
                mSeries.mVisibility = com.evdevex.charts.enums.Visibility.Gone;
            } else {
                mSeries.mVisibility = com.evdevex.charts.enums.Visibility.Visible;
            }
            
            // Technical indicators follow the visibility of the financial series they are
            // registered on.
            if (mSeries instanceof FinancialSeriesBase) {
                for (FinancialTechnicalIndicator indicator : ((FinancialSeriesBase) mSeries).registeredTechnicalIndicator) {
                    indicator.setVisibility(mSeries.mVisibility);
                }
            }
            mSeries.addOrRemoveSeries();
            for (ChartBehavior chartBehavior : mSeries.mArea.mBehaviors) {
                if (chartBehavior instanceof ChartTooltipBehavior) {
                    ((ChartTooltipBehavior) chartBehavior).hide(false);
                }
            }

            // Updates the icon and label colors after visibility has flipped, so they reflect the
            // new state.
            switchLegendIconView();
        }
        return true;
    }

    /**
     * Gets the view of this type.
     * 
     * @return Returns the view of this type.
     */
    View getView() {
        // Inflates only once; later calls reuse the same view and just look up the children again
        // and refresh the label.
        if (legendItemView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
            legendItemView = layoutInflater.inflate(R.layout.chart_legend_item, this, true);
        }
        legendIcon = (ChartLegendIconView) this.findViewById(R.id.iconView);
        labelView = (TextView) this.findViewById(R.id.label);

        // Accumulation series label each item by its x value, other series by the series label.
        labelView.setText(mSeries instanceof AccumulationSeries ? String.valueOf(labelVal) : mSeries.mLabel);

        return legendItemView;
    }

    /**
     * Switches the legend icon view.
     */
    void switchLegendIconView() {
        // An accumulation series owns every item in the legend, so all of them are greyed out or
        // restored together.
        if (mSeries instanceof AccumulationSeries) {

            ArrayList<ChartLegendItem> items = getLegend().legendLayout.legendItems;
            for (ChartLegendItem current : items) {
                if (mSeries.mVisibility == com.evdevex.charts.enums.Visibility.Gone) {
                    // The current color is saved before greying out, so it can be restored when
                    // the series becomes visible again.
                    current.legendIcon.mActualColor = current.legendIcon.mColor;
                    current.legendIcon.mColor = Color.argb(99, 99, 99, 99);
                    current.labelView.setTextColor(Color.argb(99, 99, 99, 99));
                } else {
                    current.legendIcon.mColor = current.legendIcon.mActualColor;
                    current.labelView.setTextColor(getLegend().labelStyle.textColor);
                }
                current.legendIcon.invalidate();
            }
        } else {
            if (mSeries.mVisibility == com.evdevex.charts.enums.Visibility.Gone) {
                legendIcon.mActualColor = legendIcon.mColor;
                legendIcon.mColor = Color.argb(99, 99, 99, 99);
                labelView.setTextColor(Color.argb(99, 99, 99, 99));
            } else {
                legendIcon.mColor = legendIcon.mActualColor;
                labelView.setTextColor(getLegend().labelStyle.textColor);
            }
            legendIcon.invalidate();
        }
    }


}
