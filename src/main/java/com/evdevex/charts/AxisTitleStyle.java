package com.evdevex.charts;

/**
 * The title of an axis: its text, and the text style and margins it is drawn with beside the
 * axis labels.
 */
public class AxisTitleStyle extends ChartLabelStyle {

    ChartAxis axis;

    private String mText = "";

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        if (!mText.equals(text)) {
            mText = text == null ? "" : text;
            onValueChanged("AxisTitleStyle.text", true);
        }
    }
}
