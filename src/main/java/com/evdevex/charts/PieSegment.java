/*
 * Represents one pie slice. It holds a start angle, an angular extent and a value, all set through
 * setData. onLayout works out the square bounds from the series area and explodes the slice when
 * asked. It also computes the slice's mid-angle, the tooltip anchor and the data-marker anchor.
 * onDraw grows the wedge from the center using mAnimationValue, and hitTest checks both distance
 * and angle. onLayout has to run before onDraw and hitTest, because mCurrentBounds is created
 * there.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;

public class PieSegment extends ChartSegment
{
	public float getStartAngle() {
		return mStartAngle;
	}

	public float getEndAngle() {
		return mEndAngle;
	}
	
	public float getYValue() {
		return yValue;
	}
	
	public float getRadius() {
		return mRadius;
	}

	/**
	 * mActualBounds is the full-size square, moved if the slice is exploded. onDraw overwrites
	 * mCurrentBounds with the animated rectangle, and the hit test measures from its center.
	 */
	RectF mActualBounds, mCurrentBounds;
	
	PieSeries series;
	
	float	mStartAngle;
	
	float	mEndAngle;
	
	float yValue;
	
	float	mActualStartAngle;
	
	float	mActualEndAngle;
	
	float	mRadius;

	float centerAngle, centerX, centerY, labelX, labelY, tooltipX, tooltipY;
	
	/**
	 * PieSeries.createSegments passes the sweep angle as end. As a result, mEndAngle holds the
	 * extent of the slice, not its absolute end angle.
	 */
	public void setData(float start, float end, float h) {
		mStartAngle = start;
		mEndAngle = end;
		yValue = h;
	}
	@Override
	public void onLayout()
	{
		int explodeIndex = series.mExplodeIndex;
		int segmentIndex = series.mChartSegments.indexOf(this);
		boolean explodeAll = series.mExplodeAll;
		
		// The diameter is the smaller side of the area times mCircularCoefficient. For example, a
		// 400x300 area with coefficient 0.8 gives a size of 240 and a radius of 120.
		float size = Math.min(series.mArea.mAvailableSize.mWidth, series.mArea.mAvailableSize.mHeight) * series.mCircularCoefficient;
		
		mRadius = size / 2.0f;
		
		// This is center minus half the size, so the square is centered on the series center.
		float left = (series.center.x * 2.0f - size) / 2.0f;
		
		float top = (series.center.y * 2.0f - size) / 2.0f;
		
		mActualBounds = new RectF(left, top, left + size, top + size);

		centerX = series.center.x;
        centerY = series.center.y;

		mCurrentBounds = new RectF(mActualBounds);
		// The centers are taken before any explode offset, so the tooltip and label positions are
		// measured from the unexploded center.
		centerX = mCurrentBounds.centerX();
        centerY = mCurrentBounds.centerY();
		
		if(explodeIndex == segmentIndex 
				|| explodeAll)
		{
			// The angle passed in is start + sweep/2, converted to radians. This is the slice's
			// mid-angle, which sets the direction of the explode offset.
			series.explodeBounds(mActualBounds, (mStartAngle * 2.0f * 0.017453292f + mEndAngle * 0.017453292f) / 2.0f);
			mCurrentBounds = new RectF(mActualBounds);
		}
		
		// Mid-angle in radians. For example, start 90 and sweep 60 give 120 degrees.
		centerAngle = (mStartAngle + (mEndAngle / 2.0F)) * ((float)Math.PI / 180);
		
		// series.radius is shared and is overwritten by every segment's layout. The marker branch
		// below can reassign it.
		series.radius = size / 2.0f;
		float diff = 0.0f;
		if (segmentIndex == series.getExplodeIndex() || explodeAll) {
		    diff = series.mExplodeRadius;
        }
        diff = series.radius + diff;
		
        RectF seriesBounds = series.mArea.getSeriesBounds();
		// Only the tooltip position adds the series-bounds offset. The label position below stays
		// relative to the series area.
		tooltipX = (centerX + (float)Math.cos(centerAngle) * diff) + seriesBounds.left;
		tooltipY = (centerY + (float)Math.sin(centerAngle) * diff) + seriesBounds.top;

		if(series.mDataMarkerPosition == CircularSeriesDataMarkerPosition.Inside)
            series.radius = size / 4.0f;

        diff = 0.0f;
        if (segmentIndex == series.getExplodeIndex() || explodeAll) {
            diff = series.mExplodeRadius;
        }
        diff = series.radius + diff;
		
		labelX = centerX + (float)Math.cos(centerAngle) * diff;
		labelY = centerY + (float)Math.sin(centerAngle) * diff;
	}

	@Override
	public void onDraw(Canvas canvas) 
	{	
		// A segment that has not been laid out, or has a NaN value, is skipped.
		if (mCurrentBounds == null || Double.isNaN(yValue))
			return;

		// The wedge grows from the center: at animation value 0.5, a 240-wide square becomes 120
		// wide, centered in the same place.
		float width = mActualBounds.width() * mAnimationValue;
		float height = mActualBounds.height() * mAnimationValue;	
	
		float left = mActualBounds.left + (mActualBounds.width() - width) / 2;
		float top = mActualBounds.top + (mActualBounds.height() - height) / 2; 
		
		RectF bounds = mCurrentBounds;
		
		bounds.set(left, top, left + width, top + height); 
		
		// The start angle moves from the series start toward the slice start, while the sweep
		// grows from 0 to the full extent.
		float startAngle = series.mStartAngle + (mStartAngle - series.mStartAngle) * mAnimationValue;
		float endAngle = mEndAngle * mAnimationValue;
		
		canvas.drawArc(bounds, startAngle, endAngle, true, getFillPaint());
		if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT)
			canvas.drawArc(bounds, startAngle, endAngle, true, getStrokePaint());
	}
	@Override
	protected int hitTest(float x, float y) 
	{		
		if(isPointInPieSegment(mRadius, x , y))
			return series.getChartSegments().indexOf(this);
		
		return -1;
	}
	
	/**
	 * Hit testing works in the clockwise degrees that getAngle returns, which match the Canvas
	 * drawArc angles. The boundary angles are excluded.
	 */
	boolean isPointInPieSegment(double radius, double pX, double pY)
	{
		double diffX = pX - mCurrentBounds.centerX();
		double diffY = pY - mCurrentBounds.centerY();
		
		double pointLength = Math.sqrt((diffX * diffX) + (diffY * diffY));
		
		double angle = getAngle((float)pX, (float)pY);
		// start + sweep is the slice's end angle, below the start for a negative sweep.
		double endAnglePlusStart = mStartAngle + mEndAngle;
		if (series.mStartAngle < series.mEndAngle) {
            // Handles wrap-around. For example, a series starting at 90 with a slice spanning 350
            // to 390 puts a touch at 10 degrees at 370, which is inside that range.
            if (series.mStartAngle > 0 && endAnglePlusStart > 360 && angle < series.mStartAngle) {
                angle += 360.0d;
            }
        } else {
            if (mEndAngle > 0 && endAnglePlusStart < 360 && angle > mStartAngle) {
                angle += 360.0d;
            }
        }

		
		if(pointLength <= radius)
		{
            if (series.mStartAngle > series.mEndAngle) {
                if (mStartAngle > angle && angle > endAnglePlusStart) {
                    return true;
                }
            } else {
                if (Math.abs(mStartAngle) < angle && angle < endAnglePlusStart) {
                    return true;
                }
            }
		}
		
		return false;
	}
	
	 double getAngle(float x, float y) 
	 {
		 double diffX = x - mCurrentBounds.centerX();
		 // Y is flipped so that atan2 measures counterclockwise from +x. The branch below then
		 // turns this into clockwise degrees. A point directly below the center gives 90, and a
		 // point directly to the right gives 360, not 0.
		 double diffY = -(y - mCurrentBounds.centerY());
		 
		 double inRads = Math.atan2(diffY, diffX);
		 
		 if(inRads<0)
			 inRads = Math.abs(inRads);
		 else
			 inRads = (2 * Math.PI) - inRads;
		 
		 return Math.toDegrees(inRads);
	 }
}
