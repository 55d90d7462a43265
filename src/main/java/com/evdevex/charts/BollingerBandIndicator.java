/*
 * Computes Bollinger bands from the chart's close values and draws them as three lines.
 * generatePoints builds a moving average (the signal line) over mPeriod closes and offsets it by
 * mStandardDeviation times a rolling standard deviation to get the upper and lower bands. The
 * results are kept in four parallel lists: xPoints, yPoints (lower band), mUpperBand and
 * mSignalLine, each starting at data index period - 1. onDraw turns the upper and signal lists
 * into paths and draws them together with the inherited path in the lower color. getDataPoints
 * maps a data index back into these lists for the trackball. Changing the period or deviation
 * clears mPointsGenerated so the lists are rebuilt, while color changes only repaint.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;

/**
 * The Bollinger band is a technical analysis tool and it is enclosed by the upper and lower bands to identify its trend.<br>
 * <br>
 * The bands get wider i.e. they diverge when the volatility increases and contracts when the volatility decreases. When the bands
 * have low volatility, when they contract, a sudden increase in volatility is expected and then the price moves with the trend.<br>
 * <br>
 * By default, the Bollinger band is rendered with upper line color as red, signal line color as blue and lower line color as #008000.

 */

public class BollingerBandIndicator extends FinancialTechnicalIndicator {

  private int mPeriod = 20;
  private int mSignalLineColor = Color.BLUE;
  private int mUpperLineColor = Color.parseColor("#ff0000");
  private int mLowerLineColor = Color.parseColor("#008000");
  private int mStandardDeviation = 2;
  /**
   * Signal and upper band values from generatePoints, aligned with xPoints and yPoints, so entry j
   * belongs to data index j + period - 1.
   */
  private ArrayList<Double> mSignalLine;
  private ArrayList<Double> mUpperBand;
  /**
   * Rebuilt on each onDraw: upperBandPath traces the upper band and signalLinePath the signal
   * line.
   */
  private Path upperBandPath, signalLinePath;

  /**
   * The period is used to calculate the seed data for a Bollinger band. Minimum period must be 1.
   *
   * @param period An integer value
   */
  public void setPeriod(int period) {
    // An equal value returns early, which avoids a full recomputation of every band point.
    if (mPeriod == period) {
      return;
    }

    mPeriod = period;
    // Marks the generated lists as stale, because every band value depends on the period.
    mPointsGenerated = false;
    updateArea();
  }

  /**
   * The period is used to calculate the seed data for a Bollinger band. Minimum period must be 1.
   *
   * @return integer value
   */
  public int getPeriod() {
    return mPeriod;
  }

  /**
   * Color used to draw the signal line for the bollinger band.
   *
   * @param signalLineColor An integer value
   */
  public void setSignalLineColor(int signalLineColor) {
    if (mSignalLineColor == signalLineColor) {
      return;
    }

    mSignalLineColor = signalLineColor;
    // Only a repaint is needed, since colors don't affect the computed values; it is skipped while
    // the indicator has no chart.
    if (sfChart != null) {
      sfChart.mTechnicalIndicatorRenderer.invalidate();
    }
  }

  /**
   * Color used to draw the signal line for the bollinger band.
   *
   * @return integer value
   */
  public int getSignalLineColor() {
    return mSignalLineColor;
  }

  /**
   * Color used to draw the upper line for the bollinger band.
   *
   * @param upperLineColor An integer value
   */
  public void setUpperLineColor(int upperLineColor) {
    if (mUpperLineColor == upperLineColor) {
      return;
    }

    mUpperLineColor = upperLineColor;
    if (sfChart != null) {
      sfChart.mTechnicalIndicatorRenderer.invalidate();
    }
  }

  /**
   * Color used to draw the upper line for the bollinger band.
   *
   * @return integer value
   */
  public int getUpperLineColor() {
    return mUpperLineColor;
  }

  /**
   * Color used to draw the lower line for the bollinger band.
   *
   * @param lowerLineColor An integer value
   */
  public void setLowerLineColor(int lowerLineColor) {
    if (mLowerLineColor == lowerLineColor) {
      return;
    }

    mLowerLineColor = lowerLineColor;
    if (sfChart != null) {
      sfChart.mTechnicalIndicatorRenderer.invalidate();
    }
  }

