/*
 * Builds pie slices by dividing the angular range among data points in proportion to their
 * absolute values. Each slice starts where the previous one ends. Marker and tooltip positions are
 * read from the values each PieSegment computes in onLayout, so they are only valid after layout.
 * generateTooltipRect chooses the side of the anchor point from the slice's mid-angle and nudges
 * the label near the boundaries between sides.
 */
package com.evdevex.charts;

import com.evdevex.charts.enums.ChartColorPalette;
import com.evdevex.charts.enums.ChartElementPosition;

public class PieSeries extends CircularSeries 
{
	/**
	 * New series default to anti-aliased drawing and the Metro palette.
	 */
	public PieSeries() {
		mPaint.setAntiAlias(true);
		mColorModel.setColorPalette(ChartColorPalette.Metro);
	}
	
	@Override
	protected void createSegments() 
	{
		int count = mDataCount;
		
		float angle = mStartAngle;
		
		float total = 0.0f;
		
		float delta = mEndAngle - mStartAngle;
		
		// The range is rounded to two decimals before the check, and only a magnitude above 360 is
		// reduced. For example, 0 to 400 becomes 40, while exactly 360 is kept.
		if (Math.abs(Math.round(delta * 100.0d) / 100.0d) > 360.0d)
			delta = delta % 360.0f;
		
		double[] values = getYValues();
		
		// Without values, no segments are created.
		if (values == null)
			return;
			
		for(int i = 0; i < count; i++)
		{
			// NaN points are skipped, and negative values count by their magnitude.
			if (!Double.isNaN(values[i]))
				total += Math.abs(values[i]);
		}

		for(int i = 0; i < count; i++)
		{	
			float currentValue = (float) values[i];
			// Sweep = |value| x range / total, and a NaN value gets zero sweep. For example,
			// values 1 and 3 over 360 degrees give sweeps of 90 and 270.
			float sweepAngle = Math.abs(Double.isNaN(currentValue)?0:currentValue) * (delta / total);
			
			PieSegment segment = (PieSegment) createSegment();	
			segment.series = this;
            segment.setData(angle, sweepAngle, currentValue);
			
            mChartSegments.add(segment);
			
			// With a start of 0, the example slices start at 0 and 90.
			angle += sweepAngle;
		}
	}

	@Override
	protected ChartSegment createSegment() 
	{
		return new PieSegment();
	}

    @Override
    protected float getAngle(int index) {
		PieSegment segment = (PieSegment) mChartSegments.get(index);
		// This is the radian mid-angle computed in PieSegment.onLayout.
		return segment.centerAngle;	    
    }
    
	@Override
	protected float getMarkerXPos(int index, double xValue) 
	{
		PieSegment segment = (PieSegment) mChartSegments.get(index);
		
		// The marker position comes from the segment's layout. The xValue argument is not used.
		return segment.labelX;
	}

	@Override
	protected float getMarkerYPos(int index, double yValue) 
	{
		PieSegment segment = (PieSegment) mChartSegments.get(index);
		
		return segment.labelY;
	}
	
