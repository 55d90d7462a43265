/*
 * Plots an area series by splitting its data at NaN y values into runs, each drawn by its own
 * AreaSegment between the line through the points and the zero baseline. createSegments passes the
 * x and y arrays to createAreaSegment, whose segments widen the series axis ranges as they get
 * their data; updateRange then stretches the y range down to zero. getDataPointIndex checks each
 * point's pixel position, while getTooltipIndex tests the filled paths and then picks the nearest
 * data point. The remaining overrides place data marker labels and their connector lines.
 */
package com.evdevex.charts;

import android.content.Context;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Plots the area chart or series
 */
public class AreaSeries extends XyDataSeries {

    /**
     * Creates and gives the access to the AreaSeries instance
     */
    public AreaSeries() {
        mPaint.setAntiAlias(true);
    }

    /**
     * Sets the Stroke color of the series
     * @param color is the stroke color
     */
    public void setStrokeColor(int color) {
        if (this.strokeColor != color) {
            this.strokeColor = color;
            onColorChanged();
        }
    }

    /**
     * Returns the stroke color of the series
     *
     * @return stroke color
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    @Override
    void updateRange() {
        super.updateRange();
        if (mYRange != null) {
            // The area is filled down to zero, so an all-positive range gains 0 as its start. For
            // example, 5 to 20 becomes 0 to 20, while a range starting at -3 is kept.
            double start = mYRange.mStart > 0 ? 0 : mYRange.mStart;
            mYRange = new DoubleRange(start, mYRange.mEnd);
        }
    }

    @Override
    protected void createSegments() {
        double[] xValues = getXValues();
        double[] yValues = getYValues();
        createAreaSegment(xValues, yValues);
    }

    private void createAreaSegment(double[] xValues, double[] yValues) {
        ArrayList<Double> xPoints = null, yPoints = null;
        // Builds one segment per run of non-NaN y values. For y = 1, 2, NaN, 4, the run 1, 2 is
        // closed when the NaN is reached, an empty point is made for the NaN, and the run 4 is
        // closed at the last index.
        for (int i = 0; i < mDataCount; i++) {
            if (!Double.isNaN(yValues[i])) {
                if (xPoints == null) {
                    xPoints = new ArrayList<>();
                    yPoints = new ArrayList<>();
                }
                xPoints.add(xValues[i]);
                yPoints.add(yValues[i]);
            }
            // A run ends at a NaN or at the final point. Setting xPoints to null makes the next
            // real value start fresh lists.
            if (Double.isNaN(yValues[i]) || i == mDataCount - 1) {
                if (xPoints != null) {
                    AreaSegment segment = (AreaSegment) createSegment();
                    segment.series = this;
                    segment.setData(xPoints, yPoints);
                    mChartSegments.add(segment);
                    xPoints = null;
                }
                if (Double.isNaN(yValues[i])) {
                    createEmptyPointSegment(xValues[i], yValues[i]);
                    xPoints = null;
                }
            }
        }
    }

    private void createEmptyPointSegment(double xValue, double yValue) {
        ArrayList<Double> xPoints = new ArrayList<>();
        ArrayList<Double> yPoints = new ArrayList<>();

        xPoints.add(xValue);
        yPoints.add(yValue);

        // The one-point segment is flagged empty and is not added to mChartSegments. Its setData
        // call still folds its values into the series ranges.
        AreaSegment segment = (AreaSegment) createSegment();
        segment.series = this;
        segment.isEmpty = true;
        segment.setData(xPoints, yPoints);
    }

    @Override
    protected ChartSegment createSegment() {
        return new AreaSegment();
    }

    @Override
    public ChartRenderer getRenderer(Context context) {
        super.getRenderer(context);
        // Returns the renderer left in mSeriesRenderer by super.getRenderer, after switching its
        // view to a software layer.
        mSeriesRenderer.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return mSeriesRenderer;
    }

    @Override
    boolean isIndividualSegment() {
        // Segments here hold whole runs of points, not one point each.
        return false;
    }

    @Override
    public int getDataPointIndex(float clickedX, float clickedY) {
        // Touch coordinates are made relative to the series bounds. The first point whose pixel
        // position lies in a box sized by the stroke width wins, and -1 means no point was hit.
        float x = clickedX - mArea.getSeriesBounds().left;
        float y = clickedY - mArea.getSeriesBounds().top;
        for (int i = 0; i < mDataCount; i++) {
            float drawPointX = getActualXAxis().valueToPoint(getXValues()[i]);
            float drawPointY = getActualYAxis().valueToPoint(getYValues()[i]);
            if (ChartSegment.isRectContains(drawPointX, drawPointY, x, y, getStrokeWidth())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    void drawInnerLabel(int index, DataMarkerLabel mDataMarkerLabel, String mLabel, float drawX, float drawY,
        float textWidth, float textHeight, double yValue, float horizontalPadding) {
        ChartDataMarkerHelper.drawAreaInnerPosition(this, index, mDataMarkerLabel, mLabel, drawX, drawY,
                textWidth, textHeight, yValue, horizontalPadding);
    }

    @Override
    void drawOuterLabel(int index, DataMarkerLabel mDataMarkerLabel, String mLabel, float drawX, float drawY,
        float textWidth, float textHeight, double yValue, float horizontalPadding) {
        ChartDataMarkerHelper.drawAreaOuterPosition(this, index, mDataMarkerLabel, mLabel, drawX, drawY,
                textWidth, textHeight, yValue, horizontalPadding);
    }

    @Override
    void drawAutoLabel(int index, DataMarkerLabel mDataMarkerLabel, String mLabel, float drawX, float drawY,
        float textWidth, float textHeight, double yValue, float horizontalPadding) {
        // The label is pushed off the point. On a transposed chart it goes right for positive
        // values and left otherwise; on a normal chart it goes above for positive values and below
        // otherwise.
        if (isActualTransposed()) {
            if (yValue > 0)
                drawX = drawX + (textWidth / 2) + horizontalPadding;
            else
                drawX = drawX - (textHeight / 2) - horizontalPadding;
        } else {
            if (yValue > 0)
                drawY = drawY - (textHeight / 2) - horizontalPadding;
            else
                drawY = drawY + (textHeight / 2) + horizontalPadding;
        }
        /*
         * If the X value of data markerLabel less than 0, it will set to left of the x-axis otherwise, leave as it is
         * Compare width of label with X data point value Note: This is applicable for horizontal layout only
         * */
        if (drawX - (textWidth / 2) - horizontalPadding <= 0) {
            drawX = (textWidth / 2) + horizontalPadding;
        } /* draw the data markerLabel at the end of the series */
        else if (drawX + (textWidth / 2) + horizontalPadding >= (mArea.mSeriesClipRect.width())) {
            drawX = (mArea.mSeriesClipRect.width() - (textWidth / 2) - horizontalPadding);
        }

