package com.evdevex.charts;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.evdevex.charts.enums.ChartDock;
import com.evdevex.charts.enums.LegendPosition;
import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.Visibility;

/*
 * ChartLegend allows visualizing the series and its representation
 * more interactive and easier to handle.
 */
public class ChartLegend {
    int mItemMarginLeft;
    int mItemMarginRight;
    int mItemMarginTop;
    int mItemMarginBottom;
    int mIconWidth;
    int mIconHeight;
    Visibility mVisibility;
    Visibility mIconVisibility;
    LegendPosition mLegendPosition;
    ChartDock mDockPosition;
    Orientation mOrientation;
    ChartLegendLabelStyle labelStyle;
    ChartLegendLayout legendLayout;
    boolean mToggleSeriesVisibility;
    SfChart area;
    ChartLegendTitleView titleView;
    float mX;
    float mY;

    /*
     * Initialize the constructor for ChartLegend.
     */
    public ChartLegend(Context context) {
        mLegendPosition = LegendPosition.Outside;
        mDockPosition = ChartDock.Top;
        // Defaults: 4 margin on each side of an item and a 10 by 10 icon.
        mItemMarginLeft = mItemMarginRight = mItemMarginTop = mItemMarginBottom = 4;
        // The legend starts hidden, so its view is not added to the chart until setVisibility
        // makes it visible.
        mVisibility = Visibility.Gone;
        mIconVisibility = Visibility.Visible;
        mIconWidth = mIconHeight = 10;
        mOrientation = Orientation.Auto;
        labelStyle = new ChartLegendLabelStyle();
        // The label style holds a back reference so its changes can reach this legend.
        labelStyle.legend = this;
        legendLayout = new ChartLegendLayout(context, this);
        legendLayout.legendLayoutGravity = mDockPosition;
        legendLayout.legendPosition = mLegendPosition;
    }

    /*
     * Get the item margin of the left side of ChartLegend Item
     */
    public int getItemMarginLeft() {
        return mItemMarginLeft;
    }

    /*
     * Set the item margin of the left side of ChartLegend Item
     * @param value value of item margin.
     */
    public void setItemMarginLeft(int value) {
        if (mItemMarginLeft != value) {
            mItemMarginLeft = value;
            updateMargin();
        }
    }

    /*
     * Get the item margin of the right side of ChartLegend Item
     */
    public int getItemMarginRight() {
        return mItemMarginRight;
    }

    /*
     * Set the item margin of the right side of ChartLegend Item
     * @param value value of item margin.
     */
    public void setItemMarginRight(int value) {
        if (mItemMarginRight != value) {
            mItemMarginRight = value;
            updateMargin();
        }
    }

    /*
     * Get the item margin of the top side of ChartLegend Item
     */
    public int getItemMarginTop() {
        return mItemMarginTop;
    }

    /*
     * Set the item margin of the top side of ChartLegend Item
     * @param value value of item margin.
     */
    public void setItemMarginTop(int value) {
        if (mItemMarginTop != value) {
            mItemMarginTop = value;
            updateMargin();
        }
    }

    /*
     * Get the item margin of the bottom side of ChartLegend Item
     */
    public int getItemMarginBottom() {
        return mItemMarginBottom;
    }

    /*
     * Set the item margin of the bottom side of ChartLegend Item
     * @param value value of item margin.
     */
    public void setItemMarginBottom(int value) {
        if (mItemMarginBottom != value) {
            mItemMarginBottom = value;
            updateMargin();
        }
    }

    /*
     * Get the title of the ChartLegend
     */
    public ChartLegendTitleView getTitle() {
        // The title view is created lazily and needs area, so it must be attached to a chart
        // before this is called.
        if (titleView == null) {
            titleView = new ChartLegendTitleView(area.getContext());
            // The header is inserted at once only if the legend is already shown; otherwise it is
            // set up later.
            if (legendLayout != null && mVisibility == Visibility.Visible) {
                legendLayout.setHeaderView();
            }
        }
        return titleView;
    }

