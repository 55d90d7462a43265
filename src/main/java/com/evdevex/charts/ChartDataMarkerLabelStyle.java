/*
 * Extends the shared label style with settings for data-marker labels: position, padding, x and y
 * offsets and rotation angle. It also has helpers that size a label view and build the rectangle
 * around a label's center. Each setter calls onValueChanged with layoutUpdated set to true, and
 * only when the value actually changes.
 */
package com.evdevex.charts;

import android.graphics.RectF;
import android.view.View;
import android.view.View.MeasureSpec;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

public class ChartDataMarkerLabelStyle extends ChartLabelStyle {
    float mLabelAngle, offsetX, offsetY;
    DataMarkerLabelPosition labelPosition = DataMarkerLabelPosition.Auto;

    /**
     * Padding in unscaled units; getLabelPaddingWithDensity multiplies it by the display density,
     * so 3 at density 2 becomes 6.
     */
    float labelPadding = 3;

    public DataMarkerLabelPosition getLabelPosition() {
        return labelPosition;
    }

    public void setLabelPosition(DataMarkerLabelPosition value) {
        if (labelPosition != value) {
            labelPosition = value;
            onValueChanged("ChartLabelStyle.labelPosition", true);
        }
    }

    public float getLabelPadding() {
        return labelPadding;
    }

    float getLabelPaddingWithDensity() {
        return labelPadding * SfChart.DENSITY;
    }

    public void setLabelPadding(float value) {
        if (labelPadding != value) {
            labelPadding = value;
            onValueChanged("ChartLabelStyle.labelPadding", true);
        }
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float value) {
        if (offsetX != value) {
            offsetX = value;
            onValueChanged("ChartLabelStyle.offsetX", true);
        }
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float value) {
        if (offsetY != value) {
            offsetY = value;
            onValueChanged("ChartLabelStyle.offsetY", true);
        }
    }

    public float getAngle() {
        return mLabelAngle;
    }

    public void setAngle(float value) {
        if (mLabelAngle != value) {
            mLabelAngle = value;
            onValueChanged("ChartLabelStyle.mLabelAngle", true);
        }
    }

    @Override
    Size measureLabel(String text) {
        // When rotated, the base measurement is passed through AxisLabelLayout.getRotatedSize; at
        // angle 0 it is returned unchanged.
        return mLabelAngle != 0 ?
                AxisLabelLayout.getRotatedSize(mLabelAngle, super.measureLabel(text)) : super.measureLabel(text);
    }

    Size getViewSize(View view)
    {
        // Unlike getDataMarkerPosition, this adds both horizontal and both vertical margins, each
        // scaled by density, to the unconstrained measurement.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        float left = (this.marginLeft + this.marginRight) * SfChart.DENSITY;
        float top = (this.marginTop + this.marginBottom) * SfChart.DENSITY;
        Size size = new Size(view.getMeasuredWidth() + left,
                view.getMeasuredHeight() + top);
        return size;
    }

    RectF getLabelRect(float x, float y, float width, float height)
    {
        // Builds a rectangle centered on (x, y): center (50, 30) with size 20 by 10 gives left 40,
        // top 25, right 60 and bottom 35.
        return new RectF(x - width / 2, y - height / 2, x+width / 2, y+height / 2);
    }
}
