/*
 * Builds one BubbleSegment per data point and maps each size value linearly onto a radius between
 * the minimum and maximum radius, in density-scaled pixels. It then places data marker labels,
 * connector lines and tooltips around each bubble's edge using that radius. createSegments reads
 * the x, y and size arrays from the chart data manager. The radius setters clear mSegmentsCreated
 * so segments are rebuilt with the new scale.
 */
package com.evdevex.charts;

import android.graphics.RectF;

import com.evdevex.charts.enums.ChartElementPosition;
import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * <b>BubbleSeries</b> is a graphical representation of Bubble Chart.
 * <p><img src="media/bubble_series.png" />
 * <p>Each bubble is placed by its x and y values and sized by its size value.
 * <p> You can set BubbleSeries to <code>SfChart</code> as follows:
 * <pre>
 * {@code
 * BubbleSeries bubbleSeries = new BubbleSeries();
 * bubbleSeries.setXBindingPath("XValue");
 * bubbleSeries.setYBindingPath("YValue");
 * bubbleSeries.setSizeBindingPath("Size");
 * bubbleSeries.setStrokeColor(Color.GREEN);
 * chart.addSeries(bubbleSeries);
 * }
 * </pre>
 */
public class BubbleSeries extends XyDataSeries {
  /**
   * Radius bounds in density-independent units, multiplied by SfChart.DENSITY when segments are
   * built.
   */
  private float mMaximumRadius = 40;
  private float mMinimumRadius = 20;

  /**
   * Initializes a new instance of the <b>BubbleSeries</b> class.
   */
  public BubbleSeries() {
    // Anti-aliasing keeps the circle edges smooth.
    mPaint.setAntiAlias(true);
  }

  /**
   * Sets the stroke color of the bubbles. The following example illustrates how to set a value to this property.
   * <ul>
   * <li> <code>setStrokeColor(Color.GREEN)</code></li>
   * </ul>
   *
   * @param color Integer value
   */
  public void setStrokeColor(int color) {
    if (this.strokeColor != color) {
      this.strokeColor = color;
      onColorChanged();
    }
  }

  /**
   * Gets the stroke color of the bubbles. The following example illustrates how to get a value.
   * <ul>
   * <li> <code>Integer value = series.getStrokeColor();</code></li>
   * </ul>
   *
   * @return Integer value
   */
  public int getStrokeColor() {
    return this.strokeColor;
  }

  /**
   * Returns minimum radius of bubble segment
   * The following examples illustrates how to get a value.
   * <ul>
   * <li>float value = bubbleSeries.getMinimumRadius();</li>
   * </ul>
   *
   * @return returns float value
   */
  public float getMinimumRadius() {
    return mMinimumRadius;
  }

  /**
   * Returns maximum radius of bubble segment
   * The following examples illustrates how to get a value.
   * <ul>
   * <li>float value = bubbleSeries.getMaximumRadius();</li>
   * </ul>
   *
   * @return returns float value
   */
  public float getMaximumRadius() {
    return mMaximumRadius;
  }

  /**
   * Sets value of Minimum radius of bubble segment
   * The following examples illustrates how to set a value.
   * <ul>
   * <li>bubbleSeries.setMinimumRadius(20f);</li>
   * </ul>
   *
   * @param minimumRadius defines minimum radius
   */
  public void setMinimumRadius(float minimumRadius) {
    if (mMinimumRadius != minimumRadius) {
      mMinimumRadius = minimumRadius;
    }

    // Segments are rebuilt even when the value is unchanged, since each segment stores its radius
    // at creation.
    mSegmentsCreated = false;
    updateArea();
  }

  /**
   * Sets value of Maximum radius of bubble segment
   * The following examples illustrates how to set a value.
   * <ul>
   * <li>bubbleSeries.setMaximumRadius(40f);</li>
   * </ul>
   *
   * @param maximumRadius defines maximum radius
   */
  public void setMaximumRadius(float maximumRadius) {
    if (mMaximumRadius != maximumRadius) {
      mMaximumRadius = maximumRadius;
    }
    mSegmentsCreated = false;
    updateArea();
  }