    /*
     * Get the Icon visibility of the ChartLegend
     */
    public Visibility getIconVisibility() {
        return mIconVisibility;
    }

    /*
     * Set the Icon visibility of the ChartLegend
     * @param iconVisibility visibility of the legend icons.
     */
    public void setIconVisibility(Visibility iconVisibility) {
        if (mIconVisibility != iconVisibility) {
            mIconVisibility = iconVisibility;
            if (legendLayout != null && legendLayout.legendItems != null) {
                updateLegendIconVisibility();
            }
        }
    }

    void updateLegendIconVisibility() {
        for (ChartLegendItem legendItem : legendLayout.legendItems) {
            if (mIconVisibility == Visibility.Visible)
                legendItem.legendIcon.setVisibility(View.VISIBLE);
            else
                legendItem.legendIcon.setVisibility(View.GONE);

            // The update is scheduled once per item inside the loop.
            if (area != null)
                area.scheduleUpdateArea();
        }
    }

    /*
     * Get the Icon Width of the ChartLegendItem
     */
    public int getIconWidth() {
        return mIconWidth;
    }

    /*
     * Set the Icon Width of the ChartLegendItem
     * @param iconWidth value of icon width.
     */
    public void setIconWidth(int iconWidth) {
        if (mIconWidth != iconWidth) {
            mIconWidth = iconWidth;
            updateIcon();
        }
    }

    /*
     * Get the IconHeight of the ChartLegendItem
     */
    public int getIconHeight() {
        return mIconHeight;
    }

    /*
     * Set the IconHeight of the ChartLegendItem
     * @param iconHeight value of icon Height.
     */
    public void setIconHeight(int iconHeight) {
        if (mIconHeight != iconHeight) {
            mIconHeight = iconHeight;
            updateIcon();
        }
    }

    void updateIcon() {
        if (legendLayout != null && legendLayout.legendItems != null) {
            for (ChartLegendItem item : legendLayout.legendItems) {
                legendLayout.applyLegendIconParams(item.legendIcon, item.legendIcon.mColor);
                item.legendIcon.requestLayout();
            }

            // area is dereferenced without a null check, so this runs only once the legend is
            // attached; the same holds for updateMargin.
            area.scheduleUpdateArea();
        }
    }

    /*
     * Get the Orientation of the legend item
     */
    public Orientation getOrientation() {
        return mOrientation;
    }

    /*
     * Set the Orientation of the legend item
     * @param orientation orientation of the legend items layout.
     */
    public void setOrientation(Orientation orientation) {
        mOrientation = orientation;
        // Unlike other setters this always relays the items, even for an unchanged value, and
        // assumes legendLayout exists.
        legendLayout.setItemsLayoutOrientation(this);

        if (area != null)
            area.scheduleUpdateArea();
    }

    /*
     * Get the LabelStyle of the legend item
     */
    public ChartLegendLabelStyle getLabelStyle() {
        return labelStyle;
    }

    /*
     * Get the Visibility of the legend item
     */
    public Visibility getVisibility() {
        return mVisibility;
    }

    /*
     * Set the Visibility of the legend item
     * @param visibility visibility of the legend.
     */
    public void setVisibility(Visibility visibility) {

        if (mVisibility != visibility) {
            mVisibility = visibility;
            // legendItems being null means the legend view was never built; the first visible
            // switch adds the view to the root layout and creates items for each series shown on
            // the legend.
            if (legendLayout.legendItems != null) {
                if (mVisibility == Visibility.Visible)
                    legendLayout.setVisibility(View.VISIBLE);
                else
                    legendLayout.setVisibility(View.GONE);

                // Only an outside legend takes space from the plot, so only then is the area laid
                // out again.
                if (mLegendPosition == LegendPosition.Outside)
                    area.scheduleUpdateArea();
            } else {
                if (mVisibility == Visibility.Visible) {
                    area.mRootLayout.addView(getView());
                    for (ChartSeries series : area.mSeries) {
                        if (series.mVisibilityOnLegend == Visibility.Visible)
                            addLegendItem(-1, series);
                    }
                    updateLegendPosition();
                }
            }
        }
    }

