package com.evdevex.charts;

import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * This class holds the data point information for {@link DataMarker}.
 */
public class DataMarkerLabel
{
    /**
     * Holds the Actual Index of this marker.
     */
    int mIndex;
    /**
     * Holds the Label of this marker.
     */
    String mLabel;

    /**
     * Holds the X location of this marker.
     */
    float mXLblPos;

    /**
     * Holds the Y location of this marker.
     */
    float mYLblPos;

    /**
     * Paint used by the renderer to stroke connectorlinePath.
     */
    Paint mConnectorLinePaint;

    Paint mMarStrokePaint;

    Paint mMarkerFillPaint;

    /**
     * Marker position, kept apart from the label position so marker and label can be placed
     * independently.
     */
    float mXMarPos;

    float mYMarPos;

    /**
     * May be null; for circular series the renderer skips the connector when it is, unless
     * connectorHeight is positive.
     */
    Path connectorlinePath;

    /**
     * When non-null the renderer does not draw the text label, so a custom view replaces it.
     */
    View mView;

    public DataMarkerLabel(){

    }

    public DataMarkerLabel(int index,String label){
        mIndex=index;
        mLabel=label;
    }

    /**
     * Gets index of this marker.
     *
     * @return The index.
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * Gets the label of the marker for the respective data point where marker is located.
     *
     * @return The marker label.
     */
    public String getLabel() {
        return mLabel;
    }

    /**
     * Sets the label for the marker.
     *
     * @param label A string value that represents label.
     */
    public void setLabel(String label) {
        // Reference comparison, not equals(); an equal but distinct string is still assigned,
        // which has the same result.
        if (this.mLabel != label)
        {
            this.mLabel=label;
        }
    }

    /**
     * An X-coordinate position of the label for the respective data point where the marker is located.
     *
     * @return The label position for X-coordinate.
     */
    public float getXPos() {
        return mXLblPos;
    }

    /**
     * An X-coordinate position of the label to set for the respective data point where the marker is located.
     *
     * @param xPos A float value that represents the x position.
     */
    public void setXPos(float xPos) {
        this.mXLblPos=xPos;
    }


    /**
     * An Y-coordinate position of the label for the respective data point where the marker is located.
     *
     * @return The label position for Y-coordinate.
     */
    public float getYPos() {
        return mYLblPos;
    }


    /**
     * An Y-coordinate position of the label to set for the respective data point where the marker is located.
     *
     * @param yPos A float value that represents the y position.
     */
    public void setYPos(float yPos) {
        this.mYLblPos=yPos;
    }

    /**
     * Returns the view of the label for the respective data point where marker is located.
     *
     * @return The label view.
     */
    public View getView() {
        return this.mView;
    }

    /**
     * Sets the view of the label for the respective data point where marker is located.
     *
     * @param view A view that represents the customized label view.
     */
    public void setView(View view) {
        this.mView=view;
    }


}
