/*
 * Plots each data point as a scatter marker, with one ScatterSegment per point, and places data
 * labels, connector lines and tooltips around those markers. createSegments builds the segments
 * from the x and y arrays, sizing each by the scatter width and height scaled by SfChart.DENSITY.
 * The label and connector methods read that scaled size back from the segment at the label's
 * index, so they rely on segments being in the same order as the data. Tooltip placement instead
 * uses the series' unscaled width and height.
 */
package com.evdevex.charts;

import android.graphics.RectF;

import com.evdevex.charts.enums.ChartElementPosition;
import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * Initializes a new instance of <code>ScatterSeries</code> .
 * ScatterSeries plots points on the chart determined by X and Y Coordinates.
 */
public class ScatterSeries extends XyDataSeries {

	/**
	 * This is the marker height before scaling by SfChart.DENSITY; each segment keeps its own
	 * scaled copy.
	 */
	private float mScatterHeight = 4f;

	private float mScatterWidth = 4f;

	/** Called while constructing scatter series. */
	public ScatterSeries() {
		super();
		// Markers draw at 0.6 alpha with antialiasing, and data marker labels do not take colors
		// from the series palette.
		mPaint.setAntiAlias(true);
		mAlpha = 0.6f;
		getDataMarker().setUseSeriesPalette(false);
	}

