package com.evdevex.charts;

import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.DataMarkerPosition;

/**
 * Represents the StackingColumn series.</br>
 * Sample code: </br> StackingColumnSeries series = new StackingColumnSeries(); series.setSpacing(0.1);
 * series.setDataMarkerPosition(DataMarkerPosition.Top);
 */
public class StackingColumnSeries extends StackingSeriesBase {

  /**
   * Only changes segment geometry through getActualSpacing; the default 0 leaves no gap between
   * side-by-side segments.
   */
  private double mSpacing = 0.0;
  /**
   * Read through getActualWidth when the side-by-side slot is computed; 0.8 is the default
   * fraction of the slot a segment fills.
   */
  private double mWidth = 0.8;
  DataMarkerPosition dataMarkerPosition = DataMarkerPosition.Top;

  /**
   * Gets the position to display the data label when the data marker is shown. The data label can
   * be displayed at the top, about the center, or at the bottom of the segment.
   * @return A {@link DataMarkerPosition} enumerator value. The default value is
   * {@link DataMarkerPosition#Top}.
   */
  public DataMarkerPosition getDataMarkerPosition() {
    return dataMarkerPosition;
  }

  /**
   * Sets the position to display the data label when the data marker is shown. The data label can
   * be displayed at the top, about the center, or at the bottom of the segment.
   * @param dataMarkerPosition A {@link DataMarkerPosition} enumerator value. The default value
   * is {@link DataMarkerPosition#Top}.
   */
  public void setDataMarkerPosition(DataMarkerPosition dataMarkerPosition) {
    // Skips the label redraw when the position is unchanged; a null dataMarker means there are no
    // labels to refresh.
    if (this.dataMarkerPosition != dataMarkerPosition) {
      this.dataMarkerPosition = dataMarkerPosition;
      if (dataMarker != null)
        dataMarker.invalidate();
    }
  }

  /**
   * The value of the Spacing property is used in calculating the inter segment spacing between
   * segments.
   * @return The default value is 0.
   * @remarks Spacing determines the inter segment spacing between segments.
   */
  public double getSpacing() {
    return mSpacing;
  }

  /**
   * The value of the Spacing property is used in calculating the inter segment spacing between
   * segments.
   * @param spacing
   * @remarks Spacing determines the inter segment spacing between segments.
   */
  public void setSpacing(double spacing) {
    // Spacing changes segment geometry, so segments are flagged for rebuild and side-by-side
    // values are recomputed before the area updates.
    if (mSpacing != spacing) {
      mSegmentsCreated = false;
      mSpacing = spacing;
      updateSbsValues();
      updateArea();
    }
  }

  @Override
  double getActualSpacing() {
    return mSpacing;
  }

  /**
   * Gets the ratio between width of the segment and inter segment spacing.
   * @return The default value is 0.8.
   * @remarks Width determines the ratio between width of the segment and inter segment spacing.
   */
  public double getWidth() {
    return mWidth;
  }

  /**
   * Sets the ratio between width of the segment and inter segment spacing.
   * @param width The default value is 0.8.
   * @remarks Width determines the ratio between width of the segment and inter segment spacing.
   */
  public void setWidth(double width) {
    // Unlike spacing, a width change does not reset mSegmentsCreated here; it relies on
    // updateSbsSeries to relayout.
    if (mWidth != width) {
      mWidth = width;
      updateSbsSeries();
    }
  }

  @Override
  double getActualWidth() {
    return mWidth;
  }

  @Override
  boolean isSideBySide() {
    // Always true, so stacked columns take part in the side-by-side slot layout described by
    // sbsInfo.
    return true;
  }

  @Override
  protected void createSegments() {
    double[] xVals = getXValues();
    // Loops over mDataCount, so topValues and bottomValues must have at least that many entries,
    // as onDataChanged allocates.
    int count = mDataCount;

    for (int i = 0; i < count; i++) {
      // Left and right start at the same x value; the side-by-side offsets mStart and mEnd give
      // the segment its width. For example, x = 2 with offsets -0.4 and 0.4 spans 1.6 to 2.4.
      double left = xVals[i];
      double right = xVals[i];

      createColumnSegment(left + sbsInfo.mStart, topValues[i], right + sbsInfo.mEnd, bottomValues[i],
          xVals[i]);
    }
  }

  private final void createColumnSegment(double left, double top, double right, double bottom,
                                         double center) {
    ColumnSegment segment = (ColumnSegment) createSegment();
    segment.columnSeries = this;
    // Data order is left, top, right, bottom, center; the center is the raw x value later used to
    // place the marker.
    segment.setData(new double[]{left, top, right, bottom, center});
    mChartSegments.add(segment);
  }

  @Override
  protected ChartSegment createSegment() {
    return new ColumnSegment();
  }