  /**
   * Color used to draw the lower line for the bollinger band.
   *
   * @return integer value
   */
  public int getLowerLineColor() {
    return mLowerLineColor;
  }

  /**
   * Number of standard deviations by which the upper and lower bands are offset from the signal line.
   * <p>
   * Standard deviation must be equal or greater than 1.
   *
   * @param standardDeviation An integer value
   */
  public void setStandardDeviation(int standardDeviation) {
    if (mStandardDeviation == standardDeviation) {
      return;
    }

    mStandardDeviation = standardDeviation;
    // The band width scales with this multiplier, so the generated points are marked stale just as
    // for the period.
    mPointsGenerated = false;
    updateArea();
  }

  /**
   * Number of standard deviations by which the upper and lower bands are offset from the signal line.
   * <p>
   * Standard deviation must be equal or greater than 1.
   *
   * @return integer value
   */
  public int getStandardDeviation() {
    return mStandardDeviation;
  }

  ArrayList<Double> getDataPoints(int index) {
    ArrayList<Double> dataPoints = null;
    // Uses the same clamp as generatePoints, so the offset matches how the lists were built.
    // Example: with period 20, index 25 reads list entry 6, and any index below 19 has no band
    // value and yields null.
    int period = mPeriod <= 0 ? 1 : mPeriod;
    if (index - period + 1 >= 0) {
      // upper band value
      dataPoints = new ArrayList<Double>();
      // Values are returned in the order upper, signal, lower, and addTrackballInfo reads them by
      // that position.
      dataPoints.add(mUpperBand.get(index - period + 1));

      // signal line value
      dataPoints.add(mSignalLine.get(index - period + 1));

      // lower band value
      dataPoints.add(yPoints.get(index - period + 1));
    }
    // Null tells callers that the index falls before the first full window.
    return dataPoints;
  }

  @Override
  public String toString() {
    return "BB";
  }

  @Override
  void addTrackballInfo(ChartTrackballBehavior trackball, CartesianSeries series, int dataPointIndex, float xPosition, float yClosePosition) {
    ArrayList<Double> dataPoints = getDataPoints(dataPointIndex);

    if (dataPoints == null) {
      return;
    }

    // Emits three trackball rows: the first carries the header with period and deviation, such as
    // "BB [20][2] : " followed by the signal value, then the top and bottom bands.
    trackball.updateDataPointInfo(series, dataPointIndex, this.toString() +
            " [" + this.getPeriod() + "]" +
            "[" + this.getStandardDeviation() + "]" + " : " +
            trackball.getFormattedValue(dataPoints.get(1)), dataPoints.get(1), xPosition, yClosePosition);
    trackball.updateDataPointInfo(series, dataPointIndex, "Top : " +
            trackball.getFormattedValue(dataPoints.get(0)), dataPoints.get(0), xPosition, yClosePosition);
    trackball.updateDataPointInfo(series, dataPointIndex, "Bottom : " +
            trackball.getFormattedValue(dataPoints.get(2)), dataPoints.get(2), xPosition, yClosePosition);
  }

