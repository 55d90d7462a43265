package com.evdevex.charts;

import java.util.Iterator;

/**
 * The {@link StackingSeriesBase} is an abstract class represents the common functionalities of
 * stacking series </br>.
 */
public abstract class StackingSeriesBase extends XyDataSeries {

  /**
   * Per-point stack extents, reallocated to mDataCount in onDataChanged and indexed by data point.
   */
  double[] bottomValues;
  double[] topValues;

  /**
   * Gets the color of the border line for the {@link ChartSeries}.
   * @remarks This is the border line color for the {@link ChartSeries}.
   */
  public int getStrokeColor() {
    return strokeColor;
  }

  /**
   * Sets the color of the border line for the {@link ChartSeries}.
   * @param value The border line color.
   * @remarks This is the border line color for the {@link ChartSeries}.
   */
  public void setStrokeColor(int value) {
    if (strokeColor != value) {
      strokeColor = value;
      onColorChanged();
    }
  }

  String mGroupingLabel;

  /**
   * Gets the grouping label used when arranging the stacking series side by side.
   * @return The grouping label. The default value is null.
   */
  public String getGroupingLabel() {
    return mGroupingLabel;
  }

  /**
   * Sets the grouping label used when arranging the stacking series side by side.
   * @param groupingLabel The grouping label.
   */
  public void setGroupingLabel(String groupingLabel) {
    // Compares references, so an equal but distinct string still triggers the regrouping below.
    if (mGroupingLabel != groupingLabel) {
      mGroupingLabel = groupingLabel;
      if (mArea != null) {
        // Regrouping changes every side-by-side slot, so the cached positions are cleared and
        // every visible series is flagged for rebuild.
        mArea.sideBySideSeriesPosition = null;
        Iterator<ChartSeries> iterator = mArea.mVisibleSeries.iterator();
        while (iterator.hasNext()) {
          ChartSeries serie = iterator.next();
          serie.mSegmentsCreated = false;
        }
        mArea.scheduleUpdateArea();
      }
    }
  }

  @Override
  protected void onDataChanged() {
    // Arrays are reallocated before the base handles the data change, so later stacking works on
    // arrays sized to the new count.
    bottomValues = new double[mDataCount];
    topValues = new double[mDataCount];

    if (mArea != null) {
      Iterator<ChartSeries> series = mArea.mVisibleSeries.iterator();
      while (series.hasNext()) {
        ChartSeries s = series.next();
        // Stacks depend on each other, so a data change in one stacking series invalidates all the
        // others.
        if (s instanceof StackingSeriesBase) {
          s.mSegmentsCreated = false;
        }
      }
    }
    super.onDataChanged();
  }

  @Override
  // override and change dataMarker position
  protected float getMarkerYPos(int i, double yVal) {
    // Markers default to the top of this series' stack rather than its raw y value.
    return super.getMarkerYPos(i, topValues[i]);
  }

}
