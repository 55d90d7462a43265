/*
 * Abstract base for series drawn against a pair of axes. It links the series to an X axis and a Y
 * axis, falling back to the chart area's primary and secondary axes, and keeps their orientation
 * in step with the transposed flag. internalCreateSegments resets the data extents in
 * xAxisMin..yAxisMax and asks the area for side-by-side and stacking values before the base class
 * builds segments. updateRange turns the recorded extents into mXRange and mYRange, which the axes
 * read through getXRange and getYRange. Touch lookups map a screen point to an X value through the
 * area and pick the points whose X is closest; getTooltipInfo maps one point back to a screen
 * position clamped to the series bounds.
 */
package com.evdevex.charts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.evdevex.charts.enums.DateTimeRangePadding;
import com.evdevex.charts.enums.NumericalPadding;
import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;
import java.util.List;

/**
 * This CartesianSeries class is the base for series plotted against an X axis and a Y axis.
 * It calculates the X and Y ranges of the series, finds nearest data points and builds tooltip information.
 */
public abstract class CartesianSeries extends ChartSeries implements AxisBase {
    /**
     * The extents start at sentinels so that any recorded value replaces them, and
     * internalCreateSegments resets them to these same sentinels before each rebuild.
     */
    double xAxisMin = Double.MAX_VALUE;
    double xAxisMax = -Double.MAX_VALUE;
    double yAxisMin = Double.MAX_VALUE;
    double yAxisMax = -Double.MAX_VALUE;
    boolean isSbsValueCalculated;
    int sideBySideIndex;
    /**
     * Offset range of this series' slot within one X step, used by getTooltipInfo to centre the
     * tooltip on this series' slot.
     */
    DoubleRange sbsInfo;

    /**
     * Gets the boolean value indicates whether the series should be represented horizontally.
     *
     * @return The boolean that contains whether the series is transposed or not.
     */
    public boolean isTransposed() {
        return mTransposed;
    }

    /**
     * Only an actual change triggers the orientation update and the redraw.
     */
    public void setTransposed(boolean transposed) {
        if (mTransposed != transposed) {
            mTransposed = transposed;
            onTransposedChanged();
        }
    }
    /**
     * The connector angle is reset only while the user has not changed it. Transposed gives 0 and
     * otherwise 90. The X axis turns vertical and the Y axis horizontal when transposed, and
     * updateArea then redraws with the new orientation.
     */
    private void onTransposedChanged() {
        if (dataMarker != null && !dataMarker.getConnectorLineStyle().isConnectorAngleChanged) {
            dataMarker.getConnectorLineStyle().connectorRotationAngle = isActualTransposed() ? 0 : 90;
        }
        if (getActualXAxis() != null) {
            getActualXAxis().mOrientation = isActualTransposed() ? Orientation.Vertical : Orientation.Horizontal;
            getActualXAxis().postTransposeCheck();
        }
        if (getActualYAxis() != null) {
            getActualYAxis().mOrientation = isActualTransposed() ? Orientation.Horizontal : Orientation.Vertical;
        }
        updateArea();
    }
    /**
     * When transposed, the screen X comes from the Y axis and the y value. For example, with x = 3
     * and y = 10 this returns the Y axis point for 10.
     */
    final float transformToVisibleX(double x, double y) {
        return isTransposed() ? getActualYAxis().valueToPoint(y) : getActualXAxis().valueToPoint(x);
    }

    final float transformToVisibleY(double x, double y) {
        return isTransposed() ? getActualXAxis().valueToPoint(x) : getActualYAxis().valueToPoint(y);
    }

    double getActualSpacing() {
        return 0;
    }

    double getActualWidth() {
        return 0;
    }

    @Override
    protected void onAttachedToChart() {
        // Runs after base attachment, so the area is set and the minimum side-by-side width can
        // include this series' X values.
        super.onAttachedToChart();
        updateMinWidth();
    }

    @Override
    protected void onDataChanged() {
        // The area's minimum width is recomputed from the new data. Side-by-side positions are
        // redone only when that width differs from the previous one.
        super.onDataChanged();
        if (mArea != null) {
            mArea.invalidateMinWidth();
            if (mArea.mPreviousSBSMinWidth != mArea.mSideBySideMinWidth) {
                mArea.updateSBS();
            }
        }
    }

