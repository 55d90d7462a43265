/*
 * Builds and hit-tests a stacked area series. createSegments turns the stacked top and bottom
 * values into StackingAreaSegment objects, and it splits the run of points wherever a y value is
 * NaN so that a gap breaks the filled area. Marker, label and connector placement read topValues,
 * so labels sit on the upper edge of each stacked band. Touch lookup has two forms:
 * getDataPointIndex tests each point's top position, and getTooltipIndex tests each segment's
 * filled path before searching the data source for the nearest point.
 */
package com.evdevex.charts;

import android.content.Context;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a series which stacks the values of each category along a vertical axis.
 */
public class StackingAreaSeries extends StackingSeriesBase {

    public StackingAreaSeries() {
        mPaint.setAntiAlias(true);
    }

    /**
     * topValues and bottomValues hold the stacked upper and lower bound of each point and are read
     * for all mDataCount points.
     */
    @Override
    protected void createSegments() {
        double[] xVal = getXValues();
        createStackingAreaSegment(xVal, topValues, bottomValues);
    }

    /**
     * Walks the points once, collects each run of consecutive non-NaN points into three parallel
     * lists and emits one area segment per run. For y = [1, NaN, 2, 3] it emits a segment for
     * index 0 when the NaN is reached, builds an empty-point segment for index 1, and emits a
     * segment for indices 2 and 3 at the last index.
     */
    private final void createStackingAreaSegment(
            double[] xVal, double[] top, double[] bottom) {
        ArrayList<Double> xSegValues = null;
        ArrayList<Double> topSegValues = null;
        ArrayList<Double> bottomSegValues = null;
        StackingAreaSegment trSegment;
        double[] yVal = getYValues();
        for (int n = 0; n < mDataCount; n++) {
            if (!Double.isNaN(yVal[n])) {
                // Only xSegValues is cleared after a flush, so testing it alone is enough to start
                // all three lists afresh, and the lists stay the same length.
                if (xSegValues == null) {
                    xSegValues = new ArrayList<Double>();
                    topSegValues = new ArrayList<Double>();
                    bottomSegValues = new ArrayList<Double>();
                }
                xSegValues.add(xVal[n]);
                topSegValues.add(top[n]);
                bottomSegValues.add(bottom[n]);
            }

            // A run ends at a NaN or at the final point; the final-point check flushes a trailing
            // run that no NaN closes.
            if (Double.isNaN(yVal[n]) || n == mDataCount - 1) {
                if (xSegValues != null) {
                    trSegment = (StackingAreaSegment)createSegment();
                    trSegment.series = this;
                    trSegment.setData(xSegValues, topSegValues, bottomSegValues);
                    mChartSegments.add(trSegment);
                    xSegValues = null;
                }

                if (Double.isNaN(yVal[n])) {
                    createEmptyPointSegment(xVal[n], top[n], bottom[n]);
                    xSegValues = null;
                }

            }
        }
    }

    private void createEmptyPointSegment(
            double x, double top, double bottom) {
        ArrayList<Double> xSegValues = new ArrayList<Double>();
        ArrayList<Double> topSegValues = new ArrayList<Double>();
        ArrayList<Double> bottomSegValues = new ArrayList<Double>();
        xSegValues.add(x);
        topSegValues.add(top);
        bottomSegValues.add(bottom);
        StackingAreaSegment trSegment = (StackingAreaSegment)createSegment();
        trSegment.series = this;
        trSegment.isEmpty = true;
        trSegment.setData(xSegValues, topSegValues, bottomSegValues);
    }

    @Override
    protected ChartSegment createSegment() {
        return new StackingAreaSegment();
    }

    /**
     * The base call must run first because it sets up mSeriesRenderer. Its view is then switched
     * to a software layer.
     */
    @Override
    public ChartRenderer getRenderer(Context context) {
        super.getRenderer(context);
        mSeriesRenderer.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return mSeriesRenderer;
    }

    @Override
    boolean isIndividualSegment() {
        return false;
    }

    /**
     * Touch coordinates are made relative to the series bounds, and each point's x and stacked top
     * value are mapped to pixels. The first point whose stroke-width box holds the touch wins;
     * otherwise the result is -1.
     */
    @Override
    public int getDataPointIndex(float x, float y) {
        float xPos = x - mArea.getSeriesBounds().left;
        float yPos = y - mArea.getSeriesBounds().top;
        int index = -1;
        for (int n = 0; n < mDataCount; n++) {
            float pointX = getActualXAxis().valueToPoint(getXValues()[n]);
            float pointY = getActualYAxis().valueToPoint(topValues[n]);
            if (ChartSegment.isRectContains(pointX, pointY, xPos, yPos, getStrokeWidth())) {
                index = n;
                break;
            }
        }
        return index;
    }

