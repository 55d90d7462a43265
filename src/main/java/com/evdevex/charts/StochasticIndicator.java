/*
 * Computes a stochastic oscillator from the data's close, low and high values and draws it with
 * two reference lines at 80 and 20. generatePoints copies the inputs with NaN read as 0, computes
 * a raw value for each point over the period window, and averages it over kPeriod into xPoints and
 * yPoints (%K). It then averages that over dPeriod into signalXPoints and mSignalLineValues (%D).
 * Period setters clear mPointsGenerated and call updateArea, while most colour setters only
 * invalidate the indicator renderer. getDataPoints maps a data index back into both smoothed lists
 * for the trackball.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import java.util.ArrayList;

public class StochasticIndicator extends FinancialTechnicalIndicator {

	// #region Fields

	private final ArrayList<Double> closeValues = new ArrayList<Double>();

	private final ArrayList<Double> lowValues = new ArrayList<Double>();

	private final ArrayList<Double> highValues = new ArrayList<Double>();

	/**
	 * Raw values are stored from the first full window onward, so entry 0 belongs to data index
	 * period - 1.
	 */
	private final ArrayList<Double> stochasticValues = new ArrayList<Double>();
	private final ArrayList<Double> mSignalLineValues = new ArrayList<Double>();
	private int mPeriod = 12;
	private int mKPeriod = 3;
	private int mDPeriod = 5;

	private int mSignalLineColor = Color.BLUE;
	private int mUpperLineColor = Color.parseColor("#ff0000");
	private int mLowerLineColor = Color.parseColor("#008000");
	private int mPeriodLineColor = Color.YELLOW;
	/**
	 * X positions of the %D line, kept in step with mSignalLineValues.
	 */
	private ArrayList<Double> signalXPoints = new ArrayList<Double>();

	// #endregion

	// #region Properties

	/**
	 * Gets or sets the Period of the TechnicalIndicator, which is 12 by default.
	 */
	public int getPeriod() {

		return mPeriod;
	}

	public void setPeriod(int value) {

		if (mPeriod != value) {
			mPeriod = value;
			// Clearing this flag marks the computed points as stale so they are generated again
			// with the new period.
			mPointsGenerated = false;
			updateArea();
		}

	}

	/**
	 * Gets or sets the SignalLineColor of the TechnicalIndicator, which is Color.BLUE by
	 * default.
	 */
	public int getSignalLineColor() {

		return mSignalLineColor;
	}

	public void setSignalLineColor(int value) {

		if (mSignalLineColor != value) {
			mSignalLineColor = value;
			{
				// With no chart attached, only the field changes.
				if (sfChart != null)
					sfChart.mTechnicalIndicatorRenderer.invalidate();
			}
		}

	}

	/**
	 * Gets or sets the UpperLineColor of the TechnicalIndicator, which is red (#ff0000) by
	 * default.
	 */
	public int getUpperLineColor() {

		return mUpperLineColor;
	}

	public void setUpperLineColor(int value) {

		if (mUpperLineColor != value) {
			mUpperLineColor = value;
			{
				if (sfChart != null)
					sfChart.mTechnicalIndicatorRenderer.invalidate();
			}
		}

	}

	/**
	 * Gets or sets the LowerLineColor of the TechnicalIndicator, which is green (#008000) by
	 * default.
	 */
	public int getLowerLineColor() {

		return mLowerLineColor;
	}

	public void setLowerLineColor(int value) {

		if (mLowerLineColor != value) {
			mLowerLineColor = value;
			{
				if (sfChart != null)
					sfChart.mTechnicalIndicatorRenderer.invalidate();
			}
		}

	}

	/**
	 * Gets or sets the KPeriod of the TechnicalIndicator, which is 3 by default.
	 */
	public int getKPeriod() {

		return mKPeriod;
	}

	public void setKPeriod(int value) {

		if (mKPeriod != value) {
			mKPeriod = value;
			mPointsGenerated = false;
			updateArea();
		}

	}

	/**
	 * Gets or sets the DPeriod of the TechnicalIndicator, which is 5 by default.
	 */
	public int getDPeriod() {

		return mDPeriod;
	}

	public void setDPeriod(int value) {

		if (mDPeriod != value) {
			mDPeriod = value;
			mPointsGenerated = false;
			updateArea();
		}

	}

	/**
	 * Gets or sets the PeriodLineColor of the TechnicalIndicator, which is Color.YELLOW by
	 * default.
	 */
	public int getPeriodLineColor() {

		return mPeriodLineColor;
	}

	public void setPeriodLineColor(int value) {

		if (mPeriodLineColor != value) {
			mPeriodLineColor = value;
			// Unlike the other colour setters, this one calls updateArea instead of invalidating
			// the renderer.
			updateArea();
		}
	}

	// #endregion

	ArrayList<Double> getDataPoints(int index) {

		ArrayList<Double> dataPoints = new ArrayList<Double>();

		// Periods of zero or less are treated as 1, the same way generatePoints treats them, so
		// the index offsets stay consistent.
		int kPeriod = mKPeriod <= 0 ? 1 : mKPeriod;
		int dPeriod = mDPeriod <= 0 ? 1 : mDPeriod;
		int period = mPeriod <= 0 ? 1 : mPeriod;
		// The first %K value sits at data index period + kPeriod - 2. With 12 and 3, index 13 maps
		// to yPoints[0] and index 12 gives nothing.
		int xIndex = index - period - kPeriod + 2;

		if (xIndex >= 0) {
			dataPoints.add(yPoints.get(index - period - kPeriod + 2));
		}

		// The first %D value sits at period + kPeriod + dPeriod - 3. With 12, 3 and 5, that is
		// data index 17.
		xIndex = index - period - dPeriod - kPeriod + 3;
		if (xIndex >= 0) {
			dataPoints.add(mSignalLineValues.get(index - period - dPeriod - kPeriod + 3));
		}

		// Null means the index comes before the first %K value, and the caller then adds nothing.
		return dataPoints.size() > 0 ? dataPoints : null;
	}

	@Override
	void addTrackballInfo(ChartTrackballBehavior trackballBehavior, CartesianSeries series, int index, float x,
			float yHigh) {

		ArrayList<Double> points = getDataPoints(index);

		if (points != null) {
			if (points.size() > 0) {
				// The first entry is labelled with the indicator name and both periods, and
				// carries the %K value.
				trackballBehavior.updateDataPointInfo(
						series,
						index,
						toString() + " [" + getPeriodValue() + "] %K[" + getKPeriod() + "] : "
								+ trackballBehavior.getFormattedValue(points.get(0)), points.get(0), x, yHigh);
			}
			if (points.size() > 1) {
				trackballBehavior.updateDataPointInfo(series, index,
						"%D[" + getDPeriod() + "] : " + trackballBehavior.getFormattedValue(points.get(1)),
						points.get(1), x, yHigh);
			}
		}
	}

	// #region Overrides

	@Override
	public String toString() {
		return "Stochastic";
	}

	@Override
	int getPeriodValue() {
		return mPeriod;
	}

	// #endregion

	// #region Private Methods

	private void computeStochastics(int period) {
		if (mDataCount >= period) {

			ArrayList<Double> maxRangeValues = new ArrayList<Double>();
			ArrayList<Double> minRangeValues = new ArrayList<Double>();

			// period - 1 zero entries pad the front so the range lists line up index for index
			// with the data.
			for (int i = 0; i < period - 1; i++) {
				maxRangeValues.add(0d);
				minRangeValues.add(0d);
			}

			for (int i = period - 1; i < mDataCount; i++) {
				double minValue = Double.MAX_VALUE;
				double maxValue = -Double.MAX_VALUE;
				// Each window covers the period points that end at i, which are indices i - period
				// + 1 through i.
				for (int j = 0; j < period; j++) {
					minValue = Math.min(minValue, lowValues.get(i - j));
					maxValue = Math.max(maxValue, highValues.get(i - j));
				}

				maxRangeValues.add(maxValue);
				minRangeValues.add(minValue);
			}
			for (int i = period - 1; i < mDataCount; i++) {
				double firstpart = 0, secondpart = 0;
				firstpart = closeValues.get(i) - minRangeValues.get(i);
				secondpart = maxRangeValues.get(i) - minRangeValues.get(i);
				// The value is the close's position within the window's low-to-high range, scaled
				// to 0..100.
				stochasticValues.add((firstpart / secondpart) * 100);
			}
		}
	}

	/**
	 * This is a simple moving average over averagePeriod values, starting from data index
	 * sourcePeriod - 1. If isPercentK is true it averages the raw stochastic values into the %K
	 * lists; if false it averages %K into the %D lists. It needs at least sourcePeriod +
	 * averagePeriod - 1 points.
	 */
	private void smaCal(int sourcePeriod, int averagePeriod, boolean isPercentK) {
		path = new Path();

		if (mDataCount >= sourcePeriod + averagePeriod - 1) {
			double[] xValues = mChartDataManager.xValues;
			path.reset();
			int sourceIndex = 0;
			// The second call reads yPoints, which the first call must already have filled, so the
			// order of the two calls in generatePoints matters.
			int startIndex = sourcePeriod + (averagePeriod - 1);
			// The first average belongs to the window's last data index. With 12 and 3, that is 11
			// + 2 = 13.
			int xIndex = (sourcePeriod - 1) + (averagePeriod - 1);
			double total = 0;

			final ArrayList<Double> queue = new ArrayList<Double>();

			// The loop reads mDataCount - sourcePeriod + 1 values, which equals the length of the
			// list being read.
			for (int i = sourcePeriod - 1; i < mDataCount; i++) {
				double data = 0;

				if (isPercentK)
					data = stochasticValues.get(sourceIndex);
				else
					data = yPoints.get(sourceIndex);

				queue.add(data);
				sourceIndex++;
			}

			// A sliding window: sum the first averagePeriod entries, then drop the oldest, so a
			// queue of q values gives q - averagePeriod + 1 averages.
			while (queue.size() >= averagePeriod) {
				total = 0;
				for (int i = 0; i < averagePeriod; i++) {
					total += queue.get(i);
				}

				total /= averagePeriod;

				updateMinMax(xValues[xIndex], total);

				queue.remove(0);
				if (isPercentK) {
					xPoints.add(xValues[xIndex]);
					yPoints.add(total);
				} else {
					signalXPoints.add(xValues[xIndex]);
					mSignalLineValues.add(total);
				}

				xIndex++;
			}

			if (mDataCount > 1) {
				// The ranges come from the bound fields that updateMinMax updated, and only when
				// there is more than one point.
				mXRange = new DoubleRange(xAxisMin, xAxisMax);
				mYRange = new DoubleRange(yAxisMin, yAxisMax);
			}
		}
	}

	// #endregion

	@Override
	protected void generatePoints() {
		super.generatePoints();
		// The y bounds start at 80 and 20, the levels onDraw draws as reference lines, before any
		// averages are added.
		yAxisMax = 80;
		yAxisMin = 20;

		closeValues.clear();
		lowValues.clear();
		highValues.clear();
		stochasticValues.clear();
		mSignalLineValues.clear();

		for (int i = 0; i < mDataCount; i++) {
			// NaN inputs become 0 so the window min, max and ratio have numbers to work with.
			closeValues.add(Double.isNaN(mChartDataManager.closeValues[i]) ? 0 : mChartDataManager.closeValues[i]);
			lowValues.add(Double.isNaN(mChartDataManager.lowValues[i]) ? 0 : mChartDataManager.lowValues[i]);
			highValues.add(Double.isNaN(mChartDataManager.highValues[i]) ? 0 : mChartDataManager.highValues[i]);
		}

		int dPeriod = mDPeriod <= 0 ? 1 : mDPeriod;
		int kPeriod = mKPeriod <= 0 ? 1 : mKPeriod;
		int period = mPeriod <= 0 ? 1 : mPeriod;

		xPoints = new ArrayList<Double>();
		signalXPoints = new ArrayList<Double>();
		yPoints = new ArrayList<Double>();

		// The order is fixed: raw values first, then %K from them, then %D from %K. The second
		// smaCal starts at period + kPeriod - 1, the first data index that has a %K value.
		computeStochastics(period);
		smaCal(period, kPeriod, true);
		smaCal(period + kPeriod - 1, dPeriod, false);
	}

	@Override
	void onDraw(Canvas canvas) {

		animateSeriesClipRect(canvas);

		paint.setColor(mUpperLineColor);
		Boolean isTransposed = isTransposed();
		final ChartAxis xAxis = getActualXAxis();
		ChartAxis yAxis = getActualYAxis();
		// The 80 line goes through the y axis in both layouts. When transposed, the value axis
		// runs horizontally, so the line is vertical at pixelX.
		float pixelX = yAxis.valueToPoint(80);
		if (isTransposed) {
			canvas.drawLine(pixelX, 0, pixelX, sfChart.mSeriesClipRect.bottom, paint);

		} else {
			float pixelY = yAxis.valueToPoint(80);
			canvas.drawLine(0, pixelY, sfChart.mSeriesClipRect.right, pixelY, paint);
		}

		paint.setColor(mLowerLineColor);
		pixelX = yAxis.valueToPoint(20);
		if (isTransposed) {
			canvas.drawLine(pixelX, 0, pixelX, sfChart.mSeriesClipRect.bottom, paint);

		} else {
			float pixelY = yAxis.valueToPoint(20);
			canvas.drawLine(0, pixelY, sfChart.mSeriesClipRect.right, pixelY, paint);
		}

		// The signal colour is set before the base onDraw and then used to stroke path.
		paint.setColor(mSignalLineColor);

		super.onDraw(canvas);
		canvas.drawPath(path, paint);

		paint.setColor(mPeriodLineColor);
		path.reset();
		boolean moveToPoint = false;
		// The %D line starts with moveTo at its first point and continues with lineTo. In the
		// transposed layout the value gives x and the position gives y.
		for (int i = 0; i < signalXPoints.size(); i++) {
			if (moveToPoint) {
				if (isTransposed) {
					pixelX = yAxis.valueToPoint(mSignalLineValues.get(i));
					float pixelY = xAxis.valueToPoint(signalXPoints.get(i));
					path.lineTo(pixelX, pixelY);
				} else {
					pixelX = xAxis.valueToPoint(signalXPoints.get(i));
					float pixelY = yAxis.valueToPoint(mSignalLineValues.get(i));
					path.lineTo(pixelX, pixelY);
				}
			} else {
				if (isTransposed) {
					pixelX = yAxis.valueToPoint(mSignalLineValues.get(i));
					float pixelY = xAxis.valueToPoint(signalXPoints.get(i));
					path.moveTo(pixelX, pixelY);
				} else {
					pixelX = xAxis.valueToPoint(signalXPoints.get(i));
					float pixelY = yAxis.valueToPoint(mSignalLineValues.get(i));
					path.moveTo(pixelX, pixelY);
				}
				moveToPoint = true;
			}
		}
		canvas.drawPath(path, paint);
	}

}