    @Override
    void internalCreateSegments() {
        // Extents go back to sentinels so that values from earlier data cannot survive into the
        // new range.
        xAxisMin = Double.MAX_VALUE;
        xAxisMax = -Double.MAX_VALUE;
        yAxisMin = Double.MAX_VALUE;
        yAxisMax = -Double.MAX_VALUE;
        // Slot positions are computed before stacking values, and both come before the base class
        // builds segments from them.
        if (isSideBySide() || this instanceof StackingSeriesBase)
            mArea.calculateSbsPosition();
        if (this instanceof StackingSeriesBase)
            mArea.updateStackingValues();
        super.internalCreateSegments();
    }

    /**
     * Explicitly assigned X axis; when it is null, getActualXAxis falls back to the area's primary
     * axis.
     */
    private ChartAxis mXAxis;

    /**
     * Gets or sets the CartesianAxis for XAxis.
     *
     * @param xAxis The CartesianAxis is assigned to series XAxis property.
     */
    public void setXAxis(ChartAxis xAxis) {
        // The minimum width is recalculated because whether the series is indexed depends on the
        // axis type.
        validateXAxis(mXAxis, xAxis);
        updateMinWidth();
    }


    private RangeAxisBase mYAxis;

    /**
     * Gets or sets the CartesianAxis for YAxis.
     *
     * @param yAxis The CartesianAxis that assigned to YAxis of CartesianSeries.
     */
    public void setYAxis(RangeAxisBase yAxis) {
        validateYAxis(mYAxis, yAxis);
    }

    /**
     * The series is unregistered from the old axis and the area's side-by-side positions are
     * cleared so they are rebuilt. The old axis leaves the area's axis list only when no series
     * still uses it and it is neither the primary nor the secondary axis. The new axis is then
     * added, registered once and oriented to match the transposed state.
     */
    private void validateXAxis(ChartAxis oldAxis, ChartAxis newAxis) {
        if (oldAxis != null && oldAxis.mRegisteredSeries.contains(this)) {
            oldAxis.removeRegisteredSeries(this);
            if (mArea != null) mArea.sideBySideSeriesPosition = null;
            if (oldAxis.mRegisteredSeries.size() == 0 && mArea != null && mArea.mAxes.contains(oldAxis) && mArea.mPrimaryAxis != oldAxis && mArea.mSecondaryAxis != oldAxis) {
                mArea.mAxes.remove(oldAxis);
            }
        }
        mXAxis = newAxis;
        if (newAxis != null) {
            if (mArea != null) {
                if (!mArea.mAxes.contains(newAxis) && newAxis != mArea.mPrimaryAxis && newAxis != mArea.mSecondaryAxis) {
                    mArea.mAxes.add(newAxis);
                }
            }
            // Set even when mArea is null, so the axis always points at this series' current area.
            newAxis.mSfChart = mArea;
            if (!newAxis.mRegisteredSeries.contains(this)) {
                newAxis.addRegisteredSeries(this);
            }
            newAxis.mOrientation = isActualTransposed() ? Orientation.Vertical : Orientation.Horizontal;
        }
        updateArea();
    }

    /**
     * Positions are refreshed only when the area already has them; when they are null nothing is
     * done here.
     */
    void updateSbsValues() {
        if (mArea != null && mArea.sideBySideSeriesPosition != null) {
            mArea.updateSBS();
        }
    }

    /**
     * Mirrors validateXAxis for the Y axis, except that the area's side-by-side positions are not
     * cleared.
     */
    private void validateYAxis(RangeAxisBase oldAxis, RangeAxisBase newAxis) {
        if (oldAxis != null && oldAxis.mRegisteredSeries.contains(this)) {
            oldAxis.removeRegisteredSeries(this);
            if (oldAxis.mRegisteredSeries.size() == 0 && mArea != null && mArea.mAxes.contains(oldAxis) && mArea.mPrimaryAxis != oldAxis && mArea.mSecondaryAxis != oldAxis) {
                mArea.mAxes.remove(oldAxis);
            }
        }
        mYAxis = newAxis;
        if (newAxis != null) {
            if (mArea != null) {
                if (!mArea.mAxes.contains(newAxis) && newAxis != mArea.mPrimaryAxis && newAxis != mArea.mSecondaryAxis) {
                    mArea.mAxes.add(newAxis);
                }
            }
            newAxis.mSfChart = mArea;
            if (!newAxis.mRegisteredSeries.contains(this)) {
                newAxis.addRegisteredSeries(this);
            }
            newAxis.mOrientation = isActualTransposed() ? Orientation.Horizontal : Orientation.Vertical;
        }
        updateArea();
    }