    /*
     * Get a value the series visibility is switched based on the series legend item selection.
     */
    public boolean getToggleSeriesVisibility() {
        return mToggleSeriesVisibility;
    }

    /*
     * Set a value the series visibility is switched based on the series legend item selection.
     * @param toggleSeriesVisibility Seriesvisibility if value is true or false.
     */
    public void setToggleSeriesVisibility(boolean toggleSeriesVisibility) {
        mToggleSeriesVisibility = toggleSeriesVisibility;
    }

    /*
     * Get the LegendPosition
     */
    public LegendPosition getLegendPosition() {
        return mLegendPosition;
    }

    /*
     * Set the LegendPosition.
     * @param legendPosition legendPosition determines the position
     * of the legend is available likewise inside or outside the chart.
     */
    public void setLegendPosition(LegendPosition legendPosition) {
        if (mLegendPosition != legendPosition) {
            mLegendPosition = legendPosition;
            if (area != null && legendLayout != null) {
                legendLayout.legendPosition = mLegendPosition;
                area.scheduleUpdateArea();
            }
        }
    }

    /*
     * Get the ChartDock position.
     */
    public ChartDock getDockPosition() {
        return mDockPosition;
    }

    /*
     * Set the ChartDock position.
     * @param dockPosition dockPosition that dock the chart legend items and visualize it to
     * the available left, top, right, and bottom, floating position.
     */
    public void setDockPosition(ChartDock dockPosition) {
        if (mDockPosition != dockPosition) {
            mDockPosition = dockPosition;
            if (area != null && legendLayout != null) {
                legendLayout.legendLayoutGravity = mDockPosition;
                legendLayout.setItemsLayoutOrientation(this);
                // The layout change flag is cleared before repositioning so the new dock is
                // applied from scratch.
                legendLayout.isChange = false;
                updateLegendPosition();
                //to update the chart
                area.scheduleUpdateArea();
            }
        }
    }

    /*
     * Get the X position of the ChartLegendItem.
     */
    public float getOffsetX() {
        return mX;
    }

    /*
     * Set the X position of the ChartLegendItem.
     * @param offsetX offsetX set the X position of the legend when it is floating.
     */
    public void setOffsetX(float offsetX) {
        mX = offsetX;
        // Offsets only move the legend when it is floating; otherwise they are stored for later.
        if (mDockPosition == ChartDock.Floating)
            updateLegendPosition();
    }

    /*
     * Get the Y position of the ChartLegendItem.
     */
    public float getOffsetY() {
        return mY;
    }

    /*
     * Set the Y position of the ChartLegendItem.
     * @param offsetY offsetY set the Y position of the legend when it is floating.
     */
    public void setOffsetY(float offsetY) {
        mY = offsetY;
        if (mDockPosition == ChartDock.Floating)
            updateLegendPosition();
    }

    /*
     * Update the series of the ChartLegendItem.
     * @param series update the ChartSeries  to the ChartItemLegend while
     * adding the ChartSeries to the ChartLegend.
     */
    void updateLegendItem(ChartSeries series) {
        if (legendLayout != null && legendLayout.legendItems != null) {
            for (ChartLegendItem item : legendLayout.legendItems) {
                if (item.mSeries == series) {
                    // Only the first item bound to the series is switched; the loop returns after
                    // it.
                    item.switchLegendIconView();
                    return;
                }
            }
        }
    }

    /*
     * Update the margin of the ChartLegendItem.
     */
    private void updateMargin() {
        if (legendLayout != null && legendLayout.legendItems != null) {
            for (ChartLegendItem item : legendLayout.legendItems)
                legendLayout.applyLegendMargin(this, item);

            area.scheduleUpdateArea();
        }
    }