  @Override
  protected void createSegments() {
    double[] xValues = getXValues();
    double[] yValues = getYValues();
    double[] size = getSize();

    // The largest absolute size becomes the divisor, so the biggest bubble gets the maximum
    // radius; a negative size is drawn by its absolute value.
    double maxValue = Math.abs(size[0]);
    for (int i = 0; i < size.length; i++) {
      if (Math.abs(size[i]) > maxValue) {
        maxValue = Math.abs(size[i]);
      }
    }

    int pointCount = mDataCount;

    // In indexed mode, or without x values, the point index serves as the x value.
    if (isIndexed() || xValues == null) {
      for (int i = 0; i < pointCount; i++) {
        createBubbleSegment(i, yValues[i], Math.abs(size[i]), maxValue);
      }
    } else {
      for (int i = 0; i < pointCount; i++) {
        createBubbleSegment(xValues[i], yValues[i], Math.abs(size[i]), maxValue);
      }
    }
  }

  private final void createBubbleSegment(double x1, double y1, double size, double max) {
    // Maps size linearly onto radius. Example: radii 20 and 40 at density 2, with size 5 of a
    // maximum 10, give 40 + 0.5 × 40 = 60 px; size equal to the maximum gives 80 px.
    float diff = mMaximumRadius * SfChart.DENSITY - mMinimumRadius * SfChart.DENSITY;
    float sizeValue = mMinimumRadius * SfChart.DENSITY + (float)(size / max) * diff;

    BubbleSegment bubbleSeg = (BubbleSegment)createSegment();
    // The series must be set before setData, which widens this series' axis extents.
    bubbleSeg.mSeries = this;
    bubbleSeg.setData(new double[] { x1, y1, sizeValue });
    mChartSegments.add(bubbleSeg);
  }

  double[] getSize() {
    // Null when no data manager is attached.
    return (mChartDataManager != null) ? mChartDataManager.sizeValues : null;
  }

  @Override
  protected ChartSegment createSegment() {
    return new BubbleSegment();
  }

  @Override
  void drawInnerLabel(int index, DataMarkerLabel label, String formattedText, float translateX, float translateY,
                      float textWidth, float textHeight, double valueY, float paddingY) {
    // With no connector, the label moves up by the radius and back down by half the text height
    // plus padding, so it sits just inside the bubble's top edge.
    if (getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0f) {
      translateY = (float)(translateY - ((BubbleSegment) mChartSegments.get(index)).mSize + textHeight / 2 + paddingY);
    }

    setDataMarkerLabel(index, label, formattedText, translateX, translateY);

  }

  @Override
  void drawOuterLabel(int index, DataMarkerLabel label, String formattedText, float translateX, float translateY,
                      float textWidth, float textHeight, double valueY, float paddingY) {

    if (getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0f) {
      // Places the label above the bubble, with its center half the text height plus padding
      // beyond the top edge.
      translateY = (float)(translateY - ((BubbleSegment) mChartSegments.get(index)).mSize - textHeight / 2 - paddingY);
    }

    setDataMarkerLabel(index, label, formattedText, translateX, translateY);
  }

  @Override
  void drawAutoLabel(int index, DataMarkerLabel label, String formattedText, float translateX, float translateY,
                     float textWidth, float textHeight, double valueY, float paddingY) {
    // Clamping is skipped while either axis is zoomed in, that is, while its zoom factor is below
    // 1.
    boolean isNormalization = (getXAxis().getZoomFactor() < 1) || (getYAxis().getZoomFactor() < 1);
    if (!isNormalization) {
      // Keeps the label inside the clip rect. Example: for width 300, text 40 wide, padding 5 and
      // x 290, 290 + 20 + 5 ≥ 300, so x becomes 275.
      if (translateX - textWidth / 2 - paddingY <= 0) {
        translateX = textWidth / 2 + paddingY;
      } else if (translateX + textWidth / 2 + paddingY >= mArea.mSeriesClipRect.width()) {
        translateX = mArea.mSeriesClipRect.width() - textWidth / 2 - paddingY;
      }
      if (translateY - textHeight / 2 - paddingY <= 0) {
        translateY = textHeight / 2 + paddingY;
      } else if (translateY + textHeight / 2 + paddingY >= mArea.mSeriesClipRect.height()) {
        translateY = mArea.mSeriesClipRect.height() - textHeight / 2 - paddingY;
      }
    }

    setDataMarkerLabel(index, label, formattedText, translateX, translateY);

  }