    /**
     * Gets the XAxis for CartesianSeries.
     *
     * @return The XAxis of CartesianSeries.
     */
    public ChartAxis getXAxis()
    {
        return mXAxis;

    }

    /**
     * Gets the YAxis for CartesianSeries.
     *
     * @return The YAxis of CartesianSeries.
     */
    public RangeAxisBase getYAxis() {
        return mYAxis;
    }

    /**
     * Gets the actual XAxis for series
     *
     * @return ChartAxis The actual axis of series
     */
    @Override
    public ChartAxis getActualXAxis() {
        // A null explicit axis falls back to the primary axis, but only once the series belongs to
        // an area.
        return (mXAxis == null && mArea != null) ? mArea.mPrimaryAxis : mXAxis;
    }

    /**
     * Gets the actual YAxis for series
     *
     * @return RangeAxisBase
     */
    @Override
    public RangeAxisBase getActualYAxis() {
        return (mYAxis == null && mArea != null) ? mArea.mSecondaryAxis : mYAxis;
    }

    /**
     * Both stay null while the series has no data, so axes get no range from it.
     */
    DoubleRange mXRange;
    DoubleRange mYRange;

    @Override
    void updateRange() {
        if (mDataCount <= 0) {
            mXRange = null;
            mYRange = null;
        } else {
            // The ranges are built from the recorded extents before the sentinel values are
            // replaced by 0 below.
            mXRange = new DoubleRange(xAxisMin, xAxisMax);
            mYRange = new DoubleRange(yAxisMin, yAxisMax);

            xAxisMin = xAxisMin == Double.MAX_VALUE ? 0 : xAxisMin;
            xAxisMax = xAxisMax == -Double.MAX_VALUE ? 0 : xAxisMax;
            yAxisMin = yAxisMin == Double.MAX_VALUE ? 0 : yAxisMin;
            yAxisMax = yAxisMax == -Double.MAX_VALUE ? 0 : yAxisMax;

            // A width still at Double.MAX_VALUE means the area found no minimum spacing, so a
            // width of 1 is used; diff is half of it.
            double sideBySideWidth = mArea.mSideBySideMinWidth == Double.MAX_VALUE ? 1 : mArea.mSideBySideMinWidth;

            double diff = sideBySideWidth / 2;

            // Side-by-side series widen the X range by half a slot on each side. X from 0 to 4
            // with width 1 gives -0.5 to 4.5. When the axis has no range padding, the same half
            // slot is taken back off, which returns 0 to 4.
            if (isSideBySide() && mChartDataManager != null) {
                mXRange = new DoubleRange(mXRange.mStart - diff, mXRange.mEnd + diff);
                if (((getActualXAxis() instanceof NumericalAxis) && ((NumericalAxis) getActualXAxis()).mRangePadding == NumericalPadding.None) ||
                        ((getActualXAxis() instanceof DateTimeAxis) && ((DateTimeAxis) getActualXAxis()).mRangePadding == DateTimeRangePadding.None)) {
                    if (mXRange != null) {
                        diff = sideBySideWidth / 2;
                        mXRange = new DoubleRange(mXRange.mStart + diff, mXRange.mEnd - diff);
                    }
                }
            } else if ((mChartSegments.size() == 0) && (mDataCount == 1) && (mChartDataManager != null)) {
                double xValues[] = getXValues();
                double yValues[] = this instanceof FinancialSeriesBase ? mChartDataManager.highValues : mChartDataManager.yValues;
                if ((xValues != null) && (xValues.length > 0)) {
                    mXRange = new DoubleRange(xValues[0], xValues[0]);
                }
                if ((yValues != null) && (yValues.length > 0)) {
                    mYRange = new DoubleRange(yValues[0], yValues[0]);
                }
            }
        }
    }

    @Override
    public void setDataSource(Iterable dataSource) {
        super.setDataSource(dataSource);
        // New data turns auto scrolling back on for the resolved X axis.
        if(getActualXAxis() !=null)
        {
            getActualXAxis().canAutoScroll = true;
        }
    }

    @Override
    boolean isIndexed() {
        return (getActualXAxis() instanceof CategoryAxis);
    }