  @Override
  // override and change dataMarker position
  protected float getMarkerYPos(int i, double yVal) {
    // Bottom anchors at the stack base and Center at the midpoint, for example bottom 10 and top
    // 30 give 20; any other position falls back to the base class, which uses the top value.
    if (dataMarkerPosition == DataMarkerPosition.Bottom)
      return getActualYAxis().valueToPoint(bottomValues[i]);
    else if (dataMarkerPosition == DataMarkerPosition.Center)
      return getActualYAxis().valueToPoint((topValues[i] + bottomValues[i]) / 2);
    else
      return super.getMarkerYPos(i, yVal);
  }

  @Override
  protected float getMarkerXPos(int i, double xVal) {
    // Assumes segments are indexed one-to-one with data points, as createSegments adds them in
    // data order.
    ColumnSegment columnSegment = (ColumnSegment) mChartSegments.get(i);
    return super.getMarkerXPos(i, columnSegment.center);
  }

  @Override
  void drawInnerLabel(int i, DataMarkerLabel label, String rotatedContent, float xPos, float yPos,
                      float textWidth, float textHeight, double yValue, float padding) {

    if (isActualTransposed()) {
      ChartDataMarkerHelper.drawBarInnerPosition(this, i, label, rotatedContent, xPos, yPos,
          textWidth, yValue, padding, getDataMarkerPosition());
    } else {
      ChartDataMarkerHelper.drawColumnInnerPosition(this, i, label, rotatedContent, xPos, yPos,
          textHeight, yValue, padding, getDataMarkerPosition());
    }
  }

  @Override
  void drawOuterLabel(int i, DataMarkerLabel label, String rotatedContent, float xPos, float yPos,
                      float textWidth, float textHeight, double yValue, float padding) {

    if (isActualTransposed()) {
      ChartDataMarkerHelper.drawBarOuterPosition(this, i, label, rotatedContent, xPos, yPos,
          textWidth, yValue, padding, getDataMarkerPosition());
    } else {
      ChartDataMarkerHelper.drawColumnOuterPosition(this, i, label, rotatedContent, xPos, yPos,
          textHeight, yValue, padding, getDataMarkerPosition());
    }
  }

  @Override
  void drawAutoLabel(int i, DataMarkerLabel label, String rotatedContent, float xPos, float yPos,
                     float textWidth, float textHeight, double yValue, float padding) {

    if (isActualTransposed()) {
      StackingBarSeries.drawStackingBarAutoLabel(this, getDataMarkerPosition(), i, label,
          rotatedContent, xPos, yPos, textWidth, textHeight, yValue, padding);
    } else {
      drawStackingColumnAutoLabel(this, getDataMarkerPosition(), i, label, rotatedContent, xPos,
          yPos, textWidth, textHeight, yValue, padding);
    }
  }

  static void drawStackingColumnAutoLabel(CartesianSeries series,
                                          DataMarkerPosition dataMarkerPosition, int i, DataMarkerLabel label,
                                          String rotatedContent, float xPos, float yPos, float textWidth,
                                          float textHeight, double yValue, float padding) {
    // While either axis is zoomed in, only the vertical offset is applied, with no clamping to the
    // clip rect.
    if ((series.getXAxis().getZoomFactor() < 1) || (series.getYAxis().getZoomFactor() < 1)) {
      if (dataMarkerPosition == DataMarkerPosition.Bottom) {
        // Bottom labels sit inside the base of the column; the offset flips direction for negative
        // values so the label stays within the segment.
        yPos = yValue > 0 ? (yPos - textHeight / 2 - padding)
            : (textHeight / 2 + yPos + padding);
      } else {
        yPos = yValue > 0 ? (textHeight / 2 + yPos + padding)
            : (yPos - textHeight / 2 - padding);
      }
    } else {
      // Keeps the label horizontally inside the series clip rect, with half the text width plus
      // padding as the margin from each edge.
      if ((xPos - (textWidth / 2) - padding) <= 0) {
        xPos = (textWidth / 2) + padding;
      } else if ((xPos + (textWidth / 2) + padding) >= series.mArea.mSeriesClipRect.width()) {
        xPos = series.mArea.mSeriesClipRect.width() - (textWidth / 2) - padding;
      }

      // Near the top edge the label is pushed down, and near the bottom edge it is pulled up;
      // otherwise the normal inside offset applies.
      if ((yPos - (textHeight / 2) - padding) <= 0) {
        yPos = (textHeight / 2) + yPos + padding;
      } else if ((yPos + (textHeight / 2) + padding) >= series.mArea.mSeriesClipRect.height()) {
        yPos = series.mArea.mSeriesClipRect.height() - (textHeight / 2) - padding;
      } else {
        if (dataMarkerPosition == DataMarkerPosition.Bottom) {
          yPos = yValue > 0 ? (yPos - textHeight / 2 - padding)
              : (textHeight / 2 + yPos + padding);
        } else {
          yPos = yValue > 0 ? (textHeight / 2 + yPos + padding)
              : (yPos - textHeight / 2 - padding);
        }
      }
    }

    series.setDataMarkerLabel(i, label, series.getMarkerLabelContent(i, label), xPos, yPos);
  }

