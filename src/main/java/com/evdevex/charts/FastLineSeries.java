package com.evdevex.charts;

import android.content.Context;
import android.graphics.PathEffect;
import android.view.View;

/**
 * Represents the XYDataSeries where the series is rendered as a fast line,
 * drawn as a single set of line segments.
 */
public class FastLineSeries extends XyDataSeries {

    /**
     * Renderer view kept so later path-effect changes can switch its layer type.
     */
    View view;

    /**
     * Gets the path effect that can be used to draw the line series.
     * 
     * @return the path effect
     */
    public PathEffect getPathEffect() {
        return mPaint.getPathEffect();
    }

    /**
     * Sets the path effect that can be used to draw the line segment.
     * 
     * @param value
     *            the path effect
     */
    public void setPathEffect(PathEffect value) {
        if (view != null) {
            // A path effect needs a software layer; clearing it gives the default layer back.
            if (value != null) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
        this.mPaint.setPathEffect(value);
    }

    /**
     * Initializes a new instance of the {@link FastLineSeries} class.
     */
    public FastLineSeries() {
        mPaint.setAntiAlias(true);
    }


    @Override
    ChartRenderer getRenderer(Context context) {
        ChartRenderer renderer = super.getRenderer(context);
        // Software layer when an effect is already set, so the effect is drawn in software.
        if (getPathEffect() != null)
            renderer.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view = renderer.getView();
        return renderer;
    }


    /**
     * One segment holds the whole series, in line with isIndividualSegment returning false.
     */
    @Override
    protected void createSegments() {
        FastLineSegment segment = (FastLineSegment) this.createSegment();
        segment.mSeries = this;
        segment.setData(this.getXValues(), this.getYValues());
        this.mChartSegments.add(segment);
    }

    @Override
    protected ChartSegment createSegment() {
        return new FastLineSegment();
    }

    @Override
    boolean isIndividualSegment() {
        return false;
    }

    @Override
    void drawAutoLabel(int index, DataMarkerLabel view, String customLabel, float x, float y, float width, float height, double adjustingValue, float distance) {
        ChartDataMarkerHelper.drawLineAutoPosition(this, index, view, customLabel, x, y, width, height, distance, this.mArea.mSeriesClipRect);
    }

    @Override
    void drawInnerLabel(int index, DataMarkerLabel view, String customLabel, float x, float y, float width, float height, double adjustingValue, float distance) {
        ChartDataMarkerHelper.drawLineInnerPosition(this, index, view, customLabel, x, y, width, height, distance);
    }

    @Override
    void drawOuterLabel(int index, DataMarkerLabel view, String customLabel, float x, float y, float width, float height, double adjustingValue, float distance) {
        ChartDataMarkerHelper.drawLineOuterPosition(this, index, view, customLabel, x, y, width, height, distance);
    }
}