    /**
     * Finds the nearest point in series from the point values.
     *
     * @param point the PointF.
     * @return PointF which specifies the nearest point of series.
     */
    public PointF findNearestChartPoint(PointF point) {
        // On value axes every point is scanned, and the last point with the smallest distance wins
        // because of <=. The search starts from the visible range start, so a point must be at
        // least that close. For touch 2.4, visible start 0 and X values 1, 2, 3, the best goes 1
        // then 2, while 3 (0.6 away) loses. If no point qualifies, the result is (NaN, NaN).
        PointF chartPoint;
        ChartAxis xAxis = getActualXAxis();
        double[] xValues = mChartDataManager.xValues;
        if (xValues != null && !isIndexed()) {
            double x = Double.NaN;
            double y = Double.NaN;
            double nearPointX = xAxis.mVisibleRange.mStart;

            double yValues[] = mChartDataManager.getActualYValues();

            // The caller's point is overwritten with the converted X value.
            point.x = (float) mArea.pointToValue(xAxis, point.x, point.y);
            double touchXValue = point.x;
            for (int i = 0; i < mDataCount; i++) {
                double currX = xValues[i];
                if ((Math.abs(touchXValue - currX)) <= (Math.abs(touchXValue - nearPointX))) {
                    nearPointX = currX;
                    x = currX;
                    y = yValues[i];
                }
            }
            chartPoint = new PointF((float) x, (float) y);
        } else if (mArea != null) {
            // On an indexed axis the value is rounded to an index, so 2.6 selects index 3, and its
            // Y value is read directly; a touch past either end takes the nearest index.
            point.x = (float) mArea.pointToValue(xAxis, point.x, point.y);
            int xPos = Math.max(0, Math.min(mDataCount - 1, (int) Math.round(point.x)));
            double yValues[] = mChartDataManager.getActualYValues();
            chartPoint = new PointF(xPos, (float) yValues[xPos]);
        } else {
            chartPoint = null;
        }
        return chartPoint;
    }

    /**
     * Finds the nearest point in series from values.
     *
     * @param x the value of the point.
     * @param y the value of the point.
     * @return List of ChartDataPoint that specifies the nearest point of series.
     */
    public List<ChartDataPoint> findNearestChartPoints(float x, float y) {

        // Collects every point that shares the nearest X. A point whose signed difference equals
        // the current best is appended, and a point at least as close with another difference
        // clears the list. For X values 1, 2, 2 and touch 2.2, the list goes [0], then [1], then
        // [1, 2]. The data source must be a List of ChartDataPoint, and each returned point gets
        // its index stored.
        ChartAxis xAxis = getActualXAxis();
        List<ChartDataPoint> dataPointList = new ArrayList<>();
        double[] xValues = mChartDataManager.xValues;

        if (xValues != null && !isIndexed()) {
            double nearPointX = xAxis.mVisibleRange.mStart;
            double touchXValue = mArea.pointToValue(xAxis, x, y);
            double delta = 0;
            for (int i = 0; i < mDataCount; i++) {
                double currX = xValues[i];
                if (delta == (touchXValue - currX)) {
                    ChartDataPoint dataPoint = (ChartDataPoint) ((List) getDataSource()).get(i);
                    dataPoint.index = i;
                    dataPointList.add(dataPoint);
                } else if ((Math.abs(touchXValue - currX)) <= (Math.abs(touchXValue - nearPointX))) {
                    nearPointX = currX;
                    delta = (touchXValue - currX);
                    ChartDataPoint dataPoint = (ChartDataPoint) ((List) getDataSource()).get(i);
                    dataPoint.index = i;
                    dataPointList.clear();
                    dataPointList.add(dataPoint);
                }
            }
        } else if (mArea != null) {
            // The rounded index is kept only if it lies within 0 to mDataCount - 1; otherwise the
            // list is returned empty.
            int xPos = Math.round((float) mArea.pointToValue(xAxis, x, y));
            if (xPos < mDataCount && xPos >= 0) {
                ChartDataPoint dataPoint = (ChartDataPoint) ((List) getDataSource()).get(xPos);
                dataPoint.index = xPos;
                dataPointList.add(dataPoint);
            }
        }
        return dataPointList;
    }

