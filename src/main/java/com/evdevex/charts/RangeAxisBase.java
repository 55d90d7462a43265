package com.evdevex.charts;

import android.graphics.Color;

import com.evdevex.charts.enums.EdgeLabelsVisibilityMode;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Represents a linear axis along which numeric values can be plotted at evenly spaced intervals.
 */
public abstract class RangeAxisBase extends ChartAxis {
    /**
     * Number of minor ticks per interval.
     */
    int mMinorTicksPerInterval;

    /**
     * Show MinorGridLines.
     */
    private boolean mShowMinorGridLines = true;

    /**
     * EdgeLabelsVisibilityMode.
     */
    EdgeLabelsVisibilityMode mEdgeLabelsVisibilityMode = EdgeLabelsVisibilityMode.Default;

    /**
     * List of small tick points.
     */
    final ArrayList<Double> mSmallTickPoints = new ArrayList<Double>();

    /**
     * MinorGridLine style.
     */
    ChartLineStyle mMinorGridLineStyle = new ChartLineStyle();

    /**
     * MinorTick style.
     */
    ChartAxisTickStyle mMinorTickStyle;

    /**
     * Constructor.
     */
    protected RangeAxisBase() {
        super();

        // Registers this axis as the listener so style changes reach the axis.
        mMinorGridLineStyle.valueChangedListener = this;
        mMinorGridLineStyle.setStrokeColor(Color.rgb(184, 184, 184));
        mMinorGridLineStyle.setStrokeWidth(0.3f);
        mMinorGridLineStyle.getPaint().setAntiAlias(true);

        mMinorTickStyle = new ChartAxisTickStyle();
        mMinorTickStyle.setTickSize((float) 4);
        mMinorTickStyle.valueChangedListener = this;
    }

    /**
     * Returns true if we need to draw minor grid lines.
     * @return - true if we need to draw minor grid lines.
     */
    boolean canDrawMinorGridLines() {
        return mShowMinorGridLines && mMinorGridLineStyle.canDraw();
    }

    /**
     * Gets number of minor ticks per interval.
     * @return - number of minor ticks per interval.
     */
    public int getMinorTicksPerInterval() {
        return mMinorTicksPerInterval;
    }

    /**
     * Sets number of minor ticks per interval.
     * @param minorTicksPerInterval - number of minor ticks per interval.
     */
    public void setMinorTicksPerInterval(int minorTicksPerInterval) {
        if (mMinorTicksPerInterval != minorTicksPerInterval) {
            mMinorTicksPerInterval = minorTicksPerInterval;
            // Minor ticks are needed only for a positive count; zero or a negative count turns
            // them off.
            mSmallTickRequired = minorTicksPerInterval > 0;
            layoutAxis();
        }
    }

    /**
     * Gets show minor grid line.
     * @return - show minor grid line.
     */
    public boolean getShowMinorGridLines() {
        return mShowMinorGridLines;
    }

    /**
     * Sets show minor grid line.
     * @param showMinorGridLines - show minor grid line.
     */
    public void setShowMinorGridLines(boolean showMinorGridLines) {
        if (mShowMinorGridLines != showMinorGridLines) {
            mShowMinorGridLines = showMinorGridLines;
            layoutAxis();
        }
    }

    /**
     * Gets MinorTick style.
     * @return - MinorTick style.
     */
    public ChartAxisTickStyle getMinorTickStyle() {
        return mMinorTickStyle;
    }

    /**
     * Gets MinorGridLine style.
     * @return - MinorGridLine style.
     */
    public ChartLineStyle getMinorGridLineStyle() {
        return mMinorGridLineStyle;
    }

    /**
     * Gets edge label visibility mode.
     * @return - edge label visibility mode.
     */
    public EdgeLabelsVisibilityMode getEdgeLabelsVisibilityMode() {
        return mEdgeLabelsVisibilityMode;
    }

    /**
     * Sets edge label visibility mode.
     * @param edgeLabelsVisibilityMode - edge label visibility mode.
     */
    public void setEdgeLabelsVisibilityMode(EdgeLabelsVisibilityMode edgeLabelsVisibilityMode) {
        if (mEdgeLabelsVisibilityMode != edgeLabelsVisibilityMode) {
            mEdgeLabelsVisibilityMode = edgeLabelsVisibilityMode;
            layoutAxis();
        }
    }

