/*
 * Models one ring-shaped slice of a doughnut chart. setData stores the slice's start angle and its
 * sweep, held in mEndAngle. updatePosition sizes the outer square from the plot area and the hole
 * from the doughnut coefficient, and onDraw rebuilds the ring path at the current animation value.
 * It also writes the label and tooltip anchors and series.radius, a value shared by the whole
 * series, while hitTest maps a touch to this segment's index.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;

import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;

public class DoughnutSegment extends PieSegment
{
    @Override
    protected int hitTest(float x, float y) {
        // The test uses mRadius, the outer radius set in updatePosition, so it only answers
        // correctly after a layout or draw.
        return (isPointInSegment(mRadius, x, y)) ?
                (series.getChartSegments().indexOf(this)) : (-1);
    }

    float innerRadius;
    
    Path segmentPath;

    public DoughnutSegment()
    {
        segmentPath = new Path();
        mActualBounds = new RectF(0, 0, 0, 0);
        mCurrentBounds = new RectF(mActualBounds);
    }

    @Override
    public void setData(float startAngle, float endAngle, float yValue) {
        this.mStartAngle = startAngle;
        this.mEndAngle = endAngle;
        // The sum equals mEndAngle when the start angle is 0, and then the sweep is cut by 0.0001;
        // for example, 360 becomes 359.9999.
        if (this.mStartAngle + this.mEndAngle == this.mEndAngle)
        {
            this.mEndAngle = (float) (this.mEndAngle - 0.0001);
        }
        this.yValue = yValue;
    }    

    @Override
    public void onLayout()
    {
        super.onLayout();
        if (!Double.isNaN(this.yValue)) {
            updatePosition();
        }
    }

    void updatePosition() {
        // This value is the diameter. An area of 400 by 300 with a coefficient of 0.8 gives 240,
        // so mRadius is 120, and around a center of (200, 150) the bounds run from (80, 30) to
        // (320, 270).
        float radius = Math.min(series.mArea.mAvailableSize.mWidth, series.mArea.mAvailableSize.mHeight) * series.mCircularCoefficient;
        mRadius = radius / 2;
        mActualBounds.set((series.center.x * 2 - radius) / 2, (series.center.y * 2 - radius) / 2, ((series.center.x * 2 - radius) / 2) + radius, ((series.center.y * 2 - radius) / 2) + radius);

        mCurrentBounds.set(mActualBounds.left, mActualBounds.top, mActualBounds.right, mActualBounds.bottom);

        centerX = mCurrentBounds.centerX();
        centerY = mCurrentBounds.centerY();

        if ((this.series.mExplodeIndex == this.series.mChartSegments.indexOf(this)) || this.series.mExplodeAll)
        {
            float startAngle = this.series.mStartAngle + (this.mStartAngle - this.series.mStartAngle) * this.mAnimationValue;
            float sweepAngle = this.mEndAngle * this.mAnimationValue;
            // mid angle of the animated segment, in radians
            float explodeAngle = (startAngle * 2 * 0.017453292f + sweepAngle * 0.017453292f) / 2;
            // mCurrentBounds is rebuilt from mActualBounds after explodeBounds has been given it,
            // so any change that call makes to the outer square carries over.
            this.series.explodeBounds(mActualBounds, explodeAngle);
            mCurrentBounds = new RectF(mActualBounds);
        }

        innerRadius = (float)(((DoughnutSeries)series).mDoughnutCoefficient * (Math.min(mActualBounds.width(), mActualBounds.height()) / 2));
        // From here on, mCurrentBounds is the square of the hole, not the outer square; its center
        // is the ring center that updateSegmentPath and isPointInSegment use.
        mCurrentBounds.set(mCurrentBounds.centerX() - innerRadius, mCurrentBounds.centerY() - innerRadius, mCurrentBounds.centerX() + innerRadius, mCurrentBounds.centerY() + innerRadius);

        centerAngle = (this.mStartAngle + (this.mEndAngle) / 2.0f) * 0.017453292f;
        series.radius = radius/2;

        float tooltipRadius = (this.series.mChartSegments.indexOf(this) == series.getExplodeIndex() || this.series.mExplodeAll)
                ? (this.series.radius + this.series.mExplodeRadius)
                : (this.series.radius);

        this.tooltipX = centerX + (float) Math.cos(centerAngle) * tooltipRadius + ((CircularSeries)series).mArea.getSeriesBounds().left;
        this.tooltipY = centerY + (float) Math.sin(centerAngle) * tooltipRadius + ((CircularSeries)series).mArea.getSeriesBounds().top;

        if (series.mDataMarkerPosition == CircularSeriesDataMarkerPosition.Inside) {
            // This puts inside labels halfway across the ring: an outer radius of 120 with a hole
            // of 60 gives 60 + 30 = 90.
            series.radius = radius / 4 + innerRadius / 2;
        }

        float labelRadius = (this.series.mChartSegments.indexOf(this) == series.getExplodeIndex() || this.series.mExplodeAll)
                ? (this.series.radius + this.series.mExplodeRadius)
                : (this.series.radius);

        this.labelX = centerX + (float) Math.cos(centerAngle) * labelRadius;
        this.labelY = centerY + (float) Math.sin(centerAngle) * labelRadius;
    }

    void updateSegmentPath()
    {
        segmentPath.reset();
        float angle = this.series.mStartAngle + (this.mStartAngle - this.series.mStartAngle) * this.mAnimationValue;
        float sweepAngle = this.mEndAngle * this.mAnimationValue;
        this.updatePosition();

        // calculate the start point of the inner circle
        segmentPath.moveTo((float)(mCurrentBounds.centerX() + innerRadius * Math.cos(angle * (Math.PI / 180))), (float)(mCurrentBounds.centerY() + innerRadius * Math.sin(angle * (Math.PI / 180))));
        // The outer arc starts a new contour. The next arcTo then joins its end to the inner
        // circle and runs back along the hole, and close() in onDraw joins the path back to the
        // start of the outer arc.
        segmentPath.arcTo(mActualBounds, angle, sweepAngle,true);
        segmentPath.arcTo(mCurrentBounds, angle + sweepAngle, -sweepAngle, false);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (!Double.isNaN(this.yValue)) {
            updateSegmentPath();
            segmentPath.close();
            canvas.drawPath(segmentPath, getFillPaint());
            if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT)
                canvas.drawPath(segmentPath, getStrokePaint());
        }
    }

    boolean isPointInSegment(double radius, double x, double y) {
        double xc = x - mCurrentBounds.centerX();
        double yc = y - mCurrentBounds.centerY();

        double degrees = Math.toDegrees(Math.atan2(yc, xc));
        // atan2 returns -180 to 180 degrees, which is turned into 0 to 360; because canvas y grows
        // downward, angles grow clockwise.
        if (degrees < 0) degrees = 360 + degrees;
        double distance2 = ((xc * xc) + (yc * yc));

        double endDegree = Math.abs(this.mStartAngle) + Math.abs(this.mEndAngle);
        if (((CircularSeries) this.series).mStartAngle < ((CircularSeries) this.series).mEndAngle) {
            // When a slice runs past 360, angles before the series start are raised by 360 so they
            // can be compared with the end. With a start of 300 and a sweep of 100, endDegree is
            // 400, and a point at 30 degrees is tested as 390.
            if (((CircularSeries) this.series).mStartAngle > 0 && endDegree > 360) {
                if (degrees < ((CircularSeries) this.series).mStartAngle) {
                    degrees = 360 + degrees;
                }
            }
        } else if ((this.mEndAngle > 0) && (endDegree < 360)) {
            if (degrees > this.mStartAngle) {
                degrees = 360 + degrees;
            }
        }

        // The point must lie between the hole radius and the given outer radius, with both
        // compared squared.
        if ((distance2 >= (double) innerRadius * innerRadius) && (distance2 <= radius * radius)) {
            if (((CircularSeries) series).mStartAngle > ((CircularSeries) series).mEndAngle) {
                if ((this.mStartAngle > degrees) && (degrees > endDegree))
                    return true;
            } else if ((Math.abs(this.mStartAngle) < degrees) && (degrees < endDegree))
                return true;
        }
        return false;
    }
}
