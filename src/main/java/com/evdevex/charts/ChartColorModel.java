/*
 * Holds a chart's color settings and turns a point index into an ARGB color. The constructor fills
 * three fixed ten-entry tables, and getColor picks one of them, or the caller's custom list,
 * according to the current palette, wrapping the index with a modulo. The palette and custom-list
 * setters report property names to a single ValueChangedListener. An observable custom list also
 * reports each later edit as "Collection". getContrastColor chooses black or white to contrast
 * with a given fill.
 */
package com.evdevex.charts;

import android.graphics.Color;

import com.evdevex.charts.enums.ChartColorPalette;

import java.util.ArrayList;

public class ChartColorModel {

    /**
     * Caller-supplied colors for the Custom palette; while this is null, getColor returns 0 for
     * Custom.
     */
    private ArrayList<Integer> mCustomColors;
    ValueChangedListener valueChangedListener;
    /**
     * Starts as None, for which getColor returns 0 at every position.
     */
    ChartColorPalette mColorPalette = ChartColorPalette.None;
    /**
     * Each table is allocated with exactly ten entries, which getColor relies on when it reduces
     * the position modulo 10.
     */
    int[] mMetroBrushes;
    int[] mTomatoSpectrum;
    int[] mPineapple;

    public ChartColorModel() {
        updateMetroColors();
        updateTomatoSpectrumColors();
        updatePineAppleColors();
    }

    public ArrayList<Integer> getCustomColors() {
        return mCustomColors;
    }

    public void setCustomColors(ArrayList<Integer> value) {
        // The comparison is by reference, so passing the same list again sends nothing, while a
        // different list with equal contents still counts as a change.
        if (mCustomColors != value) {
            // Only an ObservableArrayList gets the listener that turns each add, remove, clear,
            // addAll or set into a "Collection" notification; a plain ArrayList is stored, but its
            // later edits are not reported.
            if (value instanceof ObservableArrayList) {
                ((ObservableArrayList<Integer>) value).setOnCollectionChangedListener(new ObservableArrayList.OnCollectionChangedListener() {

                    @Override
                    public void onAddIndex(int position, Object element) {
                        if (valueChangedListener != null)
                            valueChangedListener.valueChanged("Collection");
                    }

                    @Override
                    public void onAddObject(Object element) {
                        if (valueChangedListener != null)
                            valueChangedListener.valueChanged("Collection");
                    }

                    @Override
                    public void onRemoveIndex(int position, Object element) {
                        if (valueChangedListener != null)
                            valueChangedListener.valueChanged("Collection");
                    }

                    @Override
                    public void onRemoveObject(Object element) {
                        if (valueChangedListener != null)
                            valueChangedListener.valueChanged("Collection");
                    }

                    @Override
                    public void onClearList() {
                        if (valueChangedListener != null)
                            valueChangedListener.valueChanged("Collection");
                    }

                    @Override
                    public void onAddAll(int index) {
                        if (valueChangedListener != null)
                            valueChangedListener.valueChanged("Collection");
                    }

                    @Override
                    public void onSetObject(int index, Object element) {
                        if (valueChangedListener != null)
                            valueChangedListener.valueChanged("Collection");
                    }
                });

                // Only observable lists trigger this extra "Colors" notification, and it fires
                // before the field is assigned, so a listener reading getCustomColors at this
                // point still sees the previous list.
                if (valueChangedListener != null) {
                    valueChangedListener.valueChanged("Colors");
                }
            }
            // Null is accepted and makes the Custom palette fall back to 0.
            mCustomColors = value;
            if (valueChangedListener != null)
                valueChangedListener.valueChanged("customColors");
        }
    }

    public void setValueChangedListener(ValueChangedListener value) {
        valueChangedListener = value;
    }

    public ValueChangedListener getValueChangedListener() {
        return valueChangedListener;
    }

    public void setColorPalette(ChartColorPalette value) {
        // Reports "colorPalette" only when the value actually changes; the color tables are not
        // touched.
        if (mColorPalette != value) {
            mColorPalette = value;
            if (valueChangedListener != null)
                valueChangedListener.valueChanged("colorPalette");
        }
    }

