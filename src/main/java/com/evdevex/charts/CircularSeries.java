package com.evdevex.charts;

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

    @Override
    void invalidate() {
        if (mArea != null && mArea.mAvailableSize != null) {
            center = new PointF(mArea.mSeriesClipRect.width() / 2, mArea.mSeriesClipRect.height() / 2);
        }
        super.invalidate();
    }
}
