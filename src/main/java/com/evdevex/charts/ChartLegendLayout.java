package com.evdevex.charts;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevex.charts.enums.ChartDock;
import com.evdevex.charts.enums.ChartValueType;
import com.evdevex.charts.enums.LegendPosition;
import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;

/**
 * This type is used to load the the legend layout in to the chart legend.
 */
public class ChartLegendLayout extends LinearLayout {
    /**
     * Legend instance
     */
    ChartLegend legend;
    /**
     * View Group of Legend
     */
    LinearLayout legendGroupView;
    /**
     * Legend View group instance
     */
    View legendView;
    /**
     * Legend items shown in the layout.
     */
    ArrayList<ChartLegendItem> legendItems;
    /**
     * Linear Legend Items Layout
     */
    LinearLayout itemsLayout;
    /**
     * View of ChartLegendTitleView
     */
    ChartLegendTitleView header;
    /**
     * Check Legend Position Change.
     */
    boolean isChange = true;
    /**
     * Denotes the position of the chart legend layout inside the chart.
     */
    ChartDock legendLayoutGravity = ChartDock.Top;
    /**
     * Position of legend, which defines the areas for placing the legend
     */
    LegendPosition legendPosition;

    /**
     * Constructor.
     */
    public ChartLegendLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public ChartLegendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor.
     */
    public ChartLegendLayout(Context context, ChartLegend legend) {
        super(context);
        this.legend = legend;
        // Load View of Legend
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true returns this layout itself, so legendView is this
        // object.
        legendView = inflater.inflate(R.layout.chart_legend, this, true);
        legendGroupView = (LinearLayout) findViewById(R.id.legendViewGroup);
        // Set Header View
        setHeaderView();

        // Get the items layout
        itemsLayout = (LinearLayout) findViewById(R.id.legendItemsLayout);

    }

    /**
     * Gets the position of the chart legend layout.
     * 
     * @return Returns the position of the chart legend layout.
     */
    public ChartDock getLegendLayoutGravity() {
        return legendLayoutGravity;
    }

    /**
     * Sets the position of the chart legend layout.
     * 
     * @param legendLayoutGravity Specifies the position of the chart legend layout.
     */
    public void setLegendLayoutGravity(ChartDock legendLayoutGravity) {
        this.legendLayoutGravity = legendLayoutGravity;
    }

    /**
     * Sets the legend layout view.
     * 
     * @return Returns the view group with items of chart legend.
     */
    public View getView() {
        // Set Orientation to Items Layout
        setItemsLayoutOrientation(this.legend);
        return legendView;
    }

    /**
     * Set Header View
     */
    void setHeaderView() {

        if (legend.titleView == null) {
            // On first use the title view comes from the inflated layout and is stored on the
            // legend so later layouts can reuse it.
            header = legend.titleView = (ChartLegendTitleView) findViewById(R.id.legendHeader);
        } else {
            // A reused title view leaves its earlier group and moves to the top of this one.
            header = legend.titleView;
            if (header.getParent() != null) ((android.view.ViewGroup) header.getParent()).removeView(header);
            legendGroupView.addView(legend.titleView, 0);
        }
        setHeaderVisibility();
    }

    /**
     * Set Orientation to Items Layout.
     * 
     * @param legend Legend whose orientation and dock position decide the orientation
     */
    void setItemsLayoutOrientation(ChartLegend legend) {
        if (legend.mOrientation == Orientation.Horizontal) {
            itemsLayout.setOrientation(HORIZONTAL);
        } else if (legend.mOrientation == Orientation.Vertical) {
            itemsLayout.setOrientation(VERTICAL);
        } else {
            // With Auto orientation, a legend docked left, right or floating stacks its items
            // vertically; top or bottom docking lays them out horizontally.
            if (legend.mDockPosition == ChartDock.Left || legend.mDockPosition == ChartDock.Right
                    || (legend.mDockPosition == ChartDock.Floating && legend.mOrientation == Orientation.Auto)) {
                itemsLayout.setOrientation(VERTICAL);

            } else {
                itemsLayout.setOrientation(HORIZONTAL);
            }
        }

    }