    @Override
    void drawInnerLabel(int index, DataMarkerLabel label, String labelText, float labelX,
            float labelY, float labelWidth, float labelHeight, double seriesY,
            float cornerValue) {
        ChartDataMarkerHelper.drawAreaInnerPosition(this, index, label, labelText, labelX, labelY,
                labelWidth, labelHeight, seriesY, cornerValue);
    }

    @Override
    void drawOuterLabel(int index, DataMarkerLabel label, String labelText, float labelX,
            float labelY, float labelWidth, float labelHeight, double seriesY,
            float cornerValue) {
        ChartDataMarkerHelper.drawAreaOuterPosition(this, index, label, labelText, labelX, labelY,
                labelWidth, labelHeight, seriesY, cornerValue);
    }

    /**
     * The label is first moved off the point by half its size plus the gap. When upright, a
     * positive value moves it down; when transposed, a positive value moves it left. Negative
     * values reverse the direction.
     */
    @Override
    void drawAutoLabel(int index, DataMarkerLabel label, String labelText, float labelX,
            float labelY, float segWidth, float segHeight, double seriesY,
            float gapValue) {
        if (isActualTransposed()) {
            if (seriesY > 0) {
                labelX = labelX - segWidth / 2 - gapValue;
            } else {
                labelX = labelX + segWidth / 2 + gapValue;
            }
        } else {
            if (seriesY > 0) {
                labelY = labelY + segHeight / 2 + gapValue;
            } else {
                labelY = labelY - segHeight / 2 - gapValue;
            }
        }

        // The label is then kept inside the clip rect horizontally. With segWidth 20 and gapValue
        // 5, labelX 10 gives 10 - 10 - 5 = -5, so labelX becomes 15.
        if ((labelX - segWidth / 2 - gapValue) <= 0) {
            labelX = segWidth / 2 + gapValue;
        } else if ((labelX + segWidth / 2 + gapValue) >= mArea.mSeriesClipRect.width()) {
            labelX = mArea.mSeriesClipRect.width() - segWidth / 2 - gapValue;
        }

        // At the top edge the label is shifted down by half its height plus the gap instead of
        // being set to a fixed value. At the bottom edge it is set so that its lower side plus the
        // gap meets the clip height.
        if ((labelY - segHeight / 2 - gapValue) <= 0) {
            labelY = labelY + segHeight / 2 + gapValue;
        } else if ((labelY + segHeight / 2 + gapValue) >= mArea.mSeriesClipRect.height()) {
            labelY = mArea.mSeriesClipRect.height() - segHeight / 2 - gapValue;
        }
        setDataMarkerLabel(index, label, labelText, labelX, labelY);
    }

    @Override
    float getConnectorLineEndPointX(int seg, float centerX, double seriesY, float angle,
            float connectorHeight) {
        centerX += Math.cos(angle) * connectorHeight;
        return centerX;
    }

    /**
     * Screen y grows downward. An Outer label moves up by sin(angle) times the connector height
     * for a positive value and down for a negative one, and every other position reverses both
     * directions.
     */
    @Override
    float getConnectorLineEndPointY(int seg, float bottom, double seriesY, float angle,
            float connectorHeight) {
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (seriesY < 0) {
                bottom += Math.sin(angle) * connectorHeight;
            } else {
                bottom -= Math.sin(angle) * connectorHeight;
            }
        } else {
            if (seriesY < 0) {
                bottom -= Math.sin(angle) * connectorHeight;
            } else {
                bottom += Math.sin(angle) * connectorHeight;
            }
        }
        return bottom;
    }

    /**
     * Labels are anchored at the stacked top rather than at the point's own y value.
     */
    @Override
    double getDataMarkerLabelPosition(int position) {
        return topValues[position];
    }

    /**
     * The path hit-test uses coordinates made relative to both the series bounds and the padding,
     * while the nearest-point search subtracts only the padding. The first nearest point is then
     * found in the data source with indexOf, and the result is -1 when no segment's path holds the
     * touch.
     */
    @Override
    int getTooltipIndex(float x, float y) {
        int index = -1;
        for (ChartSegment segment : getChartSegments()) {
            if (((AreaSegment) segment)
                    .isPathSelected(x - (mArea.getSeriesBounds().left + mArea.getPaddingLeft()), y
                                    - (mArea.getPaddingTop() + mArea.getSeriesBounds().top))) {
                List<ChartDataPoint> dataPoint = findNearestChartPoints(x - mArea.getPaddingLeft(),
                        y
                                - mArea.getPaddingTop());
                index = ((List<ChartDataPoint>) getDataSource()).indexOf(dataPoint.get(0));
                break;
            }
        }
        return index;
    }
}