  @Override
  float getConnectorLineStartPointX(int index, float connectorStartPointX, float connectorLineAngle, Size textSize) {
    if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
      // For outer labels the connector starts on the bubble rim along the connector angle; for
      // inner labels it starts half the text height inside the rim.
      connectorStartPointX = (float)(connectorStartPointX + ((BubbleSegment) mChartSegments.get(index)).mSize * Math.cos(connectorLineAngle));
    } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
      connectorStartPointX = (float)(connectorStartPointX + (((BubbleSegment) mChartSegments.get(index)).mSize - textSize.mHeight / 2) * Math.cos(connectorLineAngle));
    }
    return connectorStartPointX;
  }

  @Override
  float getConnectorLineStartPointY(int index, float connectorStartPointY, float connectorLineAngle, Size textSize) {
    if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
      // Y subtracts the sine because screen y grows downward.
      connectorStartPointY = (float)(connectorStartPointY - ((BubbleSegment) mChartSegments.get(index)).mSize * Math.sin(connectorLineAngle));
    } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
      connectorStartPointY = (float)(connectorStartPointY - (((BubbleSegment) mChartSegments.get(index)).mSize - textSize.mHeight / 2) * Math.sin(connectorLineAngle));
    }
    return connectorStartPointY;
  }

  @Override
  TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior tooltipBehavior) {

    RectF seriesGlobalRect = this.mArea.getSeriesBounds();
    TooltipInfo info = super.getTooltipInfo(x, y, tooltipBehavior);
    // Returns null unless the base class produced both an x and a y position.
    if ((info != null) && !Double.isNaN(info.mYPosition) && !Double.isNaN(info.mXPosition)) {
      float radius = ((BubbleSegment) getChartSegments().get(info.mDataPointIndex)).getRadius();
      // Near a series edge the tooltip flips toward the inside, checked in the order left, right,
      // top, bottom; when no edge is near, the previously set position is kept.
      if ((((info.mXPosition - radius) <= seriesGlobalRect.left) || (info.mXPosition <= seriesGlobalRect.left))) {
        tooltipBehavior.mActualPosition = ChartElementPosition.Right;
      } else if (((info.mXPosition + radius) >= seriesGlobalRect.right) || (info.mXPosition >= seriesGlobalRect.right)) {
        tooltipBehavior.mActualPosition = ChartElementPosition.Left;
      } else if (((info.mYPosition - radius) <= seriesGlobalRect.top) || (info.mYPosition <= seriesGlobalRect.top)) {
        tooltipBehavior.mActualPosition = ChartElementPosition.Bottom;
      } else if (((info.mYPosition + radius) >= seriesGlobalRect.bottom) || (info.mYPosition >= seriesGlobalRect.bottom)) {
        tooltipBehavior.mActualPosition = ChartElementPosition.Top;
      }
      // Moves the anchor from the center to the bubble rim on the chosen side; any position other
      // than Left, Right or Top shifts it downward.
      if (tooltipBehavior.mActualPosition == ChartElementPosition.Left) {
        info.mXPosition = info.mXPosition - radius;
      } else if (tooltipBehavior.mActualPosition == ChartElementPosition.Right) {
        info.mXPosition = info.mXPosition + radius;
      } else if (tooltipBehavior.mActualPosition == ChartElementPosition.Top) {
        info.mYPosition = info.mYPosition - radius;
      } else {
        info.mYPosition = info.mYPosition + radius;
      }
      // The tooltip rectangle is computed from the shifted anchor, so it clears the bubble instead
      // of covering it.
      calculateTooltipRect(info, tooltipBehavior);
    } else {
      info = null;
    }
    return info;
  }
}