	public void setStrokeColor(int color) {
		// onColorChanged runs only when the color actually differs.
		if (this.strokeColor != color) {
			this.strokeColor = color;
			onColorChanged();
		}
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	/**
	 * Gets the width of scatter points. The default value is 4.0.
	 * 
	 * @return
	 */
	public float getScatterWidth() {
		return mScatterWidth;
	}

	/**
	 * Gets the height of scatter points. The default value is 4.0.
	 * 
	 * @return
	 */
	public float getScatterHeight() {
		return mScatterHeight;
	}

	/**
	 * Sets the height of scatter points. The default value is 4.0.
	 * 
	 * @param scatterHeight
	 */
	public void setScatterHeight(float scatterHeight) {
		if (mScatterHeight != scatterHeight) {
			mScatterHeight = scatterHeight;
			// Each segment holds the size it was given at creation, so clearing mSegmentsCreated
			// is what lets a new size reach the markers.
			mSegmentsCreated = false;
			updateArea();
		}
	}

	/**
	 * Sets the width of scatter points. The default value is 4.0.
	 * 
	 * @param scatterWidth
	 */
	public void setScatterWidth(float scatterWidth) {
		if (mScatterWidth != scatterWidth) {
			mScatterWidth = scatterWidth;
			// This follows the same path as setScatterHeight: the flag is cleared so the segments
			// are built again with the new width.
			mSegmentsCreated = false;
			updateArea();
		}
	}

	/** @exclude overriding base class method */
	@Override
	protected void createSegments() {
		double[] xValues = getXValues();
		double[] yValues = getYValues();

		// Both arrays must hold at least mDataCount values. Segment i is built from element i of
		// each, which keeps segment indexes equal to the data indexes the label methods use.
		for (int i = 0; i < mDataCount; i++) {
			double xValue = xValues[i];
			double yValue = yValues[i];
			createScatterSegment(xValue, yValue, mScatterWidth
									* SfChart.DENSITY, mScatterHeight
										* SfChart.DENSITY);
		}
	}

	private void createScatterSegment(double xValue, double yValue,
									float scatterWidth, float scatterHeight) {
		ScatterSegment scatterSegment = (ScatterSegment) createSegment();
		// mSeries is set before setData because setData updates this series' axis min and max
		// through it.
		scatterSegment.mSeries = this;
		scatterSegment.setData(xValue, yValue, scatterWidth, scatterHeight);
		mChartSegments.add(scatterSegment);
	}

	/** @exclude overriding base class method */
	@Override
	protected ChartSegment createSegment() {
		return new ScatterSegment();
	}

	/** @exclude overriding base class method */
	@Override
	void drawInnerLabel(int i, DataMarkerLabel label, String formattedText,
						float left, float top, float width, float height,
						double yValue, float padding) {

		// Without a connector line, the label moves from top by half its width plus padding, minus
		// half the marker width. For example, a marker width of 8, label width of 20 and padding
		// of 2 move it by -4 + 10 + 2 = 8. With a connector, top is used unchanged.
		float actualTop = getDataMarker().getConnectorLineStyle().
						getConnectorHeight() == 0 ? top
						- ((ScatterSegment) this.mChartSegments.get(i))
								.mScatterWidth / 2 + width / 2 + padding
						: top;

		setDataMarkerLabel(i, label, formattedText, left, actualTop);
	}

	/** @exclude overriding base class method */
	@Override
	void drawOuterLabel(int i, DataMarkerLabel label, String formattedText,
						float left, float top, float width, float height,
						double yValue, float padding) {

		// Without a connector, the label is lifted above the marker by half the marker height,
		// half the label height and the padding. For example, 8, 10 and 2 give top - 11.
		float actualTop = getDataMarker().getConnectorLineStyle().
				getConnectorHeight() == 0 ? top
				- ((ScatterSegment) this.mChartSegments.get(i))
						.mScatterHeight / 2 - height / 2 - padding
				: top;

		setDataMarkerLabel(i, label, formattedText, left, actualTop);
	}

	/** @exclude overriding base class method */
	@Override
	void drawAutoLabel(int i, DataMarkerLabel label, String formattedText,
						float left, float top, float width, float height,
						double yValue, float padding) {

		float actualLeft = left;
		float actualTop = top;
		// When both zoom factors are below 1, the label only gets the outer-style lift. Otherwise
		// it is first kept inside the series clip rect.
		if (getXAxis().getZoomFactor() < 1 && getYAxis().getZoomFactor() < 1) {
			if (getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0)
				actualTop = top
						- ((ScatterSegment) this.mChartSegments.get(i)).mScatterHeight
						/ 2 - height / 2 - padding;
		} else {
			// A label whose half width plus padding would cross the left edge gets its centre
			// moved to that distance from the edge. One crossing the right edge is pulled back the
			// same way.
			if (actualLeft - width / 2 - padding <= 0)
				actualLeft = width / 2 + padding;
			else if (actualLeft + width / 2 + padding >= mArea.mSeriesClipRect
					.width())
				actualLeft = mArea.mSeriesClipRect.width() - width / 2
						- padding;

			// A label above the marker that would cross the top of the clip rect is placed below
			// the marker instead. One that would cross the bottom is placed that far above the
			// bottom edge. Otherwise it gets the usual connector-dependent lift.
			if (actualTop
					- ((ScatterSegment) this.mChartSegments.get(i)).mScatterHeight
					/ 2 - height - padding <= 0)
				actualTop = top
						+ ((ScatterSegment) this.mChartSegments.get(i)).mScatterHeight
						/ 2 + height / 2 + padding;

			else if (actualTop + height / 2 + padding >= mArea.mSeriesClipRect
					.height())
				actualTop = mArea.mSeriesClipRect.height()
						- ((ScatterSegment) this.mChartSegments.get(i)).mScatterHeight
						/ 2 - height / 2 - padding;

			else {
				actualTop = getDataMarker().getConnectorLineStyle()
						.getConnectorHeight() == 0 ?
						top
						- ((ScatterSegment) this.mChartSegments.get(i)).mScatterHeight
						/ 2 - height / 2 - padding : top;
			}

		}

		setDataMarkerLabel(i, label, formattedText, actualLeft, actualTop);
	}

	/** @exclude overriding base class method */
	@Override
	float getConnectorLineStartPointX(int labelIndex, float left, float angle,
									Size labelSize) {
		double x = 0;
		// Outer labels start the connector on the marker's rim, half the marker width along the
		// angle; angle 0 gives left + width/2. Math.cos takes radians.
		if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
			x = left + Math.cos(angle)
					* ((ScatterSegment) this.mChartSegments.get(labelIndex))
							.mScatterWidth / 2;
		}

		else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
			// Inner labels pull the start point in by half the label height.
			double difference = ((ScatterSegment) this.mChartSegments
					.get(labelIndex)).mScatterWidth / 2 - labelSize.mHeight / 2;
			x = left + Math.cos(angle) * difference;
		}

