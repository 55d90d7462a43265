/*
 * Renders a series as a polar chart, either as one filled area or as a chain of line segments,
 * chosen by the draw type. createSegments builds PolarRadarAreaSegment or PolarRadarLineSegment
 * objects from the data manager's x and y arrays. updateRange turns the tracked min/max bounds
 * into the x and y ranges that getXRange and getYRange return. Every screen position for markers,
 * labels, hit testing and tooltips comes from transformVisiblePoint, which maps a value pair to a
 * radius and angle on the actual axes. Label placement reads angles from the built segments
 * through getAngle, so segments must exist before markers and labels are drawn.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.PolarChartDrawType;

import java.util.ArrayList;
import java.util.List;

/**
 * SfChart Series view that renders data as a polar chart.
 * 
 */
public class PolarSeries extends ChartSeries implements AxisBase {

	/**
	 * Series-specific axes; when null, getActualXAxis and getActualYAxis fall back to the chart
	 * area's primary and secondary axes.
	 */
	private ChartAxis mXAxis;
	private RangeAxisBase mYAxis;

	/**
	 * The connectorLineColor field specifies the color of the connector line to
	 * be drawn from the label to the data point.
	 */
	int connectorLineColor = -1;
	/**
	 * MAX_VALUE and -MAX_VALUE mark a bound as unset, and updateRange replaces an unset line bound
	 * with 0; these bounds give the ranges for the Line draw type.
	 */
	double xAxisMin = Double.MAX_VALUE, xAxisMax = -Double.MAX_VALUE;
	double yAxisMin = Double.MAX_VALUE, yAxisMax = -Double.MAX_VALUE;
	/**
	 * Bounds used instead of the line bounds when the draw type is Area.
	 */
	double areaXAxisMin = Double.MAX_VALUE, areaXAxisMax = -Double.MAX_VALUE;
	double areaYAxisMin = Double.MAX_VALUE, areaYAxisMax = -Double.MAX_VALUE;
	/**
	 * Chooses both the segment class that createSegment returns and which set of bounds
	 * updateRange uses.
	 */
	PolarChartDrawType mDrawType;
	/**
	 * Read only on the Line path of createSegments, where it adds the segment from the last point
	 * back to the first.
	 */
	boolean mIsClosed;

	public int getStrokeColor() {
		return strokeColor;
	}

	public void setStrokeColor(int strokeColor) {
		// Only a real change calls onColorChanged, so setting the same color again does nothing.
		if (this.strokeColor != strokeColor) {
			this.strokeColor = strokeColor;
			onColorChanged();
		}
	}

	/**
	 * Built by updateRange and returned as is by getXRange and getYRange; null until updateRange
	 * first runs.
	 */
	DoubleRange mXRange;
	DoubleRange mYRange;

	/** To customize Polar series rendering */
	public PolarSeries() {
		mDrawType = PolarChartDrawType.Area;
		mIsClosed = true;
		mPaint.setAntiAlias(true);
	}

	/**
	 * Gets the type of draw for Polar series
	 * 
	 * @return The default value is
	 * <b>Area</b>
	 */
	public PolarChartDrawType getDrawType() {
		return mDrawType;
	}

	/**
	 * Sets the type of draw for Polar series. Polar series can be rendered as
	 * Area or Line. <br>
	 * <br>
	 * Default value is <b>Area</b>.
	 * 
	 * @param value that specifies the type of draw
	 */
	public void setDrawType(PolarChartDrawType value) {
		if (mDrawType != value) {
			mDrawType = value;
			// Clears the segments-created flag because Area and Line need different segment
			// classes, which createSegment picks by draw type.
			mSegmentsCreated = false;
			updateArea();
		}
	}

	/**
	 * Gets a value indicating whether the polar series is closed
	 * 
	 * @return The default value is
	 * <b>true</b>
	 */
	public boolean IsClosed() {
		return mIsClosed;
	}

