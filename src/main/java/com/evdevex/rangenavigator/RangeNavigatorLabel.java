package com.evdevex.rangenavigator;

/**
 * Contains the position and label value for rendering the labels in the chart.
 */
public class RangeNavigatorLabel {
    /**
     * Defaults to true. Only setIsVisible changes it.
     */
    boolean isVisible = true;

    /**
     * Gets the label position of the label.
     */
    private double labelPosition;

    /**
     * Gets the grid line position of the label.
     */
    private double gridLinePosition;
    private Object labelContent;

    /**
     * Gets or sets a value indicating whether the label position is visible or not.
     *
     * @return True if the label position is visible, else false.
     */
    public boolean isVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean value) {
        isVisible = value;
    }

    /**
     * Both positions are x coordinates in the same space GridLinesRenderer draws in.
     */
    public RangeNavigatorLabel(double labelPosition, double gridLinePosition, Object labelContent) {
        this.labelPosition = labelPosition;
        this.gridLinePosition = gridLinePosition;
        this.labelContent = labelContent;
    }

    /**
     * This leaves both positions at 0, so GridLinesRenderer draws no grid line for such a label.
     */
    RangeNavigatorLabel(Object labelContent) {
        this.labelContent = labelContent;
    }

    /**
     * Gets the label content of the label.
     */
    public Object getLabelContent() {
        return labelContent;
    }

    public void setLabelContent(Object value) {
        labelContent = value;
    }

    /**
     * Gets the label position of the label.
     */
    double getLabelPosition() {
        return labelPosition;
    }

    /**
     * Gets the gridLine position of the label.
     */
    double getGridLinePosition() {
        return gridLinePosition;
    }
}
