/*
 * Computes a simple moving average of the close values from the chart data manager and draws it as
 * a line in the signal line color. generatePoints builds xPoints and yPoints, one average per full
 * window, and widens the axis ranges. getDataPoint then maps a data index back onto those
 * averages. A period of zero or less is treated as 1.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;

/**
 *  Initializes a new instance of the {@link SimpleMovingAverageIndicator}
 *  class.
 *  SimpleMovingAverageIndicator computes moving average values for a given
 *  period using the simple moving average formula.
 */
public class SimpleMovingAverageIndicator extends FinancialTechnicalIndicator {

	private int mPeriod = 50;

	private int mSignalLineColor = Color.BLUE;

	/**
	 * Sets the period for calculating the SMA Indicator. It should be a positive
	 * number. The default value is 50.
	 * 
	 * @param period
	 */
	public void setPeriod(int period) {
		if (mPeriod != period) {
			mPeriod = period;
			mPointsGenerated = false;
			updateArea();
		}
	}

	/**
	 * Gets the period of this indicator.
	 * 
	 * @return
	 */
	public int getPeriod() {
		return mPeriod;
	}

	/**
	 * Sets the color of the signal line of SMA.
	 * 
	 * @param signalLineColor
	 */
	public void setSignalLineColor(int signalLineColor) {
		if (mSignalLineColor != signalLineColor) {
			mSignalLineColor = signalLineColor;
			// The repaint is requested only when the indicator is attached to a chart.
			if (this.sfChart != null)
				this.sfChart.mTechnicalIndicatorRenderer.invalidate();
		}
	}

	/**
	 * Gets the signal line color.
	 * 
	 * @return
	 */
	public int getSignalLineColor() {
		return mSignalLineColor;
	}

	@Override
	double getDataPoint(int index) {
		int period;
		if (this.mPeriod <= 0)
			period = 1;
		else
			period = this.mPeriod;
		// The first average belongs to index period - 1, so index i maps to yPoints[i - period +
		// 1]. For example, with period 3, index 4 gives yPoints[2] and index 1 gives NaN.
		if ((index - period) + 1 >= 0)
			return this.yPoints.get((index - period) + 1);
		else
			return Double.NaN;
	}

	@Override
	public String toString() {
		return "SMA";
	}

	@Override
	int getPeriodValue() {
		// Returns the stored period without the clamp to 1 that the other methods apply.
		return this.mPeriod;
	}

	@Override
	protected void generatePoints() {
		super.generatePoints();

		if (super.mChartDataManager != null) {
			this.path = new Path();

			ArrayList<Double> closes = null;
			double[] xValues = super.mChartDataManager.xValues;

			closes = new ArrayList<Double>();
			this.xPoints = new ArrayList<Double>();
			this.yPoints = new ArrayList<Double>();
			int period;
			if (this.mPeriod <= 0)
				period = 1;
			else
				period = this.mPeriod;

			int j = period - 1;
			// NaN close values count as 0 in the averages.
			for (int i = 0; i < mDataCount; i++)
				closes
						.add(Double.isNaN(this.mChartDataManager.closeValues[i]) ? 0
								: this.mChartDataManager.closeValues[i]);
			int length = closes.size();
			// Sliding window: average the first period values, then drop the head. For example,
			// closes 2, 4, 6 with period 2 give 3 at x[1] and 5 at x[2]. Each average is placed at
			// the x of its window's last point.
			while (length >= period) {
				double avg = 0.0d;
				/* Calculates average for the given values. */
				for (int i = 0; i < period; i++)
					avg += closes.get(i);
				avg = avg / period;

				closes.remove(0);

				updateMinMax(xValues[j], avg);

				this.xPoints.add(xValues[j]);
				this.yPoints.add(avg);
				length = closes.size();
				j++;
			}
			// Axis ranges are rebuilt only when there is more than one data point.
			if (mDataCount > 1) {
				mXRange = new DoubleRange(xAxisMin, xAxisMax);
				mYRange = new DoubleRange(yAxisMin, yAxisMax);
			}
		}
	}

	@Override
	void onDraw(Canvas canvas) {
		if (this.getVisibility() == Visibility.Visible) {
			if (super.mChartDataManager != null) {
				super.onDraw(canvas);

				paint.setColor(mSignalLineColor);
				// The series clip animation is applied before the path is drawn, so the line is
				// drawn inside the animated clip.
				this.animateSeriesClipRect(canvas);
				canvas.drawPath(this.path, paint);
			}
		}
	}
}
