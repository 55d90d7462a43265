/*
 * Axis that places points at whole-number indices and takes its label text from the visible series
 * with the most points on it. applyRangePadding picks that series into mActualSeries, which
 * generateVisibleLabels and getLabelContent then read. Until it has run, no labels are produced.
 * LabelPlacement puts ticks either on each label or halfway between neighbouring indices.
 */
package com.evdevex.charts;

import com.evdevex.charts.enums.LabelPlacement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * CategoryAxis is an type of Axis used in chart control.
 * It places the data points of a series by their index.
 */
public class CategoryAxis extends ChartAxis {
    /**
     * Null until applyRangePadding runs and whenever no visible series uses this axis.
     */
    ChartSeries mActualSeries;
    LabelPlacement mLabelPlacement = LabelPlacement.OnTicks;

    /**
     * Constructor to create a CategoryAxis.
     * <p>
     * <b>Defaults</b></p>
     * <p>By default, LabelPlacement = LabelPlacement.OnTicks;</p>
     */
    public CategoryAxis() {
        super();
        // Starts with an empty list so the collection listener is attached from the outset.
        setStripLines(new ObservableArrayList<NumericalStripLine>());
    }

    /**
     * Gets the collection of strip lines that is associated with the axis.
     *
     * @return The ObservableArrayList that contains properties of the strip line.
     */
    public ObservableArrayList<NumericalStripLine> getStripLines() {
        // The base field holds the general strip line type, so the list is cast through the raw
        // type.
        return (ObservableArrayList<NumericalStripLine>) (ObservableArrayList) mStripLines;
    }

    /**
     * sets the collection of strip lines that is associated with the axis.
     *
     * @param stripLines The observablearraylist of NumericalStripLine.
     */
    public void setStripLines(ObservableArrayList<NumericalStripLine> stripLines) {
        // A non-empty list invalidates its first strip line; an empty or null list lays the axis
        // out again instead.
        if (stripLines != null) {
            mStripLines = (ObservableArrayList<ChartStripLine>) (ObservableArrayList) stripLines;
            mStripLines.setOnCollectionChangedListener(stripLinesCollectionChanged);
            if (mStripLines.size() > 0) {
                mStripLines.get(0).invalidate();
            } else {
                layoutAxis();
            }
        } else {
            mStripLines = null;
            layoutAxis();
        }
    }

    /**
     * Gets labelPlacement of the Axis
     *
     * @return The property contains a LabelPlacement enum.
     */
    public LabelPlacement getLabelPlacement() {
        return mLabelPlacement;
    }

    /**
     * Sets labelPlacement of the Axis.
     *
     * @param labelPlacement A LabelPlacement enum.
     */
    public void setLabelPlacement(LabelPlacement labelPlacement) {
        if (mLabelPlacement != labelPlacement) {
            mLabelPlacement = labelPlacement;
            layoutAxis();
        }
    }

    @Override
    protected double calculateActualInterval(DoubleRange actualRange, Size availSize) {
        // Without a positive interval, the range is split into whole steps of at least 1. Delta 20
        // with 3 desired intervals gives 6, and delta 2 with 5 gives 0, raised to 1.
        if (Double.isNaN(mInterval) || (mInterval <= 0.0)) {
            return Math.max(1.0, Math.floor(actualRange.mDelta / getActualDesiredIntervalsCount(availSize)));
        } else {
            return mInterval;
        }
    }

    @Override
    protected void generateVisibleLabels() {
        if (mActualSeries != null) {
            DoubleRange range = mVisibleRange;
            double actualInterval = mActualInterval;
            double interval = mVisibleInterval;
            // The start is aligned down to a multiple of the actual interval, so 3.7 with interval
            // 2 gives 2.0. Steps then use the visible interval.
            double position = range.mStart - range.mStart % actualInterval;
            int maxDataCount = mActualSeries.mDataCount;
            for (; position <= range.mEnd; position += interval) {
                // Only positions inside the range and between 0 and count - 1 get a label, rounded
                // to the nearest index.
                if (range.inside(position) && position < maxDataCount && position > -1) {
                    int pos = (int) Math.round(position);
                    Object labelInfo = getLabelContent(pos);
                    mVisibleLabels.add(new ChartAxisLabel(pos, labelInfo));
                    if (mLabelPlacement != LabelPlacement.BetweenTicks) {
                        tickPositions.add((double) pos);
                    }
                }
            }
            // Ticks step by 1 at each index minus 0.5, whatever the label interval. For indices 0,
            // 1, 2 they fall at -0.5, 0.5 and 1.5, and the step after the loop adds 2.5 to close
            // the last slot. Each tick is kept only if it is inside the range and between -1 and
            // the point count.
            if (mLabelPlacement == LabelPlacement.BetweenTicks) {
                double pos = 0;
                for (position = range.mStart - range.mStart % actualInterval; position <= range.mEnd; position++) {
                    pos = ((int) Math.round(position)) - 0.5;
                    if (range.inside(pos) && pos < maxDataCount && pos > -1) {
                        tickPositions.add(pos);
                    }
                }
                pos += 1.0;
                if (range.inside(pos) && pos < maxDataCount && pos > -1) {
                    tickPositions.add(pos);
                }
            }
        }
    }

    @Override
    protected Object getLabelContent(double position) {
        // Numeric X values are formatted by value type: dates use the label format or dd/MM/yyyy,
        // doubles use base formatting, and any other type gives null. Without numeric values, the
        // series' string categories are used by index.
        double[] xArrays = mActualSeries.mChartDataManager.xValues;
        if ((xArrays != null) && (xArrays.length > position) && position >= 0) {
            switch (mActualSeries.mXAxisValueType) {
                case Date:
                    String format = mLabelStyle.getLabelFormat();
                    if (format == null) {
                        format = "dd/MM/yyyy";
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat(format);
                    // The X value is read as milliseconds since the epoch, as java.util.Date
                    // expects.
                    Date date = new Date((long) xArrays[(int) position]);
                    return sdf.format(date);
                case Double:
                    return super.getLabelContent(xArrays[(int) position]);
                default:
                    break;
            }
        } else {
            ArrayList<String> xValues = mActualSeries.mChartDataManager.mXStringValues;
            if ((xValues != null) && (xValues.size() > position) && position >= 0) {
                return xValues.get((int) position);
            }
        }
        return null;
    }

    @Override
    protected DoubleRange applyRangePadding(DoubleRange actualRange, double interval) {
        // The series used for labels is chosen here during range padding. BetweenTicks replaces
        // the range with -0.5 to the truncated end plus 0.5, so an end of 4 gives -0.5 to 4.5.
        mActualSeries = getActualSeries();
        if (mLabelPlacement == LabelPlacement.BetweenTicks) {
            actualRange = new DoubleRange(-0.5, (int) actualRange.mEnd + 0.5);
        }
        return actualRange;
    }

    /**
     * Among visible series whose resolved X axis is this axis, the one with the most points wins;
     * on a tie the first stays. If no series matches, the result is null.
     */
    private final ChartSeries getActualSeries() {
        ChartSeries actualSeries = null;
        int dataCount = 0;
        for (ChartSeries series : mSfChart.mVisibleSeries) {
            AxisBase axisBase;
            if (series instanceof AxisBase) {
                axisBase = (AxisBase) series;
                if (axisBase.getActualXAxis() == this && series.mDataCount > dataCount) {
                    actualSeries = series;
                    dataCount = series.mDataCount;
                }
            }
        }
        return actualSeries;
    }
}
