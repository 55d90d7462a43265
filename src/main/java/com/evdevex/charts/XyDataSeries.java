/*
 * Builds the data markers, labels and connector lines for a series drawn from paired x and y
 * values. drawMarkerAndLabel rebuilds dataMarkerLabels on each call: for every point with a
 * numeric y it maps values to screen positions through the axes and sets marker and label. For
 * points in the visible range it then adds an optional connector from the marker outward and
 * places the label at its end. The methods at the bottom are the hooks it calls for connector
 * ends, marker positions and label placement; here they start connectors at the marker, give NaN
 * as label position and draw nothing for Auto, Inner and Outer.
 */
package com.evdevex.charts;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;
import android.widget.RelativeLayout;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * Draws series based on XY values.
 */
public abstract class XyDataSeries extends CartesianSeries {
  /**
   * -1 marks the color as not yet captured; drawMarkerAndLabel fills it on its first pass and uses
   * it whenever neither the selection color nor the series palette applies.
   */
  int connectorLineColor = -1;

  /**
   * Returns null when no data manager is attached.
   */
  double[] getYValues() {
    return mChartDataManager != null ? mChartDataManager.yValues : null;
  }

  @Override
  void drawMarkerAndLabel() {
    double[] xValues = getXValues();
    double[] yValues = getYValues();
    boolean showMarker = dataMarker.showMarker;
    boolean showLabel = dataMarker.showLabel;
    float connectorAngle = dataMarker.getConnectorLineStyle().connectorRotationAngle;
    float connectorHeight = dataMarker.getConnectorLineStyle().connectorHeight;
    Paint fillPaint = dataMarker.markerFillPaint;
    Paint strokePaint = dataMarker.markerStrokePaint;
    // The style stores degrees, but the cosine and sine in the end-point methods need radians.
    connectorAngle = (float) Math.toRadians(connectorAngle);
    Paint connectorLinePaint = dataMarker.connectorLineStyle.getPaint();
    String label = "";
    Size labelSize = null;
    DataMarkerLabel dataMarkerLabel;
    /*
     * Keeps the connector line style's stroke color, taken once on the first pass.
     */
    if (connectorLineColor == -1) {
      connectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();
    }
    // Cleared first so each pass holds labels only for the points handled in that pass.
    dataMarkerLabels.clear();

    for (int i = 0; i < mDataCount; i++) {
      double x = xValues[i];
      double y = yValues[i];
      dataMarkerLabel = new DataMarkerLabel();
      // A NaN y is a gap: it gets no marker, label or connector.
      if (Double.isNaN(y)) {
        continue;
      }

      float xPos = getMarkerXPos(i, x);
      float yPos = getMarkerYPos(i, y);

      // A transposed series swaps screen axes, so the y value gives the horizontal position and x
      // the vertical one.
      if (isActualTransposed()) {
        xPos = getMarkerYPos(i, y);
        yPos = getMarkerXPos(i, x);
      }
      DoubleRange xRange = getActualXAxis().mVisibleRange;
      DoubleRange yRange = getActualYAxis().mVisibleRange;

      if (showMarker) {
        setDataMarker(i, dataMarkerLabel, fillPaint, strokePaint, xPos, yPos);
      }

      if (showLabel) {
        setDataMarkerLabel(i, dataMarkerLabel, String.valueOf(y), xPos, yPos);
      }

      label = getMarkerLabelContent(i, dataMarkerLabel);
      double labelPositionYValue = getDataMarkerLabelPosition(i);

      // && binds tighter than ||, so a point with a custom view always passes; otherwise x must
      // lie in the visible x range and the label position in the visible y range. The default
      // label position is NaN, and every comparison with NaN is false, so the y test passes for
      // it.
      if (dataMarkerLabel.mView != null || !(x < xRange.mStart || x > xRange.mEnd) &&
          !(labelPositionYValue < yRange.mStart || labelPositionYValue > yRange.mEnd)) {
        if (dataMarkerLabel.mView != null) {
          labelSize = dataMarker.labelStyle.getViewSize(dataMarkerLabel.mView);
        } else {
          labelSize = dataMarker.labelStyle.measureLabel(label);
        }

        // With a positive connector height the label moves to the far end of the connector.
        // Example: angle 90 degrees and height 20 from (100, 50) ends at (100, 30), since screen y
        // grows downward.
        if (connectorHeight > 0) {
          Path connectorLine = new Path();
          xPos = getConnectorLineStartPointX(i, xPos, connectorAngle, labelSize);
          yPos = getConnectorLineStartPointY(i, yPos, connectorAngle, labelSize);
          connectorLine.moveTo(xPos, yPos);
          xPos = getConnectorLineEndPointX(i, xPos, y, connectorAngle, connectorHeight);
          yPos = getConnectorLineEndPointY(i, yPos, y, connectorAngle, connectorHeight);

          // With Auto placement and both axes unzoomed, the end point is clamped into the series
          // clip area; for example a computed x of -8 becomes 0.
          if (dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto &&
              getXAxis().getZoomFactor() == 1 && getYAxis().getZoomFactor() == 1) {
            if (xPos < 0) {
              xPos = 0;
            } else if (xPos > mArea.mSeriesClipRect.width()) {
              xPos = mArea.mSeriesClipRect.width();
            }

            if (yPos < 0) {
              yPos = 0;
            } else if (yPos > mArea.mSeriesClipRect.height()) {
              yPos = mArea.mSeriesClipRect.height();
            }
          }

          connectorLine.lineTo(xPos, yPos);

          // Precedence: a selected point, with selection on and a selection color other than
          // Integer.MAX_VALUE, gets that color. Otherwise the point's palette color is used when
          // the palette is on and the stroke color unchanged, else the captured
          // connectorLineColor.
          if (dataMarker.mUseSeriesPalette && !dataMarker.connectorLineStyle.isStrokeColorChanged) {
            if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled &&
                mSelectedDataPointColor != Integer.MAX_VALUE) {
              connectorLinePaint.setColor(getSelectedDataPointColor());
            } else {
              connectorLinePaint.setColor(getSeriesColor(i));
            }
          } else {
            if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled &&
                mSelectedDataPointColor != Integer.MAX_VALUE) {
              connectorLinePaint.setColor(getSelectedDataPointColor());
            } else {
              connectorLinePaint.setColor(connectorLineColor);
            }
          }

          // The paint is copied because the shared style paint is recoloured for the following
          // points, which would otherwise change this label's stored paint.
          if (dataMarker.connectorLineStyle.canDraw()) {
            dataMarkerLabel.connectorlinePath = connectorLine;
            dataMarkerLabel.mConnectorLinePaint = new Paint(dataMarker.connectorLineStyle.getPaint());
          }
        }

        if (showLabel) {
          drawXYSeriesLabel(dataMarkerLabel, y, i, xPos, yPos, labelSize);
        }

        if (!dataMarkerLabels.contains(dataMarkerLabel)) {
          dataMarkerLabels.add(dataMarkerLabel);
          //draw dataMarker CustomView
          if (dataMarkerLabel.mView != null && dataMarker.showLabel) {
            View view = dataMarkerLabel.mView;
            PointF centerPoint = ChartDataMarkerHelper
                .getDataMarkerPosition(view, dataMarker, dataMarkerLabel);
            // While the renderer holds fewer children than points, each view is positioned and
            // added; after that, the existing child at the label's index is moved instead.
            if (((DataMarkerRenderer) mDataMarkerRenderer).getChildCount() < mDataCount) {
              view.setX(centerPoint.x);
              view.setY(centerPoint.y);
              ((DataMarkerRenderer) mDataMarkerRenderer).addView(view);
            } else {
              ((DataMarkerRenderer) mDataMarkerRenderer).getChildAt(dataMarkerLabel.getIndex())
                  .setX(centerPoint.x);
              ((DataMarkerRenderer) mDataMarkerRenderer).getChildAt(dataMarkerLabel.getIndex())
                  .setY(centerPoint.y);
            }

            // Visibility of child i follows whether the point's own x and y lie in the visible
            // ranges, unlike the earlier test, which uses the label position.
            if (((RelativeLayout) mDataMarkerRenderer).getChildCount() > i) {
              if (!(x < xRange.mStart || x > xRange.mEnd) && !(y < yRange.mStart || y > yRange.mEnd)) {
                ((RelativeLayout) mDataMarkerRenderer).getChildAt(i).setVisibility(View.VISIBLE);
              } else {
                ((RelativeLayout) mDataMarkerRenderer).getChildAt(i).setVisibility(View.INVISIBLE);
              }
            }

            view.bringToFront();
          }
        }
      }
    }
  }

  /**
   * Padding applies only without a connector, since a connector already separates label from
   * marker. The style offsets are added before the switch, and Center passes the point straight to
   * setDataMarkerLabel.
   */
  private void drawXYSeriesLabel(DataMarkerLabel dataMarkerLabel, double y, int i, float xPos,
                                 float yPos, Size labelSize) {
    float padding = 0;
    if (dataMarker.getConnectorLineStyle().connectorHeight == 0) {
      padding = dataMarker.labelStyle.getLabelPaddingWithDensity();
    }
    float offsetX = dataMarker.labelStyle.getOffsetX();
    float offsetY = dataMarker.labelStyle.getOffsetY();

    switch (dataMarker.labelStyle.labelPosition) {
      case Auto:
        drawAutoLabel(i, dataMarkerLabel, getMarkerLabelContent(i, dataMarkerLabel),
            xPos + offsetX, yPos + offsetY, labelSize.mWidth, labelSize.mHeight, y, padding);
        break;
      case Inner:
        drawInnerLabel(i, dataMarkerLabel, getMarkerLabelContent(i, dataMarkerLabel),
            xPos + offsetX, yPos + offsetY, labelSize.mWidth, labelSize.mHeight, y, padding);
        break;
      case Outer:
        drawOuterLabel(i, dataMarkerLabel, getMarkerLabelContent(i, dataMarkerLabel),
            xPos + offsetX, yPos + offsetY, labelSize.mWidth, labelSize.mHeight, y, padding);
        break;
      case Center:
        setDataMarkerLabel(i, dataMarkerLabel, getMarkerLabelContent(i, dataMarkerLabel),
            xPos + offsetX, yPos + offsetY);
        break;
    }
  }

  /**
   * By default the connector starts at the marker: the given position comes back unchanged, and
   * the index, angle and label size are not used.
   */
  float getConnectorLineStartPointX(int index, float startX, float connectorAngle, Size labelSize) {
    return startX;
  }

  float getConnectorLineStartPointY(int index, float startY, float connectorAngle, Size labelSize) {
    return startY;
  }

  /**
   * The end lies connectorheight away along the angle; x adds the cosine part and y subtracts the
   * sine part because screen y points down.
   */
  float getConnectorLineEndPointX(int index, float startPoint, double y, float connectorAngle,
                                  float connectorheight) {
    return (float) (startPoint + Math.cos(connectorAngle) * connectorheight);
  }

  float getConnectorLineEndPointY(int index, float startPoint, double y, float connectorAngle,
                                  float connectorheight) {
    return (float) (startPoint - Math.sin(connectorAngle) * connectorheight);
  }

  /**
   * Maps a data value to a screen coordinate on the actual x axis; the index is not used here.
   */
  protected float getMarkerXPos(int i, double x) {
    return getActualXAxis().valueToPoint(x);
  }

  protected float getMarkerYPos(int i, double y) {
    return getActualYAxis().valueToPoint(y);
  }

  /**
   * NaN means no separate label position, which passes any range test in drawMarkerAndLabel.
   */
  double getDataMarkerLabelPosition(int index) {
    return Double.NaN;
  }

  /**
   * Auto, Inner and Outer placement do nothing here, so for these positions this class places no
   * label itself.
   */
  void drawAutoLabel(int i, DataMarkerLabel dataMarkerLabel, String label, float xPos, float yPos,
                     float width, float height, double y, float padding) {}

  void drawInnerLabel(int i, DataMarkerLabel dataMarkerLabel, String label, float xPos, float yPos,
                      float width, float height, double y, float padding) {}

  void drawOuterLabel(int i, DataMarkerLabel dataMarkerLabel, String label, float xPos, float yPos,
                      float width, float height, double y, float padding) {}
}
