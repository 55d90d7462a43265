package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import com.evdevex.charts.enums.ChartLabelAlignment;

/**
 * The ChartTrackballAxisLabelStyle class allows you to customize the background color of the axis labels
 * that appear alongside the vertical or horizontal lines of the trackball.
 * 
 */
public class ChartTrackballAxisLabelStyle extends ChartLabelStyle {

    ChartAxis mAxis;
    ChartLabelAlignment mLabelAlignment;

    /**
     * Gets or sets the vertical positioning of the trackball label.The default value is Center.
     * @return The ChartLabelAlignment.
     */
    public ChartLabelAlignment getLabelAlignment() {
        return mLabelAlignment;
    }

    /**
     * Gets or sets the vertical positioning of the trackball label.The default value is Center.
     * @param labelAlignment The ChartLabelAlignment.
     */
    public void setLabelAlignment(ChartLabelAlignment labelAlignment) {
        if (mLabelAlignment != labelAlignment) {
            this.mLabelAlignment = labelAlignment;
        }
    }

    /**
     * Initializing trackball axis label Style instance for chart trackball behavior.
     */
    public ChartTrackballAxisLabelStyle() {
        this.setTextColor(Color.WHITE);
        this.setTextSize(9);
        this.setStrokeWidth(1);
        this.setStrokeColor(Color.WHITE);
        this.setBackgroundColor(Color.BLACK);
        this.setMarginBottom(5);
        this.setMarginTop(5);
        this.setMarginRight(5);
        this.setMarginLeft(5);
        this.setLabelAlignment(ChartLabelAlignment.Center);
    }

    @Override
    void drawBackground(Canvas canvas, float xPos, float yPos) {
        PointF alignedPoint = updateLabelAlignment(xPos, yPos);
        super.drawBackground(canvas, alignedPoint.x, alignedPoint.y);
    }

    /**
     * Shifts the label off the trackball line by half its size plus a margin; Center leaves the
     * point unchanged. Reads mAxis, so mAxis must be set before drawing.
     */
    PointF updateLabelAlignment(float x, float y) {
        // With no registered series the point is returned unshifted.
        if (this.mAxis.mRegisteredSeries.size() > 0) {
            // Only the first registered series decides the orientation; when transposed the shift
            // is vertical, otherwise horizontal.
            if (this.mAxis.mRegisteredSeries.get(0).isActualTransposed()) {
                if (this.mLabelAlignment == ChartLabelAlignment.Near) {
                    // Near moves up by half the label height plus the bottom margin, e.g. height
                    // 20 and margin 5 at y=100 gives 85.
                    y = y - this.rect.height() / 2 - this.marginBottom;
                } else if (this.mLabelAlignment == ChartLabelAlignment.Far) {
                    y = this.rect.height() / 2 + y + this.marginTop;
                }
            } else {
                if (this.mLabelAlignment == ChartLabelAlignment.Near) {
                    // Near moves left by half the label width plus the right margin, e.g. width 40
                    // and margin 5 at x=100 gives 75.
                    x = x - this.rect.width() / 2 - this.marginRight;
                } else if (this.mLabelAlignment == ChartLabelAlignment.Far) {
                    x = this.rect.width() / 2 + x + this.marginLeft;
                }
            }
        }
        return new PointF(x, y);
    }
}
