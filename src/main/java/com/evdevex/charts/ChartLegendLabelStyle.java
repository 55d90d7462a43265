package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * This type refers the style of the chart legend.
 */

public class ChartLegendLabelStyle {

    /**
     * Top margin of the legend item label
     */
    int marginTop = 2;

    /**
     * Bottom margin of the legend item label
     */
    int marginBottom = 2;

    /**
     * Right margin of the legend item label
     */
    int marginRight = 2;

    /**
     * Left margin of the legend item label
     */
    int marginLeft = 2;

    /**
     * This is text color of the label
     */
    int textColor = Color.BLACK;

    /**
     * Stores the size of the label styles text.
     */
    int textSize = 13;

    /**
     * Stores the typeface of the label text.
     */
    Typeface typeface = Typeface.DEFAULT;

    /**
     * Stores the legend instance;
     */
    ChartLegend legend;
    
    /**
     * Gets the top margin of the legend item label.
     * 
     * @return Returns the top margin of the legend item label.
     */
    public int getMarginTop() {
        return marginTop;
    }

    /**
     * Sets the top margin of the legend item label.
     * 
     * @param marginTop Top margin of the legend item label.
     */
    public void setMarginTop(int marginTop) {
        // Writes and layout updates happen only when the value actually changes.
        if (this.marginTop != marginTop) {
            this.marginTop = marginTop;
            updateMargin();
        }
    }

    /**
     * Gets the bottom margin of the legend item label.
     * 
     * @return Returns the bottom margin of the legend item label.
     */
    public int getMarginBottom() {
        return marginBottom;
    }

    /**
     * Sets the bottom margin of the legend item label.
     * 
     * @param marginBottom Bottom margin of the legend item label.
     */
    public void setMarginBottom(int marginBottom) {
        if (this.marginBottom != marginBottom) {
            this.marginBottom = marginBottom;
            updateMargin();
        }
    }

    /**
     * Gets the right margin of the legend item label.
     * 
     * @return Returns the right margin of the legend item label.
     */
    public int getMarginRight() {
        return marginRight;
    }

    /**
     * Sets the right margin of the legend item label.
     * 
     * @param marginRight Right margin of the legend item label.
     */
    public void setMarginRight(int marginRight) {
        if (this.marginRight != marginRight) {
            this.marginRight = marginRight;
            updateMargin();
        }
    }

    /**
     * Gets the left margin of the legend item label.
     * 
     * @return Returns the left margin of the legend item label.
     */
    public int getMarginLeft() {
        return marginLeft;
    }

    /**
     * Sets the left margin of the legend item label.
     * 
     * @param marginLeft Left margin of the legend item label.
     */
    public void setMarginLeft(int marginLeft) {
        if (this.marginLeft != marginLeft) {
            this.marginLeft = marginLeft;
            updateMargin();
        }
    }

    /**
     * Gets the text color of the legend item label.
     * 
     * @return Returns the text color of the legend item label.
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * Sets the text color of the legend item label.
     * 
     * @param color Accepts color of the legend item label.
     */
    public void setTextColor(final int color) {
        if (this.textColor != color) {
            this.textColor = color;
            updateTextColor();
        }
    }

    /**
     * Update Marign for Legend Items
     */

    void updateMargin() {
        // Needs a legend to be set; the null checks cover styles that change before the legend
        // layout or items exist.
        if (legend.legendLayout != null && legend.area != null && legend.legendLayout.legendItems != null) {
            for (ChartLegendItem legendItem : legend.legendLayout.legendItems) {
                // The label margins are applied as TextView padding, in raw pixels with no density
                // scaling.
                legendItem.labelView.setPadding(marginLeft, marginTop, marginRight, marginBottom);
            }
        }
    }

    /**
     * Set Text Color to Legend Item Labels.
     */
    void updateTextColor() {
        if (legend.legendLayout != null && legend.legendLayout.legendItems != null) {
            for (ChartLegendItem legendItem : legend.legendLayout.legendItems) {
                // This also overrides the grey text that a hidden series shows, until the item is
                // toggled again.
                legendItem.labelView.setTextColor(this.textColor);
            }
        }
    }

    /**
     * Gets the size of the label styles text.
     * 
     * @return Returns the size of the label styles text.
     */
    public int getTextSize() {
        return textSize;
    }

    /**
     * Sets the size of the label styles text.
     * 
     * @param textSize Specifies the size of the label styles text.
     */
    public void setTextSize(final int textSize) {
        if (this.textSize != textSize) {
            this.textSize = textSize;
            // Only the text size changes the label bounds, so it alone schedules the chart area to
            // update.
            updateTextSize();
        }

    }

    /**
     * Sets the size of the legend label text.
     */
    void updateTextSize() {
        if (legend.legendLayout != null) {
            if (legend.legendLayout.legendItems != null) {
                for (ChartLegendItem legendItem : legend.legendLayout.legendItems) {
                    // This call uses the TextView default unit, scaled pixels, while
                    // applyLabelStyle uses dip, so a runtime change may render at a different
                    // size.
                    legendItem.labelView.setTextSize(this.textSize);
                }
            }
            // Update Legend Bounds
            if (legend.area != null) {
                legend.area.scheduleUpdateArea();
            }
        }
    }

    /**
     * Gets the typeface of the legend label text.
     * 
     * @return Returns the typeface of the legend label text.
     */
    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * Sets the typeface of the legend label text.
     * 
     * @param typeface Specifies the typeface of the legend label text.
     */
    public void setTypeface(Typeface typeface) {
        // Compared by reference, so an equal but separate Typeface still triggers an update.
        if (this.typeface != typeface) {
            this.typeface = typeface;
            updateTypeface();

        }

    }

    /**
     * Applies the typeface to the legend item labels.
     */
    void updateTypeface() {

        if (legend.legendLayout != null && legend.legendLayout.legendItems != null) {
            for (ChartLegendItem legendItem : legend.legendLayout.legendItems) {
                legendItem.labelView.setTypeface(typeface);
            }
        }
    }

}