		else
			x = left;

		return (float) x;
	}

	/** @exclude overriding base class method */
	@Override
	float getConnectorLineStartPointY(int labelIndex, float top, float angle,
									Size labelSize) {
		double y = 0;
		if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
			// The sine is subtracted because screen y grows downward, so a positive angle moves
			// the point up.
			y = top
					- ((ScatterSegment) this.mChartSegments.get(labelIndex))
							.mScatterHeight * Math.sin(angle) / 2;
		}

		else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
			double difference = ((ScatterSegment) this.mChartSegments
					.get(labelIndex)).mScatterWidth / 2 - labelSize.mHeight / 2;
			y = top - (Math.sin(angle) * difference);
		}

		else
			y = top;

		return (float) y;
	}

	/** @exclude overriding base class method */
	@Override
	TooltipInfo getTooltipInfo(float x, float y,
						ChartTooltipBehavior tooltipBehavior) {
		TooltipInfo info = null;
		RectF actualSeriesBounds = mArea.getSeriesBounds();
		// Only a result with real x and y positions is adjusted; anything else makes the method
		// return null.
		info = super.getTooltipInfo(x, y, tooltipBehavior);
		if (info != null && !Double.isNaN(info.mYPosition)
				&& !Double.isNaN(info.mXPosition)) {
			float scatterX;
			float scatterY;
			// These are the series' unscaled width and height, not the segment's density-scaled
			// size.
			scatterX = getScatterWidth() / 2;
			scatterY = getScatterHeight() / 2;

			// Edges are checked in the order left, right, top, bottom, and the tooltip is flipped
			// away from the first edge the marker reaches. If none is reached, mActualPosition
			// keeps its existing value.
			if ((info.mXPosition - scatterX) <= actualSeriesBounds.left
					|| info.mXPosition <= actualSeriesBounds.left)
				tooltipBehavior.mActualPosition = ChartElementPosition.Right;

			else if ((info.mXPosition + scatterX) >= actualSeriesBounds.right
					|| info.mXPosition >= actualSeriesBounds.right)
				tooltipBehavior.mActualPosition = ChartElementPosition.Left;

			else if ((info.mYPosition - scatterY) <= actualSeriesBounds.top
					|| info.mYPosition <= actualSeriesBounds.top)
				tooltipBehavior.mActualPosition = ChartElementPosition.Bottom;

			else if ((info.mYPosition + scatterY) >= actualSeriesBounds.bottom
					|| info.mYPosition >= actualSeriesBounds.bottom)
				tooltipBehavior.mActualPosition = ChartElementPosition.Top;

			// The anchor moves off the marker by half its size toward the chosen side. Any
			// position other than Left, Right or Top, Bottom included, shifts y down.
			if (tooltipBehavior.mActualPosition == ChartElementPosition.Left)
				info.mXPosition -= scatterX;
			else if (tooltipBehavior.mActualPosition == ChartElementPosition.Right)
				info.mXPosition += scatterX;
			else if (tooltipBehavior.mActualPosition == ChartElementPosition.Top)
				info.mYPosition -= scatterY;
			else
				info.mYPosition += scatterY;

			// The rect is computed after the shift so that it follows the adjusted anchor.
			calculateTooltipRect(info, tooltipBehavior);

		}

		else
			info = null;

		return info;

	}

}