  @Override
  float getConnectorLineEndPointX(int i, float centerX, double yValue, float radian,
                                  float length) {
    return isActualTransposed()
        ? StackingBarSeries.getStackingBarConnectorLineEndPointX(getDataMarker(),
        getDataMarkerPosition(), i, centerX, yValue, radian, length)
        : (float) (centerX + Math.cos(radian) * (length));
  }

  @Override
  float getConnectorLineEndPointY(int i, float centerY, double yValue, float radian,
                                  float length) {
    return isActualTransposed()
        ? (float) (centerY - Math.sin(radian) * (length))
        : getStackingColumnConnectorLineEndPointY(getDataMarker(), getDataMarkerPosition(), i,
        centerY, yValue, radian, length);
  }

  static float getStackingColumnConnectorLineEndPointY(ChartDataMarker marker,
                                                       DataMarkerPosition dataMarkerPosition, int i, float centerY, double yValue,
                                                       float radian, float length) {
    // The sign of the sine term flips with the marker position, the label position and the sign of
    // the value, so the connector always points away from the label's anchor.
    if (dataMarkerPosition == DataMarkerPosition.Bottom) {
      if (marker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
        return yValue < 0 ? (float) (centerY - Math.sin(radian) * (length))
            : (float) (centerY + Math.sin(radian) * (length));
      } else {
        return yValue < 0 ? (float) (centerY + Math.sin(radian) * (length))
            : (float) (centerY - Math.sin(radian) * (length));
      }
    } else {
      if (marker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
        return yValue > 0 ? (float) (centerY - Math.sin(radian) * (length))
            : (float) (centerY + Math.sin(radian) * (length));
      } else {
        return yValue > 0 ? (float) (centerY + Math.sin(radian) * (length))
            : (float) (centerY - Math.sin(radian) * (length));
      }
    }
  }

  @Override
  double getDataMarkerLabelPosition(int index) {
    // Must match getMarkerYPos so the label value and the drawn marker refer to the same point on
    // the stack.
    double yValue = topValues[index];
    double bottom = bottomValues[index];

    if (dataMarkerPosition == DataMarkerPosition.Bottom) {
      yValue = bottom;
    } else if (dataMarkerPosition == DataMarkerPosition.Center) {
      yValue = (bottom + yValue) / 2;
    }

    return yValue;
  }

  @Override
  TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior tooltip) {
    TooltipInfo info = null;
    // Only the transposed (bar) layout, the series' or the area's, repositions the tooltip here;
    // the column layout keeps the base behavior.
    if (isActualTransposed()) {
      RectF clipRect = mArea.getSeriesBounds();
      info = super.getTooltipInfo(x, y, tooltip);
      if (info != null && !Double.isNaN(info.mYPosition) && !Double.isNaN(info.mXPosition)) {
        calculateTooltipRect(info, tooltip);
        final ColumnSegment segment = (ColumnSegment) getChartSegments().get(info.mDataPointIndex);

        // Segment coordinates are relative to the series bounds, so the clip rect origin is added
        // and the result is clamped to the bounds.
        float rectLeft = segment.getLeft() + clipRect.left;
        float rectRight = segment.getRight() + clipRect.left;
        float rectTop = segment.getTop() + clipRect.top;
        float rectBottom = segment.getBottom() + clipRect.top;

        if (rectLeft < clipRect.left) {
          rectLeft = clipRect.left;
        }
        if (rectRight > clipRect.right) {
          rectRight = clipRect.right;
        }
        if (rectTop < clipRect.top) {
          rectTop = clipRect.top;
        }
        if (rectBottom > clipRect.bottom) {
          rectBottom = clipRect.bottom;
        }

        float markerWidth = 0;
        float markerHeight = 0;

        // Marker size is only reserved for the Top position, where the marker sits at the
        // segment's end.
        if (getDataMarker().isShowMarker() && getDataMarkerPosition() == DataMarkerPosition.Top) {
          markerWidth = getDataMarker().markerWidth;
        }

        if (getDataMarker().isShowMarker() && getDataMarkerPosition() == DataMarkerPosition.Top) {
          markerHeight = getDataMarker().markerHeight;
        }

        BarSeries.arrangeBarSeriesTooltip(tooltip, info, new RectF(rectLeft, rectTop, rectRight,
            rectBottom), clipRect, markerWidth, markerHeight);
      } else {
        // A missing or NaN position suppresses the tooltip entirely.
        info = null;
      }
    } else {
      info = super.getTooltipInfo(x, y, tooltip);
    }
    return info;
  }
}
