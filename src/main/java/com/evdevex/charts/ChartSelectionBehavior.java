package com.evdevex.charts;

public class ChartSelectionBehavior extends ChartBehavior {
	int selectedDataPointIndex = -1;
	boolean isDefaultBehavior;
	float previousX;
	float previousY;

	/**
	 * Selects the data point at the given index, or only records it as the
	 * previous selection when selection is disabled for the series.
	 */
	void updateSelection(ChartSeries series, int index) {
		if (series.mDataPointSelectionEnabled) {
			updateSegmentSelection(series, index);
			// The data point index is mapped to a segment index, since the two can differ.
			ChartSegment segment = (ChartSegment) series.getChartSegments().get(series.getSegmentIndex(index));
			raiseSelectionChangedListener(series, segment);
		} else {
			series.mPreviousSelectedDataPointIndex = index;
		}
	}

	@Override
	protected void onTouchDown(float x, float y) {
		super.onTouchDown(x, y);
		previousX = x;
		previousY = y;
	}

	@Override
	protected void onTouchUp(float x, float y) {
		super.onTouchUp(x, y);

		// A release more than 35 density units away horizontally or 50 vertically from the press
		// counts as a drag, not a tap, so no selection happens.
		if ((Math.abs(x - previousX) > (35 * SfChart.DENSITY)) || (Math.abs(y - previousY) > (50 * SfChart.DENSITY)))
			return;
		onPointerClicked(x, y);
	}

	/**
	 * Function for Selection Implementation
	 */
	void onPointerClicked(float x, float y) {
		// Walks the series from last to first, so the topmost visible series wins, and stops at
		// the first series that reports a data point under the touch.
		for (int s = sfChart.mVisibleSeries.size() - 1; s >= 0; s--) {
			ChartSeries chartSeries = sfChart.mVisibleSeries.get(s);

			if (!chartSeries.mDataPointSelectionEnabled)
				continue;

			selectedDataPointIndex = chartSeries.getDataPointIndex(x, y);

			if (selectedDataPointIndex >= 0) {
				// raise the changed event only if the selection was not
				// cancelled
				if (raiseSelectionChangingListener(chartSeries, chartSeries.mSelectedSegment))
					raiseSelectionChangedListener(chartSeries, chartSeries.mSelectedSegment);

				break;
			}
		}

	}

	/**
	 * Update the selected and unselected segment colors.
	 */
	void updateSegmentSelection(ChartSeries series, int index) {
		// reset the color to its previous color , if selection is changed.
		// And update the selected color.
		if (index == series.mPreviousSelectedDataPointIndex) {
			// Tapping the point that is already selected toggles it off, so both indexes go back
			// to -1.
			series.mSelectedDataPointIndex = -1;
			selectedDataPointIndex = -1;
			resetColor(series, index);

			// update legend for accumulation chart
			if (series instanceof AccumulationSeries)
				sfChart.updateLegendColor(series);
			series.updateSeries();
		} else {
			// The old selection is reset before the new one is colored; otherwise two segments
			// would keep the selection color.
			if (series.mPreviousSelectedDataPointIndex != -1) {
				resetColor(series, series.mPreviousSelectedDataPointIndex);
			}
			if (series.mSelectedDataPointIndex != index) {
				if (series.mSelectedDataPointIndex != -1) {
					resetColor(series, series.mSelectedDataPointIndex);
				}
				series.mSelectedDataPointIndex = index;
			}

			selectedDataPointIndex = index;
			// check the selected color of the series and update.
			if (series.isIndividualSegment())
				updateSegmentColor(series, index);
			// update legend for accumulation chart
			if (series instanceof AccumulationSeries)
				sfChart.updateLegendColor(series);
			series.updateSeries();
		}
	}