    @Override
	TooltipInfo getTooltipInfo(float pointX, float pointY, ChartTooltipBehavior tooltipBehavior) {
	    TooltipInfo tooltipInfo = super.getTooltipInfo(pointX, pointY, tooltipBehavior);
	    
	    if (tooltipInfo != null) {
	        // After the base class finds the data point, the anchor is moved to the segment's
	        // tooltip point, and the label rectangle is rebuilt around it.
	        tooltipInfo.mXPosition = ((PieSegment) getChartSegments().get(tooltipInfo.mDataPointIndex)).tooltipX;
	        tooltipInfo.mYPosition = ((PieSegment) getChartSegments().get(tooltipInfo.mDataPointIndex)).tooltipY;
	        
	        calculateTooltipRect(tooltipInfo, tooltipBehavior);
	    }

	    return tooltipInfo;
	}
	@Override
	void generateTooltipRect(ChartTooltipBehavior tooltipBehavior, Size labelSize) {
	    float currentAngle;
	    PieSegment segment = (PieSegment) getChartSegments().get(tooltipBehavior.mTooltipInfo.mDataPointIndex);
	    float startAngle = segment.getStartAngle();
	    float endAngle = startAngle + segment.getEndAngle();
	    // Mid-angle in degrees, modulo 360. For example, start 300 with sweep 120 ends at 420, and
	    // the midpoint 360 becomes 0, so the label goes on the right.
	    currentAngle = ((startAngle + endAngle) / 2) % 360;
	    
	    // For mid-angles near 0, which is to the right of the center in clockwise screen angles,
	    // the label is placed to the right. It shifts down for angles just below the horizontal
	    // and up for angles just above.
	    if (currentAngle >= 0 && currentAngle < 55 || currentAngle > 305 && currentAngle <= 360) {
	        float top = tooltipBehavior.mTooltipInfo.mYPosition - (labelSize.mHeight / 2);
	        float bottom = tooltipBehavior.mTooltipInfo.mYPosition + (labelSize.mHeight / 2);
	        if(currentAngle >= 15 && currentAngle < 35) {
	            top += (labelSize.mHeight/2) - 5;
	            bottom += (labelSize.mHeight/2) - 5;
	        }
	        else if (currentAngle >= 35 && currentAngle < 55) {
	            top += (labelSize.mHeight/2) -5;
	            bottom += (labelSize.mHeight/2) -5;
	        }
	        else if(currentAngle >= 325 && currentAngle <= 345) {
	            top -= (labelSize.mHeight/2) - 5;
	            bottom -= (labelSize.mHeight/2) - 5;
	        }
	        else if (currentAngle >= 305 && currentAngle < 325) {
	            top -= (labelSize.mHeight/2);
	            bottom -= (labelSize.mHeight/2);
	        }
	        // The label starts one pointer length to the right of the anchor and is vertically
	        // centered on it, apart from the shifts above.
	        tooltipBehavior.mTooltipInfo.mLabelRect.set(tooltipBehavior.mTooltipInfo.mXPosition + tooltipBehavior.mPointerLength, top, tooltipBehavior.mTooltipInfo.mXPosition + labelSize.mWidth + tooltipBehavior.mPointerLength, bottom);
	        tooltipBehavior.mActualPosition = ChartElementPosition.Right;
	    }
	   else if (currentAngle >= 55 && currentAngle < 135) {
	        float left = 0, right = 0;
	        if(currentAngle >= 55 && currentAngle < 75) {
	            left +=  (labelSize.mWidth/2) -5;
	            right +=  (labelSize.mWidth/2) -5;
	        }
	        else if(currentAngle >= 105 && currentAngle <= 135) {
	            left -=  (labelSize.mWidth/2) - 5;
	            right -=  (labelSize.mWidth/2) - 5;
	        }
	        tooltipBehavior.mTooltipInfo.mLabelRect.set((tooltipBehavior.mTooltipInfo.mXPosition - (labelSize.mWidth / 2)) +  left , tooltipBehavior.mTooltipInfo.mYPosition + tooltipBehavior.mPointerLength, (tooltipBehavior.mTooltipInfo.mXPosition + (labelSize.mWidth / 2)) +  right, tooltipBehavior.mTooltipInfo.mYPosition + labelSize.mHeight + tooltipBehavior.mPointerLength);
	        tooltipBehavior.mActualPosition = ChartElementPosition.Bottom;
	    }

	    else if (currentAngle >= 135 && currentAngle < 235) {
	        // From 135 to 235 the slice points left, so the label's right edge ends one pointer
	        // length left of the anchor.
	        float top = tooltipBehavior.mTooltipInfo.mYPosition - (labelSize.mHeight / 2);
	        float bottom = tooltipBehavior.mTooltipInfo.mYPosition + (labelSize.mHeight / 2);
	        if(currentAngle >= 155 && currentAngle < 165) {
	            top += (labelSize.mHeight/2);
	            bottom += (labelSize.mHeight/2);
	        }
	        else if (currentAngle >= 135 && currentAngle < 155) {
	            top += (labelSize.mHeight/2) + 5;
	            bottom += (labelSize.mHeight/2) + 5;
	        }
	        else if(currentAngle >= 195 && currentAngle <= 215) {
	            top -= (labelSize.mHeight/2) + 5;
	            bottom -= (labelSize.mHeight/2) + 5;
	        }
	        else if (currentAngle >= 215 && currentAngle < 235) {
	            top -= (labelSize.mHeight/2);
	            bottom -= (labelSize.mHeight/2);
	        }
	        tooltipBehavior.mTooltipInfo.mLabelRect.set(tooltipBehavior.mTooltipInfo.mXPosition - tooltipBehavior.mPointerLength - labelSize.mWidth, top, tooltipBehavior.mTooltipInfo.mXPosition - tooltipBehavior.mPointerLength, bottom);
	        tooltipBehavior.mActualPosition = ChartElementPosition.Left;
	    }
	    
	    else {
	        // This covers everything else, including exactly 305, and places the label above the
	        // anchor. It shifts horizontally near 235 to 255 and 285 to 305.
	        float left = 0, right = 0;
	        if(currentAngle >= 235 && currentAngle < 255) {
	            left -=  (labelSize.mWidth/2) - 5;
	            right -=   (labelSize.mWidth/2) - 5;
	        }
	        else if(currentAngle >= 285 && currentAngle <= 305) {
	            left +=  (labelSize.mWidth/2) -5 ;
	            right +=   (labelSize.mWidth/2) -5;
	        }
	        tooltipBehavior.mTooltipInfo.mLabelRect.set(tooltipBehavior.mTooltipInfo.mXPosition - labelSize.mWidth / 2 + left, tooltipBehavior.mTooltipInfo.mYPosition - tooltipBehavior.mPointerLength - labelSize.mHeight, tooltipBehavior.mTooltipInfo.mXPosition + labelSize.mWidth / 2 + right, tooltipBehavior.mTooltipInfo.mYPosition - tooltipBehavior.mPointerLength);
	        tooltipBehavior.mActualPosition = ChartElementPosition.Top;

	    }

	}
}