    /**
     * Generate Visible labels.
     */
    @Override
    protected void generateVisibleLabels() {
        mSmallTickPoints.clear();
        double position;
        double interval = mVisibleInterval;

        // Edge labels start exactly at the range start when always visible, or when visible and
        // the axis is not zoomed.
        if ((getEdgeLabelsVisibilityMode() == EdgeLabelsVisibilityMode.AlwaysVisible)
                || ((getEdgeLabelsVisibilityMode() == EdgeLabelsVisibilityMode.Visible) && Float.compare(mZoomFactor, 1) == 0)) {
            position = mVisibleRange.mStart;
        } else {
            // Snaps the first label down to a multiple of the interval, e.g. start 3.7 with
            // interval 2 gives 3.7 - 1.7 = 2; for a negative start the remainder is negative, so
            // -3 with interval 2 gives -2.
            position = mVisibleRange.mStart - (mVisibleRange.mStart % mVisibleInterval);
        }

        /*
         * VisibleRange goes from start to end,
         * Stop loop if value goes out of extreme axis range.
         */
        while (position <= mVisibleRange.mEnd && !Double.isInfinite(position)) {
            // The snapped start can lie below the range, so only positions inside the range become
            // labels and ticks.
            if (mVisibleRange.inside(position)) {
                mVisibleLabels.add(new ChartAxisLabel(position, getLabelContent(position)));
                tickPositions.add(position);
            }

            // Minor ticks are added from every step, including the step before the range, so ticks
            // inside the range before the first label still appear.
            if (mMinorTicksPerInterval > 0) {
                addSmallTicksPoint(position, interval);
            }

            // Adding through BigDecimal keeps repeated steps such as 0.1 from drifting, so labels
            // stay at 0.3 instead of 0.30000000000000004.
            position = BigDecimal.valueOf(position).add(BigDecimal.valueOf(interval)).doubleValue();
        }

        // The end label is added when the last label is not at the end and edge labels are always
        // visible, or visible and unzoomed.
        if ((mVisibleLabels.size() > 0
                && mVisibleLabels.get(mVisibleLabels.size() - 1).getPosition() != mVisibleRange.mEnd
                && getEdgeLabelsVisibilityMode() == EdgeLabelsVisibilityMode.AlwaysVisible)
                || (getEdgeLabelsVisibilityMode() == EdgeLabelsVisibilityMode.Visible
                && Float.compare(mZoomFactor, 1) == 0
                && mVisibleLabels.get(mVisibleLabels.size() - 1).getPosition() != mVisibleRange.mEnd)) {
            mVisibleLabels.add(
                    new ChartAxisLabel(mVisibleRange.mEnd, getLabelContent(mVisibleRange.mEnd)));
            tickPositions.add(mVisibleRange.mEnd);
        }
    }

    /**
     * Add all small tick points.
     * @param position - position
     * @param interval - interval
     */
    protected void addSmallTicksPoint(double position, double interval) {
        // With N minor ticks the interval splits into N + 1 parts, e.g. interval 10 with 4 ticks
        // gives steps of 2.
        double smallTickInterval = interval / (mMinorTicksPerInterval + 1);
        double extrema = mVisibleRange.mEnd;
        double end = position + interval;
        double current = position + smallTickInterval;
        // Rounding to two decimals stops accumulated error from adding a minor tick on top of the
        // next major tick; e.g. interval 1 with 2 minor ticks gives 1.333 and 1.667 after 1.
        while (Math.round(current * 100.0) / 100.0 < end && current <= extrema) {
            if (mVisibleRange.inside(current)) {
                mSmallTickPoints.add(current);
            }

            current += smallTickInterval;
        }
    }

    /**
     * Calculates polar axis coefficient.
     * @param yValue - yValue.
     * @return - yValue polar coefficient.
     */
    @Override
    public float valueToPolarCoefficient(double yValue) {
        // Returns the share of the visible range, e.g. start 0, delta 50, value 25 gives 0.5;
        // values outside the range give results below 0 or above 1.
        return (float) ((yValue - mVisibleRange.mStart) / mVisibleRange.mDelta);
    }
}