	/**
	 * Update the selection coloring for selected and unselected segments.
	 */
	void updateSegmentColor(ChartSeries series, int index) {
		// Integer.MAX_VALUE means no selection color was set, so the segment keeps its own color.
		if (series.mSelectedDataPointColor != Integer.MAX_VALUE) {
			((ChartSegment) series.getChartSegments().get(index)).isSelected = true;
			((ChartSegment) series.getChartSegments().get(index)).setColor(series.getSelectedDataPointColor());
			if (series instanceof HiLoOpenCloseSeries) {
				((ChartSegment) series.getChartSegments().get(index)).setStrokeColor(series.getSelectedDataPointColor());
			}
		}
	}

	/**
	 * Reset color of segment.
	 */
	void resetColor(ChartSeries series, int pointIndex) {
		// Reset the color to its previous color, if selection is changed.
		if (series.isIndividualSegment() && series.getChartSegments().size() > pointIndex) {
			ChartSegment chartSegment = (ChartSegment) series.getChartSegments().get(pointIndex);
			chartSegment.isSelected = false;
			chartSegment.setColor(series.getSeriesColor(pointIndex));
			// Only non-candle HiLo segments have their stroke reset; candle segments keep their
			// stroke color.
			if (chartSegment instanceof HiLoOpenCloseSegment && !(chartSegment instanceof CandleSegment))
				chartSegment.setStrokeColor(series.getSeriesColor(pointIndex));
		}
	}

	/**
	 * Method to raise Selection changing events.
	 * 
	 * @return false if the selection was cancelled
	 */
	boolean raiseSelectionChangingListener(ChartSeries series, ChartSegment selectedSegment) {

		ChartSelectionChangingEvent chartSelectionEvent = new ChartSelectionChangingEvent();
		chartSelectionEvent.setSelectedDataPointIndex(selectedDataPointIndex);
		// Previous selected index will be added in properties.
		chartSelectionEvent.setPreviousSelectedIndex(series.mPreviousSelectedDataPointIndex);
		chartSelectionEvent.setSelectedSeries(series);
		chartSelectionEvent.setSelectedSegment(selectedSegment);

		// The chart listener runs before onSelectionChanging, so a listener that cancels the event
		// also stops the default recoloring.
		sfChart.raiseOnSelectionChangingListener(chartSelectionEvent);
		// Event is raised in the Selection Behavior. It can be overridden and
		// use for custom implementation.
		onSelectionChanging(chartSelectionEvent);
		return !chartSelectionEvent.isCancel();
	}

	/**
	 * Method to raise Selection changing event. This can be overridden and as
	 * custom behavior.
	 */
	protected void onSelectionChanging(ChartSelectionChangingEvent e) {
		// Default behavior for Selection
		if (!e.isCancel()) {
			// code is added to update color for selection.
			ChartSeries series = e.getSelectedSeries();
			// to handle select and un select effect.
			updateSegmentSelection(series, selectedDataPointIndex);
		}
	}

	/**
	 * Method to raise Selection changed events.
	 */
	void raiseSelectionChangedListener(ChartSeries series, ChartSegment selectedSegment) {

		// For SelectionChanged Method
		ChartSelectionEvent chartSelectionEvent = new ChartSelectionEvent();
		chartSelectionEvent.setSelectedDataPointIndex(selectedDataPointIndex);
		chartSelectionEvent.setPreviousSelectedIndex(series.mPreviousSelectedDataPointIndex);
		// A cleared selection reports a null series, so handlers can tell a deselection from a
		// selection.
		if (selectedDataPointIndex != -1)
			chartSelectionEvent.setSelectedSeries(series);
		else
			chartSelectionEvent.setSelectedSeries(null);
		chartSelectionEvent.setSelectedSegment(selectedSegment);
		sfChart.raiseOnSelectionChangedListener(chartSelectionEvent);
		// Event is raised in the Selection Behavior. It can be overridden and
		// use for custom implementation.
		onSelectionChanged(chartSelectionEvent);
		// Runs after the listeners, so they still see the old previous index; the next tap then
		// compares against this selection.
		series.mPreviousSelectedDataPointIndex = series.mSelectedDataPointIndex;
	}

	/**
	 * Method to raise Selection changed event. This can be overridden and as
	 * custom behavior.
	 */
	protected void onSelectionChanged(ChartSelectionEvent e) {

	}
}
