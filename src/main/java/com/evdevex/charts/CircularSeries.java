package com.evdevex.charts;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;

/**
 * The base of the series drawn around a centre, as pie and doughnut slices: the angles the slices
 * sweep, the share of the area the circle takes, and how far an exploded slice moves out.
 */
public abstract class CircularSeries extends AccumulationSeries {

    float mStartAngle = 0;

    float mEndAngle = 360;

    /**
     * The diameter as a share of the smaller side of the series area.
     */
    float mCircularCoefficient = 0.8f;

    float mExplodeRadius = 30;

    CircularSeriesDataMarkerPosition mDataMarkerPosition = CircularSeriesDataMarkerPosition.Inside;

    /**
     * Centre of the circle in the series area, set at each layout.
     */
    PointF center = new PointF();

    /**
     * Radius of the circle, or where the data marker labels go; set by the segments' layout.
     */
    float radius;

    public float getStartAngle() {
        return mStartAngle;
    }

    public void setStartAngle(float startAngle) {
        if (mStartAngle != startAngle) {
            mStartAngle = startAngle;
            mSegmentsCreated = false;
            updateArea();
        }
    }

    public float getEndAngle() {
        return mEndAngle;
    }

    public void setEndAngle(float endAngle) {
        if (mEndAngle != endAngle) {
            mEndAngle = endAngle;
            mSegmentsCreated = false;
            updateArea();
        }
    }

    public float getCircularCoefficient() {
        return mCircularCoefficient;
    }

    public void setCircularCoefficient(float circularCoefficient) {
        if (mCircularCoefficient != circularCoefficient) {
            mCircularCoefficient = circularCoefficient;
            updateArea();
        }
    }

    public float getExplodeRadius() {
        return mExplodeRadius;
    }

    public void setExplodeRadius(float explodeRadius) {
        if (mExplodeRadius != explodeRadius) {
            mExplodeRadius = explodeRadius;
            updateArea();
        }
    }

    public CircularSeriesDataMarkerPosition getDataMarkerPosition() {
        return mDataMarkerPosition;
    }

    public void setDataMarkerPosition(CircularSeriesDataMarkerPosition position) {
        if (mDataMarkerPosition != position) {
            mDataMarkerPosition = position;
            updateArea();
        }
    }

    /**
     * Moves the bounds of a slice out from the centre by the explode radius, along its mid angle
     * in radians.
     */
    void explodeBounds(RectF bounds, float angle) {
        bounds.offset((float) Math.cos(angle) * mExplodeRadius, (float) Math.sin(angle) * mExplodeRadius);
    }

    /**
     * @return The mid angle of a slice, in radians.
     */
    protected abstract float getAngle(int index);

    protected abstract float getMarkerXPos(int index, double xValue);

    protected abstract float getMarkerYPos(int index, double yValue);

    /**
     * Puts each slice's marker and label at its label point, inside the slice or on its edge.
     * With a connector height, a line runs out from there along the slice's mid angle and the
     * label sits at its end.
     */
    @Override
    void drawMarkerAndLabel() {
        dataMarkerLabels.clear();
        double[] yValues = mChartDataManager.yValues;
        float length = dataMarker.connectorLineStyle.connectorHeight;
        for (int i = 0; i < mChartSegments.size(); i++) {
            if (Double.isNaN(yValues[i])) {
                continue;
            }
            DataMarkerLabel label = new DataMarkerLabel();
            float x = getMarkerXPos(i, i);
            float y = getMarkerYPos(i, yValues[i]);
            if (dataMarker.showMarker) {
                setDataMarker(i, label, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, x, y);
            }
            if (length > 0) {
                Path connector = new Path();
                connector.moveTo(x, y);
                float angle = getAngle(i);
                x += (float) Math.cos(angle) * length;
                y += (float) Math.sin(angle) * length;
                connector.lineTo(x, y);
                label.connectorlinePath = connector;
                label.mConnectorLinePaint = dataMarker.connectorLineStyle.getPaint();
            }
            if (dataMarker.showLabel) {
                setDataMarkerLabel(i, label, getMarkerLabelContent(i, label), x, y);
            }
            dataMarkerLabels.add(label);
        }
    }

    @Override
    void invalidate() {
        if (mArea != null && mArea.mAvailableSize != null) {
            center = new PointF(mArea.mSeriesClipRect.width() / 2, mArea.mSeriesClipRect.height() / 2);
        }
        super.invalidate();
    }
}