    /**
     * Holds the color index for the next appended item; it is reset when the list is empty or
     * refilled.
     */
    private int count;

    /**
     * Add the legend item to the particular index.
     * 
     * @param index Denotes the legend item index
     * @param series Indicates the series whose legend item is inserted at the particular index
     */
    void addLegendItem(int index, ChartSeries series) {

        if (series.mArea != null) {

            if (this.legendItems == null) {
                this.legendItems = new ArrayList<ChartLegendItem>();
                setHeaderVisibility();
            } else {
                // In an area of type 1 an accumulation series rebuilds the whole list, one item
                // per data point, and throws away any earlier items.
                if ((series.mArea.areaType == 1) && (series instanceof AccumulationSeries)) {
                    this.legendItems = new ArrayList<ChartLegendItem>();
                    itemsLayout.removeAllViews();
                }
            }
            if ((series.mArea.areaType == 1) && (series instanceof AccumulationSeries)) {
                if (series.mVisibilityOnLegend == com.evdevex.charts.enums.Visibility.Visible) {
                    count = 0;
                    for (int i = 0; i < series.mDataCount; i++) {
                        Object xValue = series.getActualXValues(i);
                        // Whole double x values become longs so the labels read "3", not "3.0".
                        if (series.mXAxisValueType == ChartValueType.Double && (Double) xValue == (long) (double) xValue) {
                            xValue = (long) (double) xValue;
                        }
                        ChartLegendItem legendItem = new ChartLegendItem(getContext());
                        legendItem.mSeries = series;
                        legendItem.labelVal = xValue;
                        itemsLayout.addView(legendItem.getView());
                        if (legendItem.legendIcon != null) {
                            legendItem.legendIcon.mSeries = series;
                            this.applyLegendIconParams(legendItem.legendIcon, series.getSeriesColor(count));
                        }
                        applyLabelStyle(legend.labelStyle, legendItem.labelView);
                        applyLegendMargin(legend, legendItem);
                        legendItems.add(legendItem);
                        count++;
                    }
                }
            } else {
                ChartLegendItem legendItem = new ChartLegendItem(getContext());
                int color = 0;
                // If there is an item list but the area has no series, legendItems can still be
                // null only if series.mArea is null, which is handled above.
                if (legendItems.size() == 0) {
                    count = 0;
                }

                // Set Series Object to legend item
                legendItem.mSeries = series;
                // An index of -1 appends the item and takes the next color from the running count.
                if (index == -1) {
                    itemsLayout.addView(legendItem.getView());
                    this.legendItems.add(legendItem);
                    color = series.getSeriesColor(count);
                } else {
                    // An index past the end is clamped to the end of the list.
                    if (index > legendItems.size()) {
                        index = legendItems.size();
                    }
                    itemsLayout.addView(legendItem.getView(), index);
                    this.legendItems.add(index, legendItem);
                    color = series.getSeriesColor(index);

                    // Items after an insertion point change position, so their colors are
                    // recalculated from their new series index.
                    if (index < legendItems.size() - 1) {
                        for (int i = index; i < legendItems.size(); i++) {
                            updateLegendIconColor(legendItems.get(i));
                        }
                    }
                }
                if (legendItem.legendIcon != null) {
                    legendItem.legendIcon.mSeries = series;
                    applyLegendIconParams(legendItem.legendIcon, color);
                }

                applyLabelStyle(legend.labelStyle, legendItem.labelView);
                applyLegendMargin(legend, legendItem);
                // Only appends advance the count; inserts take their color from the index.
                if (index == -1) {
                    count++;
                }
            }
        }
    }

    /**
     * Removes the legend item from layout.
     * 
     * @param series Indicates the series whose legend item is removed
     */
    void removeLegendItem(ChartSeries series) {
        if (!(series instanceof AccumulationSeries)) {

            ChartLegendItem removeItem = null;

            for (ChartLegendItem item : legendItems) {
                // Only the first item for the series is removed; the rest are recolored because
                // series indices may have shifted.
                if (item.mSeries.equals(series)) {
                    removeItem = item;
                    break;
                }
            }
            if (removeItem != null) {
                legendItems.remove(removeItem);
                itemsLayout.removeView(removeItem);
            }

            for (ChartLegendItem legendItem : legendItems) {
                updateLegendIconColor(legendItem);
            }

        } else {
            // An accumulation series clears every item, since all of them belong to it.
            legendItems.clear();
            itemsLayout.removeAllViews();
            itemsLayout.invalidate();
        }
    }