    /**
     * A minimum width needs at least two X values, so single points and non side-by-side series
     * skip it.
     */
    final void updateMinWidth() {
        if (mChartDataManager != null && isSideBySide() && mArea != null && mDataCount > 1) {
            mArea.updateMinWidth(mChartDataManager.xValues, mDataCount, isIndexed());
        }
    }

    /**
     * Every visible series is marked for segment rebuilding before positions are refreshed and the
     * area is redrawn.
     */
    final void updateSbsSeries() {
        if (mArea != null) {
            for (ChartSeries series : mArea.mVisibleSeries) {
                series.mSegmentsCreated = false;
            }
            updateSbsValues();
            updateArea();
        }
    }

    @Override
    void invalidate() {
        // Segments are laid out only when both axes are resolved, because their coordinates come
        // from those axes.
        if (getActualXAxis() != null && getActualYAxis() != null) {
            for (int i = 0; i < mChartSegments.size(); i++) {
                mChartSegments.get(i).onLayout();
            }
        }
        // Both renderers clip to a rectangle at the origin with the width and height of the series
        // clip area.
        if(mArea.mSeriesClipRect != null && this instanceof CartesianSeries){
            RectF drawRect = mArea.mSeriesClipRect;
            mSeriesRenderer.setClipBounds(new RectF(0, 0,drawRect.width(), drawRect.height()));
            if (dataMarker != null && mDataMarkerRenderer != null) {
                mDataMarkerRenderer.setClipBounds(new RectF(0, 0, drawRect.width(), drawRect.height()));
            }
         }
        mSeriesRenderer.getView().invalidate();
        if (dataMarker != null && mDataMarkerRenderer != null) {
            mDataMarkerRenderer.getView().invalidate();
        }
        startAnimation();
    }
    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior tooltipBehavior) {
        TooltipInfo tooltipInfo;
        RectF seriesBounds = mArea.getSeriesBounds();
        // A negative index means no point is under the touch, so no tooltip is produced.
        int index = getTooltipIndex(x, y);
        if (index < 0) {
            tooltipInfo = null;
        } else {
            ChartDataPoint dataPoint = (ChartDataPoint) ((List) getDataSource()).get(index);
            double xValue = getXValues()[index];
            double yValue;
            float xPos = mArea.valueToPoint(getXAxis(), xValue);
            float yPos;


            if (Double.isNaN(xPos)) {
                return null;
            }

            // The position moves to the centre of this series' slot. X 3 with a slot of -0.4 to
            // -0.1 gives 3 - 0.4 + 0.15 = 2.75.
            if (isSideBySide()) {
                xValue = sbsInfo.mStart + xValue + (sbsInfo.mEnd - sbsInfo.mStart) / 2;
                xPos = mArea.valueToPoint(getXAxis(), xValue);
            }
            if (dataPoint.yValue == null) {
                return null;
            }
            yValue = dataPoint.yValue.doubleValue();
            // The label is formatted from the point's own Y value before any stacking replacement,
            // so stacked tooltips show the point's value at the cumulative top position.
            String label = tooltipBehavior.getFormattedValue(yValue);

            if (this instanceof StackingSeriesBase) {
                if (!Double.isNaN(yValue)) {
                    yValue = ((StackingSeriesBase) this).topValues[index];
                } else {
                    return null;
                }
            }

            if(Double.isNaN(yValue)) {
                return null;
            }

            yPos = mArea.valueToPoint(getYAxis(), yValue);

            // When transposed, the value axis runs horizontally, so the two screen coordinates are
            // swapped.
            if (isActualTransposed()) {
                float temp = xPos;
                xPos = yPos;
                yPos = temp;
            }

            // Both coordinates are clamped into the series bounds so that the tooltip stays inside
            // the plot.
            yPos = seriesBounds.top < yPos ? yPos : seriesBounds.top;
            yPos = seriesBounds.bottom > yPos ? yPos : seriesBounds.bottom;

            xPos = seriesBounds.left < xPos ? xPos : seriesBounds.left;
            xPos = seriesBounds.right > xPos ? xPos : seriesBounds.right;

            tooltipInfo = new TooltipInfo();
            tooltipInfo.mSeries = this;
            tooltipInfo.mXPosition = xPos;
            tooltipInfo.mYPosition = yPos;
            tooltipInfo.mDataPointIndex = index;
            tooltipInfo.mLabel = label;
            tooltipInfo.mChartDataPoint = dataPoint;

            calculateTooltipRect(tooltipInfo, tooltipBehavior);
        }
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

}