  @Override
  protected void generatePoints() {
    super.generatePoints();
    double sum = 0;
    double squaredDeviationSum = 0;
    int size = mDataCount;
    // A non-positive deviation or period is treated as 1, so the division by period and the band
    // offset stay defined.
    int deviations = mStandardDeviation <= 0 ? 1 : mStandardDeviation;
    int period = mPeriod <= 0 ? 1: mPeriod;
    ArrayList<Double> closeValueSet = new ArrayList<Double>();
    ArrayList<Double> sdValueSet = new ArrayList<Double>();
    ArrayList<Double> lowerBand = new ArrayList<Double>();
    ArrayList<Double> upperBand = new ArrayList<Double>();
    ArrayList<Double> signalLine = new ArrayList<Double>();
    xPoints = new ArrayList<Double>();
    yPoints = new ArrayList<Double>();
    mUpperBand = new ArrayList<Double>();
    mSignalLine = new ArrayList<Double>();

    // seed data
    for (int i = 0; i < period; i++) {
      // Sums the first period closes to seed the average; a NaN close counts as 0 here and in
      // every later read.
      sum += Double.isNaN(mChartDataManager.closeValues[i]) ? 0 : mChartDataManager.closeValues[i];
    }

    // rolling method for calculating the simple moving average using the seed data
    double signalLineValue = sum / period;

    // Example with period 3, deviation 2 and closes 1,2,3,4: the seed average is 2, and i = 0 and
    // 1 add squared deviations 1 and 0. At i = 2 squaredDeviationSum becomes 2 and
    // sd = sqrt(2/3) ≈ 0.816, so the bands are 2 ± 1.633. At i = 3 the sum slides to 9 and the
    // average to 3, and squaredDeviationSum gains (4-3)^2 while losing the i = 0 entry, so it
    // stays 2.
    for (int i = 0; i < size; i++) {

      // seed value calculation
      if (i < period - 1) {
        // Before the first full window, each entry holds the seed average, and its squared
        // deviation only feeds squaredDeviationSum; no band value is produced yet.
        closeValueSet.add(i, signalLineValue);
        sdValueSet.add(i, Math.pow(
                (Double.isNaN(mChartDataManager.closeValues[i]) ? 0 : mChartDataManager.closeValues[i]) - signalLineValue, 2));
        squaredDeviationSum += sdValueSet.get(i);
        continue;
      }

      if (i >= size) {
        continue;
      }

      // dual (line) values generation using seed
      double closePrice = Double.isNaN(mChartDataManager.closeValues[i]) ? 0 : mChartDataManager.closeValues[i];
      // From i = period on, the window slides: the close that leaves the window is subtracted and
      // the new one added, so each average costs constant time.
      if (i - period >= 0) {
        double lastPriceValue = Double.isNaN(mChartDataManager.closeValues[i - period]) ?
                0 : mChartDataManager.closeValues[i - period];
        sum += closePrice - lastPriceValue;
        signalLineValue = sum / period;
        closeValueSet.add(i, signalLineValue);
        sdValueSet.add(i, Math.pow(closePrice - signalLineValue, 2));
        // squaredDeviationSum stays a running sum of the last period squared deviations, each
        // measured against the average that was current when it was added.
        squaredDeviationSum += sdValueSet.get(i) - sdValueSet.get(i - period);
      } else {
        // Reached only at i = period - 1, the first full window, which keeps the seed average.
        closeValueSet.add(i, signalLineValue);
        sdValueSet.add(i, Math.pow(closePrice - signalLineValue, 2));
        squaredDeviationSum += sdValueSet.get(i);
      }
      // Population standard deviation over the window: the sum of squares is divided by period,
      // not period - 1.
      double sd = Math.sqrt(squaredDeviationSum / period);

      double low = closeValueSet.get(i) - deviations * sd;
      double high = closeValueSet.get(i) + deviations * sd;

      // At the first full window, indices 0 to period - 2 are filled with that window's values so
      // the lists stay index-aligned with the data. These filler values widen the axis ranges but
      // are skipped when points are emitted below.
      if ((i + 1) == period) {
        for (int l = 0; l < period - 1; l++) {
          signalLine.add(l, closeValueSet.get(i));
          upperBand.add(l, high);
          lowerBand.add(l, low);
          double yAxisMaximumValues = Math.max(closeValueSet.get(i), Math.max(high, low));
          double yAxisMinimumValues = Math.min(closeValueSet.get(i), Math.min(high, low));
          yAxisMax = Math.max(yAxisMax, yAxisMaximumValues);
          yAxisMin = Math.min(yAxisMin, yAxisMinimumValues);
          xAxisMax = Math.max(xAxisMax, mChartDataManager.xValues[l]);
          xAxisMin = Math.min(xAxisMin, mChartDataManager.xValues[l]);
        }
      }

      signalLine.add(i, closeValueSet.get(i));
      upperBand.add(i, high);
      lowerBand.add(i, low);
      double yAxisMaximumVal = Math.max(closeValueSet.get(i), Math.max(high, low));
      double yAxisMinimumVal = Math.min(closeValueSet.get(i), Math.min(high, low));
      yAxisMax = Math.max(yAxisMax, yAxisMaximumVal);
      yAxisMin = Math.min(yAxisMin, yAxisMinimumVal);
      xAxisMax = Math.max(xAxisMax, mChartDataManager.xValues[i]);
      xAxisMin = Math.min(xAxisMin, mChartDataManager.xValues[i]);

      mXRange = new DoubleRange(xAxisMin, xAxisMax);
      mYRange = new DoubleRange(yAxisMin, yAxisMax);
    }

    // Reassigns the ranges from the final extents; with a single data point the ranges set inside
    // the loop are kept.
    if (mDataCount > 1) {
      mXRange = new DoubleRange(xAxisMin, xAxisMax);
      mYRange = new DoubleRange(yAxisMin, yAxisMax);
    }

    // path point generation for rendering a line.
    for (int k = 0; k < mDataCount; k++) {
      // Skips the filler entries, so the emitted lists start at data index period - 1, the offset
      // getDataPoints relies on.
      if (k < period - 1) {
        continue;
      }

      xPoints.add(mChartDataManager.xValues[k]);
      // The lower band is stored in the inherited yPoints list, while upper and signal values go
      // to this class's own lists.
      yPoints.add(lowerBand.get(k));
      mUpperBand.add(upperBand.get(k));
      mSignalLine.add(signalLine.get(k));
    }

    return;
  }

