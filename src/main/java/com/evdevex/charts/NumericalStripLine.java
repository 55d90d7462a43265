/*
 * Defines a strip line positioned by numeric values. Setting the start or the repeat-until value
 * also copies it into the base class's actual fields, and redraws only once the strip line is
 * attached to an axis. The repeat period is taken straight from mRepeatEvery, and the end of each
 * strip is its start plus mWidth.
 */
package com.evdevex.charts;

/**
 * Allows you to highlight specific areas in a chart. It can be used for showing different
 * boundaries through lines and shades that help the users to visually understand the importance
 * of the region being highlighted.
 */
public class NumericalStripLine extends ChartStripLine
{
	/**
	 * Defaults to NaN. Because NaN != NaN, calling setStart(Double.NaN) on a new instance still
	 * passes the change check, reassigns the fields and invalidates.
	 */
	double mStart = Double.NaN;
	
	double mRepeatUntil;
	
	/**
     * Gets or sets the y value from which the stripline visibility has to be started.
     * </br>
     * The default value is double.NaN.
     * {@link #setStart(double)}
     * {@link #getStart()}
     * @return The y value from which the stripline visibility has to be started.
     */
	public double getStart()
	{
		return mStart;
	}

	/**
     * Gets or sets the  y value where the stripline repeat visibility has to be ended.
     * </br>
     * The default value is 0.
     * {@link #setRepeatUntil(double)}
     * {@link #getRepeatUntil()}
     * @return The y value where the stripline repeat visibility has to be ended.
     */
	public double getRepeatUntil()
	{
		return mRepeatUntil;
	}

	/**
     * Gets or sets the y value from which the stripline visibility has to be started.
     * </br>
     * The default value is double.NaN.
     * {@link #setStart(double)}
     * {@link #getStart()}
     * @param yValue The y value from which the stripline visibility has to be started.
     */
	public void setStart(double yValue)
	{
		if (mStart != yValue)
		{
			mStart = yValue;
			// Both the public value and the base class's mActualStart are updated, so later
			// base-class calculations use the new start without any extra step.
			mActualStart = yValue;
			
			// Before an axis is attached there is nothing to redraw, so the change is only stored.
			if (mAxis != null)
				invalidate();
		}
	}

	/**
     * Gets or sets the y value where the stripline repeat visibility has to be ended.
     * </br>
     * The default value is 0.
     * {@link #setRepeatUntil(double)}
     * {@link #getRepeatUntil()}
     * @param yValue The y value where the stripline repeat visibility has to be ended.
     */
	public void setRepeatUntil(double yValue)
	{
		if (mRepeatUntil != yValue)
		{
			mRepeatUntil = yValue;
			// The setter mirrors setStart: the value is kept in mRepeatUntil for the getter and
			// copied into mActualRepeatUntil for the base class.
			mActualRepeatUntil = yValue;
			
			if (mAxis != null)
				invalidate();
		}
	}

	@Override
	double getActualPeriodStrip() 
	{
		// The repeat interval is returned unchanged, with no scaling applied.
		return mRepeatEvery;
	}

	@Override
	double getActualWidth(double start)
	{
		// Returns the strip's end position, not its width. For example, start 10 with mWidth 5
		// gives 15.
		return mWidth + start;
	}
}