    /**
     * Updates the legend item label.
     * 
     * @param series Indicates the series whose label is updated
     */
    void updateLegendLabel(ChartSeries series) {
        if (this.legendItems != null) {
            for (ChartLegendItem lItem : this.legendItems) {
                if (lItem.mSeries == series) {
                    lItem.labelView.setText(series.getLabel());
                    break;
                }
            }
        }
    }

    /**
     * Updates the legend icon color.
     * 
     * @param legendItem Denotes the legend item to be updated
     */
    void updateLegendIconColor(ChartLegendItem legendItem) {

        ChartSeries series = legendItem.mSeries;
        int color;
        if (series instanceof AccumulationSeries) {
            // The selected data point keeps its selection color instead of the palette color.
            if (legendItems.indexOf(legendItem) == series.getSelectedDataPointIndex()) {
                color = series.getSelectedDataPointColor();
            } else {
                color = series.getSeriesColor(legendItems.indexOf(legendItem));
            }
        } else {
            color = series.getSeriesColor(series.mArea.mSeries.indexOf(series));
        }

        if (legendItem.mSeries.mVisibility == com.evdevex.charts.enums.Visibility.Visible) {

            applyLegendIconParams(legendItem.legendIcon, color);
            legendItem.legendIcon.invalidate();
        } else {
            // A hidden series only updates the saved color, so it is applied when the series is
            // shown again.
            legendItem.legendIcon.mActualColor = color;
        }
    }

    /**
     * Sets the header visibility.
     */

    void setHeaderVisibility() {
        // The header is shown only when its text is not empty.
        if (!TextUtils.isEmpty(header.getText())) {
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the legend icon parameters.
     * 
     * @param icon Denotes the legend item icon to be updated
     * @param color Specifies the legend item icon color
     */
    void applyLegendIconParams(ChartLegendIconView icon, int color) {
        LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
        // Icon sizes are in dp and are converted to pixels; for example 8 dp at density 2 gives 16
        // px.
        params.height = (int) (legend.getIconHeight() * SfChart.DENSITY);
        params.width = (int) (legend.getIconWidth() * SfChart.DENSITY);
        if (legend.mIconVisibility == com.evdevex.charts.enums.Visibility.Visible) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        icon.mColor = color;
    }

    /**
     * Applies the legend margin.
     * 
     * @param legend Indicates the legend instance applied to the legend item
     * @param legendItem Indicates the legend item to be updated
     */
    void applyLegendMargin(ChartLegend legend, ChartLegendItem legendItem) {
        LayoutParams params = (LinearLayout.LayoutParams) legendItem.getLayoutParams();
        // Item margins are scaled by density, unlike the label padding, which is in raw pixels.
        params.setMargins((int) (legend.mItemMarginLeft * SfChart.DENSITY), (int) (legend.mItemMarginTop * SfChart.DENSITY), (int) (legend.mItemMarginRight * SfChart.DENSITY),
                (int) (legend.mItemMarginBottom * SfChart.DENSITY));
        legendItem.setLayoutParams(params);
    }

    /**
     * Applies the label style.
     * 
     * @param legendLabelStyle Denotes the text style of the legend label
     * @param view Indicates view of the legend label
     */
    void applyLabelStyle(ChartLegendLabelStyle legendLabelStyle, TextView view) {
        view.setTextColor(legendLabelStyle.textColor);
        // The label size is given in dip here.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, legendLabelStyle.textSize);
        view.setTypeface(legendLabelStyle.typeface);
        view.setPadding(legendLabelStyle.marginLeft, legendLabelStyle.marginTop, legendLabelStyle.marginRight, legendLabelStyle.marginBottom);
    }

}