    View getView() {
        return legendLayout.getView();
    }

    void addLegendItem(int index, ChartSeries series) {
        if (series.mVisibilityOnLegend == Visibility.Visible)
            legendLayout.addLegendItem(index, series);

        // A hidden series still gets its item, then its icon is switched to reflect the hidden
        // state.
        if (series.mVisibility == Visibility.Gone)
            updateLegendItem(series);
    }

    void clear() {
        legendLayout.itemsLayout.removeAllViews();
    }

    void removeLegendItem(ChartSeries series) {
        if (legendLayout != null)
            legendLayout.removeLegendItem(series);
    }

    /*
     * Update the legend position of the chart legendItems.
     */
    void updateLegendPosition() {
        RelativeLayout.LayoutParams legendParams = (RelativeLayout.LayoutParams) legendLayout.getLayoutParams();
        if (legendParams != null) {
            if (mLegendPosition == LegendPosition.Outside) {
                // Clears every rule except the last before new dock rules are added, so rules from
                // a previous dock do not linger.
                for (int i = 0; i < legendParams.getRules().length - 1; i++)
                    legendParams.getRules()[i] = 0;
            }
            if (mDockPosition == ChartDock.Floating) {
                // A floating legend drops its layout bounds and is placed purely by the X and Y
                // offsets.
                legendLayout.setLeft(0);
                legendLayout.setTop(0);
                legendLayout.setRight(0);
                legendLayout.setBottom(0);
                legendLayout.setX(mX);
                legendLayout.setY(mY);

            } else if (mLegendPosition == LegendPosition.Inside) {
                // When the chart has a title, its measured height is added as the vertical shift.
                float titleHeightVal = area.mTitle.getText().length() > 0 ? area.mTitle.getMeasuredHeight() : 0;
                if (mDockPosition == ChartDock.Top) {
                    // Inside positions are computed from the series clip rect and the measured
                    // legend size, so the legend must be measured first.
                    legendLayout.setX(area.mSeriesClipRect.left + (area.mSeriesClipRect.width() / 2 - legendLayout.getMeasuredWidth() / 2));
                    legendLayout.setY(area.mSeriesClipRect.top + titleHeightVal);
                } else if (mDockPosition == ChartDock.Left) {
                    legendLayout.setX(area.mSeriesClipRect.left);
                    legendLayout.setY(area.mSeriesClipRect.top + (area.mSeriesClipRect.height() / 2 - legendLayout.getMeasuredHeight() / 2) + titleHeightVal);
                } else if (mDockPosition == ChartDock.Bottom) {
                    legendLayout.setX(area.mSeriesClipRect.left + (area.mSeriesClipRect.width() / 2 - legendLayout.getMeasuredWidth() / 2));
                    legendLayout.setY(area.mSeriesClipRect.bottom - (legendLayout.getMeasuredHeight()) + titleHeightVal);
                } else if (mDockPosition == ChartDock.Right) {
                    legendLayout.setX(area.mSeriesClipRect.right - legendLayout.getMeasuredWidth());
                    legendLayout.setY(area.mSeriesClipRect.top + (area.mSeriesClipRect.height() / 2 - legendLayout.getMeasuredHeight() / 2) + titleHeightVal);
                }
            } else if (mDockPosition == ChartDock.Top) {
                // Outside positions use RelativeLayout rules instead of explicit coordinates.
                legendParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                legendParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else if (mDockPosition == ChartDock.Left) {
                legendParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                legendParams.addRule(RelativeLayout.CENTER_VERTICAL);
            } else if (mDockPosition == ChartDock.Bottom) {
                legendParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                legendParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else if (mDockPosition == ChartDock.Right) {
                legendParams.addRule(RelativeLayout.CENTER_VERTICAL);
                legendParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }
    }
}
