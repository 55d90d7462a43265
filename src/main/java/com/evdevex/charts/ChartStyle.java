package com.evdevex.charts;

/**
 * The base of the chart's styles: it tells its listener when a property changes.
 */
public class ChartStyle {

    /**
     * Listens to the property changes of a style.
     */
    public interface OnValueChangedListener {
        /**
         * @param propertyName The name of the changed property.
         * @param needLayout True when the change needs a new layout, false when a repaint is enough.
         */
        void onValueChanged(String propertyName, boolean needLayout);
    }

    OnValueChangedListener valueChangedListener;

    void onValueChanged(String propertyName, boolean needLayout) {
        if (valueChangedListener != null) {
            valueChangedListener.onValueChanged(propertyName, needLayout);
        }
    }
}