  @Override
  void onDraw(Canvas canvas) {
    // Nothing is drawn while the indicator is hidden or has no data.
    if (getVisibility() != Visibility.Visible || mChartDataManager == null) {
      return;
    }

    // Fresh paths on each draw keep line segments from earlier frames from piling up.
    upperBandPath = new Path();
    signalLinePath = new Path();
    super.onDraw(canvas);

    boolean lineTo = false;
    ChartAxis xAxis = getActualXAxis();
    ChartAxis yAxis = getActualYAxis();
    Boolean isTransposed = isTransposed();

    // The first point starts each path with moveTo and the rest connect with lineTo; when
    // transposed, the value axis supplies the horizontal coordinate.
    for (int i = 0; i < xPoints.size(); i++) {
      if (lineTo) {
        if (isTransposed) {
          upperBandPath.lineTo(yAxis.valueToPoint(mUpperBand.get(i)), xAxis.valueToPoint(xPoints.get(i)));
          signalLinePath.lineTo(yAxis.valueToPoint(mSignalLine.get(i)), xAxis.valueToPoint(xPoints.get(i)));
        } else {
          upperBandPath.lineTo(xAxis.valueToPoint(xPoints.get(i)), yAxis.valueToPoint(mUpperBand.get(i)));
          signalLinePath.lineTo(xAxis.valueToPoint(xPoints.get(i)), yAxis.valueToPoint(mSignalLine.get(i)));
        }
      } else {
        if (isTransposed) {
          upperBandPath.moveTo(yAxis.valueToPoint(mUpperBand.get(i)), xAxis.valueToPoint(xPoints.get(i)));
          signalLinePath.moveTo(yAxis.valueToPoint(mSignalLine.get(i)), xAxis.valueToPoint(xPoints.get(i)));
        } else {
          upperBandPath.moveTo(xAxis.valueToPoint(xPoints.get(i)), yAxis.valueToPoint(mUpperBand.get(i)));
          signalLinePath.moveTo(xAxis.valueToPoint(xPoints.get(i)), yAxis.valueToPoint(mSignalLine.get(i)));
        }

        lineTo = true;
      }
    }

    // Applies the series clip animation before any band line is painted.
    animateSeriesClipRect(canvas);

    // The signal line is drawn first, then the upper band, then the inherited path in the
    // lower-band color, so later lines paint over earlier ones where they cross.
    paint.setColor(mSignalLineColor);
    canvas.drawPath(signalLinePath, paint);

    paint.setColor(mUpperLineColor);
    canvas.drawPath(upperBandPath, paint);

    paint.setColor(mLowerLineColor);
    canvas.drawPath(path, paint);
  }
}