    public ChartColorPalette getColorPalette() {
        return mColorPalette;
    }

    private void updateMetroColors() {
        // Allocates only on first use, so a repeated call refills the same array instead of
        // replacing it.
        if (mMetroBrushes == null)
            mMetroBrushes = new int[10];
        mMetroBrushes[0] = 0xFFFEBE17;
        mMetroBrushes[1] = 0xFF4F4838;
        mMetroBrushes[2] = 0xFFC15146;
        mMetroBrushes[3] = 0xFF90A74F;
        mMetroBrushes[4] = 0xFFD0B388;
        mMetroBrushes[5] = 0xFF4BA992;
        mMetroBrushes[6] = 0xFF076668;
        mMetroBrushes[7] = 0xFF5E508A;
        mMetroBrushes[8] = 0xFF8E4C8B;
        mMetroBrushes[9] = 0xFF2D9AB5;
    }

    private void updateTomatoSpectrumColors() {
        if (mTomatoSpectrum == null)
            mTomatoSpectrum = new int[10];

        mTomatoSpectrum[0] = 0xFFE6DC96;
        mTomatoSpectrum[1] = 0xFFB4B565;
        mTomatoSpectrum[2] = 0xFF576B52;
        mTomatoSpectrum[3] = 0xFF416675;
        mTomatoSpectrum[4] = 0xFFD96D32;
        mTomatoSpectrum[5] = 0xFFFDA94E;
        mTomatoSpectrum[6] = 0xFFA39F10;
        mTomatoSpectrum[7] = 0xFFF8940B;
        mTomatoSpectrum[8] = 0xFFDBD54B;
        mTomatoSpectrum[9] = 0xFFBD4916;
    }

    private void updatePineAppleColors() {
        if (mPineapple == null)
            mPineapple = new int[10];

        mPineapple[0] = 0xFFC2DFDB;
        mPineapple[1] = 0xFF657281;
        mPineapple[2] = 0xFF473939;
        mPineapple[3] = 0xFF3E563F;
        mPineapple[4] = 0xFF81B564;
        mPineapple[5] = 0xFFDBD7A7;
        mPineapple[6] = 0xFF9F5E44;
        mPineapple[7] = 0xFF294E11;
        mPineapple[8] = 0xFF723B0E;
        mPineapple[9] = 0xFF6E4A42;
    }

    /**
     * Wraps the position into the active table: with a fixed palette, position 13 yields entry 3,
     * and with three custom colors, position 7 yields entry 7 % 3 = 1. Returns 0 for None, for
     * Custom with a null or empty list, and for any other palette value.
     */
    public int getColor(int position) {
        if (mColorPalette == ChartColorPalette.Metro) {
            return mMetroBrushes[position % 10];
        } else if (mColorPalette == ChartColorPalette.TomatoSpectrum) {
            return mTomatoSpectrum[position % 10];
        } else if (mColorPalette == ChartColorPalette.Pineapple) {
            return mPineapple[position % 10];
        } else if (mColorPalette == ChartColorPalette.Custom && mCustomColors != null) {
            int length = mCustomColors.size();
            if (length > 0)
                return mCustomColors.get(position % length);
            else
                return 0;
        }
        return 0;
    }

    /**
     * Picks black or white using a weighted brightness whose channel weights add up to 1. A color
     * of exactly 0 keeps black. Grey with each channel at 200 gives sqrt(40000) = 200, which is
     * below 202, so white is returned; pure white gives 255, so black is returned.
     */
    static int getContrastColor(int color) {
        int contrastColor = Color.BLACK;
        if (color != 0) {
            int[] actualColor = {Color.red(color), Color.green(color), Color.blue(color)};
            int intensity = (int) Math.sqrt(actualColor[0] * actualColor[0] * .241d +
                    actualColor[1] * actualColor[1] * .691d +
                    actualColor[2] * actualColor[2] * .068d);
            if (intensity < 202) {
                contrastColor = Color.WHITE;
            }
        }
        return contrastColor;
    }

    /**
     * Receives the name of the changed property: "colorPalette", "customColors", "Colors" or
     * "Collection".
     */
    public interface ValueChangedListener {
        void valueChanged(String propertyName);
    }
}
