package com.evdevex.charts;

import com.evdevex.charts.enums.ChartLabelAlignment;

/**
 * The style of a strip line's text: where it sits in the band across each direction, and its
 * rotation angle, besides the text style and margins of every label.
 */
public class ChartStripLineLabelStyle extends ChartLabelStyle {

    ChartAxis mAxis;

    ChartLabelAlignment mHorizontalLabelAlignment = ChartLabelAlignment.Center;

    ChartLabelAlignment mVerticalLabelAlignment = ChartLabelAlignment.Center;

    float mAngle;

    public ChartLabelAlignment getHorizontalLabelAlignment() {
        return mHorizontalLabelAlignment;
    }

    public void setHorizontalLabelAlignment(ChartLabelAlignment alignment) {
        if (mHorizontalLabelAlignment != alignment) {
            mHorizontalLabelAlignment = alignment;
            onValueChanged("ChartStripLineLabelStyle.horizontalLabelAlignment", false);
        }
    }

    public ChartLabelAlignment getVerticalLabelAlignment() {
        return mVerticalLabelAlignment;
    }

    public void setVerticalLabelAlignment(ChartLabelAlignment alignment) {
        if (mVerticalLabelAlignment != alignment) {
            mVerticalLabelAlignment = alignment;
            onValueChanged("ChartStripLineLabelStyle.verticalLabelAlignment", false);
        }
    }

    public float getAngle() {
        return mAngle;
    }

    public void setAngle(float angle) {
        if (mAngle != angle) {
            mAngle = angle;
            onValueChanged("ChartStripLineLabelStyle.angle", false);
        }
    }
}