	/**
	 * Sets a value indicating whether the polar series is closed. If mIsClosed
	 * property is set to true then the line will get closed at the end point.
	 * The default value is <b>true</b>.
	 * 
	 * @param value true or false
	 */
	public void setClosed(boolean value) {
		if (mIsClosed != value) {
			mIsClosed = value;
			// The closing segment is only added while segments are built, so the flag is cleared
			// here as well.
			mSegmentsCreated = false;
			updateArea();
		}
	}

	/**
	 * Renderer view cached by getRenderer so setPathEffect can change its layer type later; null
	 * until a renderer is created.
	 */
	View view;

	/**
	 * Gets the path effect for creating effects like dashes, etc.
	 * 
	 * @return PathEffect
	 */
	public PathEffect getPathEffect() {
		return mPaint.getPathEffect();
	}

	/**
	 * Sets the path effect for series to create effects like dashes, etc.
	 * 
	 * @param effect for creating effects like dashes, etc.
	 */
	public void setPathEffect(PathEffect effect) {
		// Either branch switches the cached view to a software layer; if no view exists yet,
		// getRenderer applies the same switch when it creates one and a path effect is set.
		if (view != null) {
			if (effect != null) {
				view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			} else {
				view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
		mPaint.setPathEffect(effect);
	}

	@Override
	ChartRenderer getRenderer(Context context) {
		ChartRenderer renderer = super.getRenderer(context);
		// A path effect set before the renderer existed had no view to change, so the software
		// layer is applied here.
		if (PolarSeries.this.getPathEffect() != null) {
			renderer.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		view = renderer.getView();
		return renderer;
	}

	double[] getYValues() {
		// Null when no data manager is attached.
		return mChartDataManager != null ? mChartDataManager.yValues : null;
	}

	@Override
	void updateRange() {
		double value;

		// Line bounds still at their unset markers become 0, so an untouched Line series
		// yields a zero range rather than an extreme one.
		if (xAxisMin == Double.MAX_VALUE) {
			xAxisMin = 0;
		}
		if (xAxisMax == -Double.MAX_VALUE) {
			xAxisMax = 0;
		}
		if (yAxisMin == Double.MAX_VALUE) {
			yAxisMin = 0;
		}
		if (yAxisMax == -Double.MAX_VALUE) {
			yAxisMax = 0;
		}
		if (mDrawType == PolarChartDrawType.Area) {
			mXRange = new DoubleRange(areaXAxisMin, areaXAxisMax);
			mYRange = new DoubleRange(areaYAxisMin, areaYAxisMax);
		} else {
			mXRange = new DoubleRange(xAxisMin, xAxisMax);
			mYRange = new DoubleRange(yAxisMin, yAxisMax);
		}

		// With no segments and exactly one point, both ranges collapse to that point, e.g. a
		// single point (3, 7) gives the ranges 3..3 and 7..7.
		if (mChartSegments.size() == 0 && mDataCount == 1
				&& mChartDataManager != null) {
			double xvalue[] = getXValues();
			double yvalue[] = mChartDataManager.yValues;

			if (xvalue != null && xvalue.length > 0) {
				value = xvalue[0];
				mXRange = new DoubleRange(value, value);
			}

			if (yvalue != null && yvalue.length > 0) {
				value = yvalue[0];
				mYRange = new DoubleRange(value, value);
			}
		}

		// For Area draw type, a positive Y range start is lowered to 0
		if (mDrawType == PolarChartDrawType.Area && mYRange != null) {
			// For example, a Y range of 5..20 becomes 0..20, while -3..20 is kept as it is.
			value = mYRange.mStart > 0 ? 0 : mYRange.mStart;
			mYRange = new DoubleRange(value, mYRange.mEnd);
		}
	}

	/**
	 * Returns the actual x-axis assigned to PolarSeries.
	 * 
	 * @return ChartAxis
	 */
	@Override
	public ChartAxis getActualXAxis() {
		// If XAxis property of this series is null, then return actual x axis
		// of the chart area
		return mXAxis == null && mArea != null ? mArea.mPrimaryAxis : mXAxis;
	}

	/**
	 * Returns the actual y-axis assigned to PolarSeries.
	 * 
	 * @return RangeAxisBase
	 */
	@Override
	public RangeAxisBase getActualYAxis() {
		// If YAxis property of this series is null, then return actual y axis
		// of the chart area
		return mYAxis == null && mArea != null ? mArea.mSecondaryAxis : mYAxis;
	}

	/**
	 * Creates the data markers, connector lines and labels for the
	 * PolarSeries data points.
	 */
	@Override
	void drawMarkerAndLabel() {
		// Both arrays are indexed up to mDataCount, so they must hold at least that many values.
		double[] xValues = getXValues();
		double[] yValues = getYValues();
		double value;
		double height;

		boolean showMarker = dataMarker.showMarker;
		boolean showLabel = dataMarker.showLabel;

		float connectorLineRotationAngle = dataMarker
				.getConnectorLineStyle().connectorRotationAngle;
		float linkerHeight = dataMarker.getConnectorLineStyle().connectorHeight;

		DataMarkerLabel dataMarkerLabel;
		Paint markerFillPaint = dataMarker.markerFillPaint;
		Paint markerStrokePaint = dataMarker.markerStrokePaint;

		float x2 = 0, y2 = 0;
		// The style gives the rotation angle in degrees; it is converted once here for the cos and
		// sin offsets below.
		connectorLineRotationAngle = (float) Math
				.toRadians(connectorLineRotationAngle);
		Path connectorline = null;
		Paint connectorLinePaint = dataMarker.connectorLineStyle.getPaint();

		// -1 means no color was taken yet, so the first call copies the connector style's stroke
		// color and later calls reuse it.
		if (connectorLineColor == -1) {
			connectorLineColor = dataMarker.connectorLineStyle
					.getStrokeColor();
		}

		// Labels are rebuilt from scratch on each call.
		dataMarkerLabels.clear();
		for (int i = 0; i < mDataCount; i++) {
			value = xValues[i];
			height = yValues[i];
			dataMarkerLabel = new DataMarkerLabel();
			// Points with a NaN y get no marker, label or connector.
			if (Double.isNaN(height))
				continue;

			PointF pt = transformVisiblePoint(value, height);
			x2 = pt.x;
			y2 = pt.y;

			// For a transposed series the two screen coordinates swap roles.
			if (isActualTransposed()) {
				float x = x2;
				x2 = y2;
				y2 = x;
			}

			if (showMarker) {
				setDataMarker(i, dataMarkerLabel, markerFillPaint,
						markerStrokePaint, x2, y2);
			}

			if (showLabel) {
				setDataMarkerLabel(i, dataMarkerLabel, String.valueOf(height),
						x2, y2);
			}

			String label = getMarkerLabelContent(i, dataMarkerLabel);

			dataMarkerLabel.setLabel(String.valueOf(height));
			Size size;
			// A custom label view is measured by its view size, otherwise the label text is
			// measured; this size drives the inner and outer label offsets.
			if (dataMarkerLabel.mView != null) {
				size = dataMarker.labelStyle.getViewSize(dataMarkerLabel.mView);
			} else {
				size = dataMarker.labelStyle.measureLabel(label);
			}

			// A connector is built only for a positive connector height; otherwise x2 and y2 stay
			// at the point.
			if (linkerHeight > 0) {
				connectorline = new Path();
				connectorline.moveTo(x2, y2);

				// The connector ends linkerHeight pixels away at the rotation angle, and y is
				// subtracted because screen y grows downward, so 90 degrees with height 10 ends 10
				// pixels straight above the point.
				x2 = (float) (x2 + (linkerHeight * Math
						.cos(connectorLineRotationAngle)));
				y2 = (float) (y2 - (linkerHeight * Math
						.sin(connectorLineRotationAngle)));

				// Auto position keeps the connector end inside the series clip rectangle, e.g. x =
				// -4 becomes 0 and an x past the width becomes the width.
				if (dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto) {
					x2 = x2 < 0 ? 0
							: x2 > mArea.mSeriesClipRect.width() ? mArea.mSeriesClipRect
									.width() : x2;
					y2 = y2 < 0 ? 0
							: y2 > mArea.mSeriesClipRect.height() ? mArea.mSeriesClipRect
									.height() : y2;
				}
				connectorline.lineTo(x2, y2);

				// A selected point with a selection color set takes that color in both branches;
				// otherwise each point gets its palette color when the marker uses the series
				// palette and the connector color was not customised, else the fixed connector
				// color.
				if (dataMarker.mUseSeriesPalette
						&& !dataMarker.connectorLineStyle.isStrokeColorChanged) {
					if (i == getSelectedDataPointIndex()
							&& mDataPointSelectionEnabled
							&& mSelectedDataPointColor != Integer.MAX_VALUE) {
						connectorLinePaint.setColor(getSelectedDataPointColor());
					} else {
						connectorLinePaint.setColor(getSeriesColor(i));
					}
				} else {
					if (i == getSelectedDataPointIndex()
							&& mDataPointSelectionEnabled
							&& mSelectedDataPointColor != Integer.MAX_VALUE) {
						connectorLinePaint.setColor(getSelectedDataPointColor());
					} else {
						connectorLinePaint.setColor(connectorLineColor);
					}
				}
				// The path is attached only when the style allows drawing; the stored paint is the
				// same style paint whose color was just set.
				if (dataMarker.connectorLineStyle.canDraw() == true) {
					dataMarkerLabel.connectorlinePath = connectorline;
					dataMarkerLabel.mConnectorLinePaint = new Paint(dataMarker.connectorLineStyle
							.getPaint());
				}
			}

			// The label is placed from the connector end when a connector was built, otherwise
			// from the point itself.
			if (showLabel) {
				drawPolarSeriesLabel(dataMarkerLabel, height, i, x2, y2, size);
			}

			// A label already in the list is neither added nor laid out again.
			if (dataMarkerLabels.contains(dataMarkerLabel)) {
				continue;
			}
			dataMarkerLabels.add(dataMarkerLabel);
			if (dataMarkerLabel.mView != null && dataMarker.showLabel) {
				View v = dataMarkerLabel.mView;
				PointF centerPoint = ChartDataMarkerHelper
						.getDataMarkerPosition(v, dataMarker, dataMarkerLabel);
				// While the renderer holds fewer child views than data points, the view is
				// positioned and added; once it is full, the existing child at the label's index
				// is moved instead.
				if (((DataMarkerRenderer) mDataMarkerRenderer).getChildCount() < mDataCount) {
					v.setX(centerPoint.x);
					v.setY(centerPoint.y);
					((DataMarkerRenderer) mDataMarkerRenderer).addView(v);
				} else {
					((DataMarkerRenderer) mDataMarkerRenderer).getChildAt(
							dataMarkerLabel.getIndex()).setX(centerPoint.x);
					((DataMarkerRenderer) mDataMarkerRenderer).getChildAt(
							dataMarkerLabel.getIndex()).setY(centerPoint.y);
				}
				v.bringToFront();
				v.bringToFront();
			}
		}
	}

	private void drawPolarSeriesLabel(DataMarkerLabel dataMarkerLabel,
			double height, int i, float x, float y, Size size) {
		String text;

		float connectorHeight = 0;
		// With a nonzero connector height the padding stays 0.
		if (dataMarker.getConnectorLineStyle().connectorHeight == 0) {

			// without a connector line, the label is kept apart from the
			// point by the label padding
			connectorHeight = dataMarker.labelStyle
					.getLabelPaddingWithDensity();
		}
		// Inner and Outer shift the label by angle in drawInnerLabel and drawOuterLabel, while
		// Auto and Center only apply the style offsets and place the label there.
		switch (dataMarker.labelStyle.labelPosition) {
		case Inner:

			float labelPadding = connectorHeight;

			x = x + dataMarker.labelStyle.getOffsetX();
			y = y + dataMarker.labelStyle.getOffsetY();

			drawInnerLabel(i, dataMarkerLabel, x, y, size.mWidth, size.mHeight,
					labelPadding);
			break;
		case Outer:
			labelPadding = connectorHeight;

			x = x + dataMarker.labelStyle.getOffsetX();
			y = y + dataMarker.labelStyle.getOffsetY();
			drawOuterLabel(i, dataMarkerLabel, x, y, size.mWidth, size.mHeight,
					labelPadding);
			break;
		case Auto:
			text = getMarkerLabelContent(i, dataMarkerLabel);

			x = x + dataMarker.labelStyle.getOffsetX();
			y = y + dataMarker.labelStyle.getOffsetY();
			setDataMarkerLabel(i, dataMarkerLabel, text, x, y);
			break;
		case Center:
			text = getMarkerLabelContent(i, dataMarkerLabel);

			x = x + dataMarker.labelStyle.getOffsetX();
			y = y + dataMarker.labelStyle.getOffsetY();
			setDataMarkerLabel(i, dataMarkerLabel, text, x, y);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps an x value to an angle and a y value to a radius on the actual axes, returning the
	 * point in series-local pixels, the frame that getDataPointIndex and getTooltipInfo convert to
	 * and from.
	 */
	PointF transformVisiblePoint(double value, double height) {

		// innerRadius is the shorter clip side minus twice the y axis rendered height, e.g. a 400
		// by 300 clip with a 20 pixel axis gives 260, half of which is subtracted from the radius
		// below.
		float innerRadius = Math.min(mArea.getSeriesClipRect().width(), mArea
				.getSeriesClipRect().height())
				- ((getActualYAxis().mRenderedRect.height()) * 2);

		float currentRadius = getActualYAxis().valueToPoint(height);

		// Starts from half the x axis's shorter available side and subtracts the y value's axis
		// position and half the inner radius.
		float radius = Math.min(
				getActualXAxis().mAvailableSize.getWidth() / 2,
				getActualXAxis().mAvailableSize.getHeight() / 2)
				- currentRadius - (innerRadius / 2);

		float angle = (float) getActualXAxis().valueToPolarAngle(value);

		PointF point = getActualXAxis().polarAngleToPoint(radius, angle);
		return point;
	}

	void drawInnerLabel(int dataPointIndex, DataMarkerLabel dataMarkerLabel,
			float x, float y, float width, float height, float padding) {

		// Without a connector the label moves away from the point by half its size plus padding,
		// in a direction chosen by the point's angle; exact multiples of 90 have their own cases,
		// and angles outside -90..270 leave the position unchanged.
		if (dataMarker.getConnectorLineStyle().getConnectorHeight() == 0) {
			if (getAngle(dataPointIndex) > -90
					&& getAngle(dataPointIndex) < 0) {
				// For example, angle -45 with a 40 by 20 label and padding 4 moves x left by 24
				// and y down by 14.
				x = x - (width / 2) - padding;
				y = y + (height / 2) + padding;
			} else if (getAngle(dataPointIndex) > 0
					&& getAngle(dataPointIndex) < 90) {
				x = x - (width / 2) - padding;
				y = y - (height / 2) - padding;
			} else if (getAngle(dataPointIndex) > 90
					&& getAngle(dataPointIndex) < 180) {
				x = x + (width / 2) + padding;
				y = y - (height / 2) - padding;
			} else if (getAngle(dataPointIndex) > 180
					&& getAngle(dataPointIndex) < 270) {
				x = x + (width / 2) + padding;
				y = y + (height / 2) + padding;
			} else if (getAngle(dataPointIndex) == -90
					|| getAngle(dataPointIndex) == 270) {
				y = y + (height / 2) + padding;
			} else if (getAngle(dataPointIndex) == 0) {
				x = x + (width / 2) + padding;
			} else if (getAngle(dataPointIndex) == 90) {
				y = y - (height / 2) - padding;
			} else if (getAngle(dataPointIndex) == 180) {
				x = x + (width / 2) + padding;
			}
		} else {
			// With a connector the label only moves down, by half its height plus padding.
			y = y + (height / 2) + padding;
		}

		String text = getMarkerLabelContent(dataPointIndex, dataMarkerLabel);
		setDataMarkerLabel(dataPointIndex, dataMarkerLabel, text, x, y);
	}

	void drawOuterLabel(int dataPointIndex, DataMarkerLabel dataMarkerLabel,
			float x, float y, float width, float height, float padding) {

		// Against drawInnerLabel the shifts are reversed in the open quadrants and at -90, 90 and
		// 270, 0 and 180 still shift right, and with a connector the label moves up instead of
		// down.
		if (dataMarker.getConnectorLineStyle().getConnectorHeight() == 0) {
			if (getAngle(dataPointIndex) > -90
					&& getAngle(dataPointIndex) < 0) {
				x = x + (width / 2) + padding;
				y = y - (height / 2) - padding;
			} else if (getAngle(dataPointIndex) > 0
					&& getAngle(dataPointIndex) < 90) {
				x = x + (width / 2) + padding;
				y = y + (height / 2) + padding;
			} else if (getAngle(dataPointIndex) > 90
					&& getAngle(dataPointIndex) < 180) {
				x = x - (width / 2) - padding;
				y = y + (height / 2) + padding;
			} else if (getAngle(dataPointIndex) > 180
					&& getAngle(dataPointIndex) < 270) {
				x = x - (width / 2) - padding;
				y = y - (height / 2) - padding;
			} else if (getAngle(dataPointIndex) == -90
					|| getAngle(dataPointIndex) == 270) {
				y = y - (height / 2) - padding;
			} else if (getAngle(dataPointIndex) == 0) {
				x = x + (width / 2) + padding;
			} else if (getAngle(dataPointIndex) == 90) {
				y = y + (height / 2) + padding;
			} else if (getAngle(dataPointIndex) == 180) {
				x = x + (width / 2) + padding;
			}
		} else {
			y = y - (height / 2) - padding;
		}

		String text = getMarkerLabelContent(dataPointIndex, dataMarkerLabel);
		setDataMarkerLabel(dataPointIndex, dataMarkerLabel, text, x, y);
	}

	/**
	 * Angles come from the built segments minus 90, so segments must already exist; Line reads the
	 * segment at the index, while Area reads the index-th angle of its single segment.
	 */
	float getAngle(int index) {
		if (mDrawType == PolarChartDrawType.Line) {
			return ((PolarRadarLineSegment) mChartSegments.get(index)).angle - 90;
		} else {
			return (((PolarRadarAreaSegment) (mChartSegments.get(0)))
					.angles.get(index).floatValue() - 90);
		}
	}

	@Override
	boolean isIndividualSegment() {
		return false;
	}

	@Override
	public int getDataPointIndex(float x, float y) {
		// Touch coordinates are made series-local to match transformVisiblePoint.
		x = x - mArea.getSeriesBounds().left;
		y = y - mArea.getSeriesBounds().top;

		int pointIndex = -1;

		// The first point whose hit rectangle, sized by the stroke width, contains the touch is
		// returned; -1 when none does.
		for (int i = 0; i < mDataCount; i++) {
			float pointX = transformVisiblePoint(getXValues()[i],
					getYValues()[i]).x;
			float pointY = transformVisiblePoint(getXValues()[i],
					getYValues()[i]).y;

			if (ChartSegment.isRectContains(pointX, pointY, x, y,
					getStrokeWidth())) {
				pointIndex = i;
				break;
			}
		}
		return pointIndex;
	}

	@Override
	TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior tooltip) {
		RectF bounds = mArea.getSeriesBounds(); // Series bounds
		TooltipInfo tooltipInfo = null;
		float tooltipX;
		float tooltipY;
		ChartDataPoint point;
		String pointLabel;
		double xValue;
		double yValue;
		int tooltipIndex = getTooltipIndex(x, y);

		if (tooltipIndex < 0) {
			return tooltipInfo;
		}

		// The data source is read as a List of ChartDataPoint at the tooltip index.
		point = (ChartDataPoint) (((List<?>) getDataSource())
				.get(tooltipIndex));

		if (point.yValue == null) {
			return tooltipInfo;
		}

		xValue = getXValues()[tooltipIndex];
		yValue = point.yValue.doubleValue();
		tooltipX = transformVisiblePoint(xValue, yValue).x + bounds.left;
		tooltipY = (transformVisiblePoint(xValue, yValue).y) + bounds.top;

		if (Double.isNaN(tooltipX)) {
			return tooltipInfo;
		}

		pointLabel = tooltip.getFormattedValue(yValue);
		if (Double.isNaN(yValue)) {
			tooltipInfo = null;
			return tooltipInfo;
		}

		// if tooltip exceeds series bound, then tooltip should stopped at the
		// series bound edges
		tooltipY = (bounds.top < tooltipY) ? tooltipY : bounds.top;
		// For example, with bounds top 50 and bottom 450, a y of 470 is clamped to 450.
		tooltipY = (bounds.bottom > tooltipY) ? tooltipY : bounds.bottom;
		tooltipX = (bounds.left < tooltipX) ? tooltipX : bounds.left;
		tooltipX = (bounds.right > tooltipX) ? tooltipX : bounds.right;

		tooltipInfo = new TooltipInfo();
		tooltipInfo.mSeries = this;
		tooltipInfo.mXPosition = tooltipX;
		tooltipInfo.mYPosition = tooltipY;
		tooltipInfo.mDataPointIndex = tooltipIndex;
		tooltipInfo.mLabel = pointLabel;
		tooltipInfo.mChartDataPoint = point;

		// The tooltip rectangle is computed from the final clamped position.
		calculateTooltipRect(tooltipInfo, tooltip);
		return tooltipInfo;
	}

	@Override
	public DoubleRange getXRange() {
		return mXRange;
	}

	@Override
	public DoubleRange getYRange() {
		return mYRange;
	}

	@Override
	protected void createSegments() {
		// Area puts every point into one PolarRadarAreaSegment; with no points the lists stay null
		// and are passed as null.
		double[] xValues = getXValues();
		double[] yValues = getYValues();

		int count = mDataCount;
		ArrayList<Double> listX = null;
		ArrayList<Double> listY = null;
		if (mDrawType == PolarChartDrawType.Area) {
			for (int i = 0; i < count; i++) {
				if (listX == null) {
					listX = new ArrayList<Double>();
					listY = new ArrayList<Double>();
				}
				listX.add(xValues[i]);
				listY.add(yValues[i]);
			}

			PolarRadarAreaSegment areaSegment = (PolarRadarAreaSegment) createSegment();
			areaSegment.series = this;
			areaSegment.setData(listX, listY);
			mChartSegments.add(areaSegment);
		} else {
			// A single point gives one line segment whose end is NaN.
			if (mDataCount == 1) {
				createLineSegment(xValues[0], yValues[0], Double.NaN,
						Double.NaN);
			} else if (!isIndexed()) {
				// Each consecutive pair gives a segment, and after the last pair a closed series
				// adds one back to the first point, e.g. 4 points give 0-1, 1-2, 2-3 and 3-0.
				for (int i = 0; i < count - 1; i++) {
					createLineSegment(xValues[i], yValues[i], xValues[i + 1],
							yValues[i + 1]);
					// create line segment for closing the line if
					// the series is closed
					if (i == count - 2 && IsClosed()) {
						createLineSegment(xValues[i + 1], yValues[i + 1],
								xValues[0], yValues[0]);
					}
				}
			} else {
				// Indexed data uses the point positions 0, 1, 2 and so on as x and adds no closing
				// segment.
				for (int i = 0; i < count - 1; i++) {
					createLineSegment(i, yValues[i], i + 1, yValues[i + 1]);
				}
			}
		}
	}

	private final void createLineSegment(double x1, double y1, double x2,
			double y2) {
		// The cast relies on createSegment returning a line segment, which holds while the draw
		// type is Line.
		PolarRadarLineSegment lineSegment = (PolarRadarLineSegment) createSegment();
		lineSegment.series = this;
		lineSegment.setData(new double[] { x1, y1, x2, y2 });
		mChartSegments.add(lineSegment);
	}

	@Override
	protected ChartSegment createSegment() {
		// The segment class follows the draw type, matching the casts in createSegments.
		if (mDrawType == PolarChartDrawType.Area) {
			return new PolarRadarAreaSegment();
		}
		return new PolarRadarLineSegment();
	}
}
