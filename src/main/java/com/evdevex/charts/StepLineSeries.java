/*
 * Builds a step line from the series' x and y values as one StepLineSegment for each pair of
 * consecutive points, or a single segment with a NaN second point when there is only one point.
 * Indexed series use positions 0, 1, 2 and so on as x instead of the x values. Data marker labels
 * are placed by the shared line helpers in ChartDataMarkerHelper.
 */
package com.evdevex.charts;

/**
 * <p>
 * The <b>StepLineSeries</b> will render the line chart in step. The connection between the adjacent
 * points is made in step pattern. A step LineSeries is created and added to Chart as shown in the
 * following code.
 * <p/>
 * <b>StepLineSeries stepLineSeries = new StepLineSeries();
 * <p/>
 * ChartViewModel viewModel = new ChartViewModel();
 * <p/>
 * stepLineSeries.setItemsSource(viewModel.getData());
 * <p/>
 * stepLineSeries.setXValuePath("XValue");
 * <p/>
 * stepLineSeries.setYValuePath("YValue");
 * <p/>
 * sfChart.getSeries().add(stepLineSeries);</b>
 * <p/>
 * ChartViewModel class will provide the collection. You can set XValuePath and YValuePath of the
 * series
 */
public class StepLineSeries extends XyDataSeries {

	// #region Overrides

	/**
	 * Creates Series segments.
	 */
	@Override
	protected void createSegments() {
		double[] xValues = getXValues();
		double[] yValues = getYValues();
		int count = mDataCount;
		// With exactly one point, a segment still gets created, so that point keeps its bounds and
		// its hit box. With zero points both loops run zero times, so no segment is made.
		if (mDataCount == 1) {
			createStepLineSegment(xValues[0], yValues[0], Double.NaN, Double.NaN);
		} else if (!isIndexed()) {
			// n points give n - 1 segments; for example, 4 points give segments (0,1), (1,2) and
			// (2,3).
			for (int i = 0; i < count - 1; i++) {
				createStepLineSegment(xValues[i], yValues[i], xValues[i + 1], yValues[i + 1]);
			}
		} else {
			// Indexed mode uses the loop positions as x, so the points sit at evenly spaced
			// categories whatever the x values are.
			for (int i = 0; i < count - 1; i++) {
				createStepLineSegment(i, yValues[i], i + 1, yValues[i + 1]);
			}
		}
	}

	// #endregion

	// #region Private methods

	private void createStepLineSegment(double x1, double y1, double x2, double y2) {
		StepLineSegment stepLineSegment = (StepLineSegment) createSegment();
		// The series must be assigned before setData, because the segment's updateMinMax writes
		// the axis bounds on this series.
		stepLineSegment.mStepLineSeries = this;
		stepLineSegment.setData(new double[] { x1, y1, x2, y2 });
		mChartSegments.add(stepLineSegment);
	}

	// #endregion

	// #region Protected Methods

	/**
	 * Creates individual sgement.
	 */
	@Override
	protected ChartSegment createSegment() {
		return new StepLineSegment();
	}

	@Override
	boolean isIndividualSegment() {
		return false;
	}

	// #endregion

	@Override
	void drawAutoLabel(int index, DataMarkerLabel dataMarkerLabel, String formattedLabel, float xPos, float yPos,
			float labelWidth, float labelHeight, double value, float padding) {
		// Auto placement is also given the series clip rectangle so the helper can keep labels
		// inside it.
		ChartDataMarkerHelper.drawLineAutoPosition(this, index, dataMarkerLabel, formattedLabel, xPos, yPos,
				labelWidth, labelHeight, padding, mArea.mSeriesClipRect);

	}

	@Override
	void drawInnerLabel(int index, DataMarkerLabel dataMarkerLabel, String formattedLabel, float xPos, float yPos,
			float labelWidth, float labelHeight, double value, float padding) {
		ChartDataMarkerHelper.drawLineInnerPosition(this, index, dataMarkerLabel, formattedLabel, xPos, yPos,
				labelWidth, labelHeight, padding);

	}

	@Override
	void drawOuterLabel(int index, DataMarkerLabel dataMarkerLabel, String formattedLabel, float xPos, float yPos,
			float labelWidth, float labelHeight, double value, float padding) {
		ChartDataMarkerHelper.drawLineOuterPosition(this, index, dataMarkerLabel, formattedLabel, xPos, yPos,
				labelWidth, labelHeight, padding);

	}

}