        /*
         * If the Y value of data markerLabel less than 0, it will set to top of the y-axis otherwise, leave as it is
         * Compare width of label with Y data point value Note: This is applicable for vertical layout only
         * */
        if (drawY - textHeight - horizontalPadding <= 0) {
            drawY = ((textHeight / 2) + horizontalPadding);
        } /* draw the data markerLabel at the end of the series */
        else if (drawY + (textHeight / 2) + horizontalPadding >= (mArea.mSeriesClipRect.height())) {
            drawY = (mArea.mSeriesClipRect.height() - (textHeight / 2) - horizontalPadding);
        }
        setDataMarkerLabel(index, mDataMarkerLabel, mLabel, drawX, drawY);
    }

    @Override
    float getConnectorLineEndPointX(int i, float drawX, double yValue, float rotationAngle, float connectorMargin) {
        // The angle is in radians; at PI / 2 the cosine is 0, so the end point stays at drawX.
        return (float) (drawX + Math.cos(rotationAngle) * connectorMargin);
    }

    @Override
    float getConnectorLineEndPointY(int i, float drawY, double yValue, float rotationAngle, float connectorMargin) {
        // For inner labels the connector ends lower on screen for positive values and higher
        // otherwise; outer labels reverse both directions.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            return yValue > 0 ? (float) (drawY + Math.sin(rotationAngle) * connectorMargin) :
                    (float) (drawY - Math.sin(rotationAngle) * connectorMargin);
        } else {
            return yValue > 0 ? (float) (drawY - Math.sin(rotationAngle) * connectorMargin) :
                    (float) (drawY + Math.sin(rotationAngle) * connectorMargin);
        }
    }

    @Override
    int getTooltipIndex(float x, float y) {
        int dataPointIndex = -1;
        // The touch point is shifted by the series bounds and padding to match path coordinates.
        // The first segment whose fill contains it decides: the nearest data point found there is
        // mapped back to its index in the data source. The result is -1 when no segment is hit.
        for(ChartSegment segment: getChartSegments()) {
            boolean isSelected = ((AreaSegment)segment).isPathSelected(x - (mArea.getSeriesBounds().left + mArea.getPaddingLeft()),
                    y - (mArea.getPaddingTop() + mArea.getSeriesBounds().top));
            if (isSelected) {
                List<ChartDataPoint> nearestXPoint = findNearestChartPoints(x - mArea.getPaddingLeft(),
                        y - mArea.getPaddingTop());
                dataPointIndex = ((List<ChartDataPoint>)getDataSource()).indexOf(nearestXPoint.get(0));
                break;
            }
        }
        return dataPointIndex;
    }
}
