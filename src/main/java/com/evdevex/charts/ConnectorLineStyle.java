package com.evdevex.charts;

/**
 * This class provides options to customize the Connector line of a CircularSeries.
 */
public class ConnectorLineStyle extends ChartLineStyle
{
    /**
     * Connector length in pixels; the renderer draws a connector for any series only when this is
     * greater than zero.
     */
    float connectorHeight;

    /**
     * Default of 90 degrees; isConnectorAngleChanged records whether a caller ever set a different
     * value.
     */
    float connectorRotationAngle = 90.0f;
    boolean isConnectorAngleChanged = false;

    /**
     * Gets the length of the CircularSeries graph connector line.
     * 
     */
    public float getConnectorHeight() {
        return this.connectorHeight;
    }
    
    /**
     * Sets the length of the CircularSeries graph connector line.
     * 
     * @param length
     *            The length of the connector line to set.
     */
    public void setConnectorHeight(float length) {
        // Equal values are ignored so listeners only hear about real changes.
        if (this.connectorHeight != length) {
            this.connectorHeight = length;
            if(this.valueChangedListener != null)
            	 this.valueChangedListener.onValueChanged("ConnectorLineStyle.connectorHeight", true);
        }
    }

    /**
     * Gets the rotation angle of the two piece couplet data marker.
     * 
     * @return The rotation angle of the two piece couplet data marker.
     */
    public float getConnectorRotationAngle() {
        return this.connectorRotationAngle;
    }

    /**
     * Sets the rotation angle of the two piece couplet data marker.
     * 
     * @param angle
     *            The rotation angle of the two piece couplet data marker.
     */
    public void setConnectorRotationAngle(float angle) {
        if (this.connectorRotationAngle != angle) {
            this.connectorRotationAngle = angle;
			// Set before notifying so the listener already sees the flag as true.
			isConnectorAngleChanged = true;
			if (this.valueChangedListener != null)
				this.valueChangedListener.onValueChanged("ConnectorLineStyle.connectorRotationAngle", true);
        }
    }
}
