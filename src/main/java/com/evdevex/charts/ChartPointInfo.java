package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

/**
 * Enables to get the information about the point or trackball views to be displayed on the tracking point.
 */
public class ChartPointInfo implements Comparable<Object> {

    // color of the Trackball label rectangle.
    int mColor = Color.WHITE;

    // alignment of the Trackball label.
    RectAlignment mAlignment = RectAlignment.Top;

    // stores the rectangular segment information.
    RectF mLabelRect;

    // x-coordinates of the Trackball label rectangle.
    float mXPosition;

    // y-coordinates of the Trackball label rectangle.
    float mYPosition;

    // Specifies the style of the Trackball label.
    ChartTrackballLabelStyle mLabelStyle;

    // x-coordinate of the trackball marker.
    float mMarkerXPos;

    // y-coordinate of the trackball marker.
    float mMarkerYPos;

    // indicates the View used to draw the Trackball label.
    View mTrackballView;

    // Holds the data point on which trackball is drawn.
    ChartDataPoint mChartDataPoint;

    // Flag value to show or hide Trackball label.
    boolean mVisible = true;

    // label that represents the trackball label content.
    String mLabel;

    // Index of the data point on which trackball is drawn.
    int mDataPointIndex;

    // Holds the series which is shown in trackball style.
    ChartSeries mSeries;

    /**
     * Specify the instance of Trackball label style.
     */
    public ChartPointInfo() {
        // The default label style is 13-unit text and a 1-unit black stroke, with a 5-unit margin
        // on each side.
        mLabelStyle = new ChartTrackballLabelStyle();
        mLabelStyle.setTextSize(13);
        mLabelStyle.setStrokeColor(Color.BLACK);
        mLabelStyle.setTextColor(Color.WHITE);
        // Set after setTextColor so the white default is not recorded as a text colour chosen by
        // the caller.
        mLabelStyle.isTextColorUpdated = false;
        mLabelStyle.setStrokeWidth(1);
        mLabelStyle.setMarginBottom(5);
        mLabelStyle.setMarginLeft(5);
        mLabelStyle.setMarginRight(5);
        mLabelStyle.setMarginTop(5);
    }

    /**
     * Used to get the label of the Trackball.
     *
     * @return String that specify the label of the Trackball.
     */
    public String getLabel() {
        return mLabel;
    }

    /**
     * Used to get the color of the Trackball label.
     *
     * @return component that specifies the color of the Trackball label.
     */
    public int getColor() {
        return mColor;
    }

    /**
     * Used to get the X-position of the Trackball label.
     *
     * @return float that specify the X-position of the Trackball label.
     */
    public float getXPosition() {
        return mXPosition;
    }

    /**
     * Used to get the Y-position of the Trackball label.
     *
     * @return float that specify the Y-position of the Trackball label.
     */
    public float getYPosition() {
        return mYPosition;
    }

    /**
     * Returns the data point corresponding to the current marker.
     *
     * @return The data point corresponding to the current marker.
     */
    public ChartDataPoint getChartDataPoint() {
        return mChartDataPoint;
    }

    /**
     * Used to get the style of the Trackball label.
     *
     * @return the instance that specifies the style of the Trackball label.
     */
    public ChartLabelStyle getLabelStyle() {
        return mLabelStyle;
    }

    /**
     * Returns the series from which to take the data point.
     *
     * @return Specifies the series from which to take the data point
     */
    public ChartSeries getSeries() {
        return mSeries;
    }

    /**
     * Returns the index of the data point.
     *
     * @return The index of the data point.
     */
    public int getDataPointIndex() {
        return mDataPointIndex;
    }

    /**
     * Returns a value indicating whether the tracker label is visible or not.
     *
     * @return Flag value to show or hide Trackball label.
     */
    public boolean isVisible() {
        return mVisible;
    }

    /**
     * Setting the value of visibility for the tracker label.
     *
     * @param visible the value either true or false
     */
    public void setVisible(boolean visible) {
        // The guard has no side effect; the flag ends up equal to visible either way.
        if (mVisible != visible) {
            mVisible = visible;
        }
    }

    /**
     * Setting the content to be displayed as a label on the tracker.
     *
     * @param label Label content of the tracker.
     */
    public void setLabel(String label) {
        // This compares references, not string contents, so an equal but distinct string is still
        // assigned.
        if (mLabel != label) {
            mLabel = label;
        }
    }

    /**
     * Orders trackball infos by screen position: X when the series is transposed, otherwise Y.
     * mSeries must be non-null, and another must be a ChartPointInfo, or this throws.
     */
    @Override
    public int compareTo(Object another) {
        if (mSeries.isActualTransposed())
            return Float.compare(mXPosition, ((ChartPointInfo) another).mXPosition);
        else
            return Float.compare(mYPosition, ((ChartPointInfo) another).mYPosition);
    }
}
