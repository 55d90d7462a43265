/*
 * Turns the data of the chart's series into a numeric axis range, picks a label step, derives a
 * zoomed visible window, and maps values to pixels or polar angles. The chart calls
 * computeDesiredSize with the available size. That computes the actual range and interval, builds
 * the visible labels and measures the axis; setArrangeRect later fixes the bounds that
 * valueToPoint and pointToValue rely on. Setters compare the old and new value, then call
 * layoutAxis to schedule a chart area update or redrawAxis to repaint only, and owned style
 * objects report their changes through onValueChanged. Registering a series links its X and Y axes
 * to each other and posts a check that all registered series agree on transposition.
 */
package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.evdevex.charts.enums.AxisElementPosition;
import com.evdevex.charts.enums.AxisLabelsIntersectAction;
import com.evdevex.charts.enums.ChartValueType;
import com.evdevex.charts.enums.EdgeLabelsDrawingMode;
import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.Visibility;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Represents an axis of the chart
 */

@SuppressWarnings("FieldCanBeLocal")
public abstract class ChartAxis implements ChartStyle.OnValueChangedListener {

    /**
     * Multipliers tried by calculateNiceInterval, largest first, on the power of ten at or below
     * the raw interval. The smallest one that still gives no more intervals than desired is kept.
     */
    final int[] mIntervalDivs = {10, 5, 2, 1};
    /**
     * Read only by applyCustomVisibleRange: when true, a visible range supplied by the range
     * listener gets its own nice interval; when false, that range reuses mActualInterval.
     */
    boolean mAutoIntervalOnZoomingEnabled = true;

    /**
     * Listener notified when the actual range of the axis is calculated.
     */
    OnActualRangeChangedListener onActualRangeChangedListener;

    /**
     * Visible labels for the chart.
     */
    ObservableArrayList<ChartAxisLabel> mVisibleLabels;

    /**
     * Visible interval of the chart.
     */
    double mVisibleInterval;

    /**
     * Visible range of the chart.
     */
    DoubleRange mVisibleRange;

    /**
     * Actual interval of the axis.
     */
    double mActualInterval;

    /**
     * Property for trackball.
     */
    View mTrackballAxisView;

    /**
     * Interval of the chart.
     */
    double mInterval = Double.NaN;

    /**
     * Plot offset actually applied to the axis.
     */
    float mActualPlotOffset;

    /**
     * Bounds of the chart.
     */
    RectF mArrangeRect;

    /**
     * Rendered bounds of the chart.
     */
    RectF mRenderedRect;

    /**
     * Associated axes of the chart.
     */
    private ArrayList<ChartAxis> mAssociatedAxes;

    /**
     * Ticks of the Axis.
     */
    ArrayList<Double> tickPositions;

    /**
     * Argument to specify auto scrolling
     */
    double mAutoScrollingDelta = Double.NaN;

    /**
     * Boolean to check whether axis is scrolling
     */
    boolean isScrolling;

    /**
     * Maximum labels in the axis.
     */
    int mMaximumLabels;

    /**
     * Axis renderer of the axis.
     */
    ChartCartesianAxisRenderer mAxisRenderer;

    /**
     * Zoom factor of the chart.
     */
    float mZoomFactor;

    /**
     * Zoom position of the chart.
     */
    float mZoomPosition;

    /**
     * visibility of the Axis.
     */
    Visibility mVisibility;

    /**
     * Actual range of the axis.
     */
    DoubleRange mActualRange;

    /**
     * Boolean to check whether axis is inversed.
     */
    boolean mIsInversed;

    /**
     * Position of ticks
     */
    AxisElementPosition tickPosition;

    /**
     * True if axis can scale.
     */
    boolean canScale;

    /**
     * Labels intersection action.
     */
    AxisLabelsIntersectAction mLabelsIntersectAction;

    /**
     * Edge labels drawing mode.
     */
    EdgeLabelsDrawingMode mEdgeLabelsDrawingMode;

    /**
     * Orientation of the axis.
     */
    Orientation mOrientation;

    /**
     * Boolean to check whether major grid lines visible.
     */
    private boolean mShowMajorGridLines;

    /**
     * Boolean to check whether the auto scrolling delta can still be applied.
     */
    boolean canAutoScroll;

    /**
     * Boolean to check whether trackball info visible.
     */
    boolean mShowTrackballInfo;

    /**
     * Layout calculator for axis labels.
     */
    LayoutCalculator mAxisLabelsRenderer;

    /**
     * Observable collection for strip lines.
     */
    ObservableArrayList<ChartStripLine> mStripLines;

    /**
     * Layout calculator for axis elements.
     */
    LayoutCalculator mAxisElementRenderer;

    /**
     * Plot offset of the chart axis.
     */
    float mPlotOffset;

    /**
     * Line style of the chart axis.
     */
    ChartLineStyle mLineStyle;

    /**
     * Axis line offset of the chart axis.
     */
    float axisLineOffset;

    /**
     * Label extent of the chart axis.
     */
    float labelExtent;

    /**
     * Label rotation angle.
     */
    float labelRotationAngle;

    /**
     * Label style of the chart axis.
     */
    ChartAxisLabelStyle mLabelStyle;

    /**
     * Instance of chart class
     */
    SfChart mSfChart;

    /**
     * Name of the chart axis.
     */
    String mName;

    /**
     * Major grid line style of the chart axis.
     */
    ChartLineStyle mMajorGridLineStyle;

    /**
     * Major tick style of the chart axis.
     */
    ChartAxisTickStyle mMajorTickStyle;

    /**
     * Trackball label style of the chart axis.
     */
    ChartTrackballAxisLabelStyle mTrackballLabelStyle;

    /**
     * Boolean to check if a transpose check is already posted.
     */
    boolean isTransposeCheckPosted;

    /**
     * Boolean to check if this axis is opposed.
     */
    boolean mOpposedPosition;

    /**
     * Calculated size for charts.
     */
    Size mComputedDesiredSize;

    /**
     * Available size of charts.
     */
    Size mAvailableSize;

    /**
     * Title of charts.
     */
    AxisTitleStyle mTitle;

    /**
     * Associated series count
     */
    int sideBySideSeriesCount;

    /**
     * Registered series of charts.
     */
    ArrayList<ChartSeries> mRegisteredSeries;
    boolean mSmallTickRequired;
    /**
     * Reset to zero on every computeDesiredSize pass, whether the axis is visible or collapsed.
     */
    float mInsidePadding;

    /**
     * Called from axisCollectionChanged each time a label is added to mVisibleLabels, with the
     * label's index at that moment.
     */
    OnLabelCreatedListener onLabelCreatedListener;

    /**
     * Distance from the arrange rect's left edge to the rendered rect's left edge, set by
     * setArrangeRect. It is the plot offset for horizontal axes and 0 for vertical ones, so
     * converted points are local to the arrange rect.
     */
    float leftOffset;
    /**
     * Vertical counterpart of leftOffset: the plot offset for vertical axes, 0 for horizontal
     * ones.
     */
    float topOffset;

    public ChartAxis() {
        // All defaults and style objects are set up here, except the title, which getTitle creates
        // on first access.
        init();
    }

    //region Public Propertys region

    /**
     * Gets the position of ticks and labels of the axis.
     * @return AxisElementPosition
     */
    public AxisElementPosition getTickPosition() {
        return tickPosition;
    }

    /**
     * Sets the position of ticks and labels of the axis.
     * @param value AxisElementPosition
     */
    public void setTickPosition(AxisElementPosition value) {
        if (this.tickPosition != value) {
            this.tickPosition = value;
            // Passing true routes the change through layoutAxis, so the axis is measured again
            // instead of only repainted.
            onValueChanged("ChartAxis.tickPosition", true);
        }
    }

    /**
     * Sets a value that specifies the actual minimum and maximum range of the axis.
     * @param listener OnActualRangeChangedListener
     */
    public void setOnActualRangeChangedListener(OnActualRangeChangedListener listener) {
        // Only read during range calculation: while a listener is set, calculateRangeAndInterval
        // goes through applyCustomVisibleRange instead of calculateVisibleRange. Setting it
        // schedules no layout, so it takes effect on the next pass.
        this.onActualRangeChangedListener = listener;
    }

    /**
     * Sets a value that specifies whether the label content of this axis is to be replaced with another template.
     * @param listener OnLabelCreatedListener
     */
    public void setOnLabelCreatedListener(OnLabelCreatedListener listener) {
        // Only labels added after this call are reported, and setting it does not schedule a
        // layout.
        this.onLabelCreatedListener = listener;
    }

    /**
     * Gets an angle for which an axis label can be rotated. The default value is 0.
     * @return float
     */
    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    /**
     * Sets an angle for which an axis label can be rotated.
     * @param value float
     */
    public void setLabelRotationAngle(float value) {
        if (this.labelRotationAngle != value) {
            this.labelRotationAngle = value;
            // layoutAxis only schedules an update, and does nothing while no chart is attached.
            layoutAxis();
        }
    }

    /**
     * Gets the length of the axis line.
     * @return axisLineOffset
     */
    public float getAxisLineOffset() {
        return axisLineOffset;
    }

    /**
     * Sets the length of the axis line.
     * @param value float
     */
    public void setAxisLineOffset(float value) {
        if (this.axisLineOffset != value) {
            this.axisLineOffset = value;
            // Changing the line offset only repaints the axis and grid lines; range and labels are
            // kept.
            redrawAxis();
        }
    }

    /**
     * Gets label extent of the axis.
     *
     * @return return labelExtent
     */
    public float getLabelExtent() {
        return labelExtent;
    }

    /**
     * Sets label extent of the axis.
     */
    public void setLabelExtent(float value) {
        if (this.labelExtent != value) {
            this.labelExtent = value;
            layoutAxis();
        }
    }

    /**
     * Gets a value of one value step for elements on this axis,
     * @return double
     */
    public double getInterval() {
        return mInterval;
    }

    /**
     * Sets a value of one value step for elements on this axis.
     * @param value double
     */
    public void setInterval(double value) {
        if (mInterval != value) {
            // The != test is true when both values are NaN, so setting NaN again still schedules a
            // layout.
            mInterval = value;
            layoutAxis();
        }
    }

    /**
     * Gets the initial shift, in pixels, of the start of the axis related to the end.
     * In other words, this is a gap between first series data point and left edge of plot area.
     * @return float
     */
    public float getPlotOffset() {
        return mPlotOffset;
    }

    /**
     * Sets the initial shift, in pixels, of the start of the axis related to the end.
     * @param value float
     */
    public void setPlotOffset(float value) {
        if (mPlotOffset != value) {
            mPlotOffset = value;
            // A NaN offset counts as zero for the amount that setArrangeRect and
            // calculateRangeAndInterval take off each end of the axis.
            mActualPlotOffset = Float.isNaN(mPlotOffset) ? 0 : mPlotOffset;
            layoutAxis();
        }
    }

    /**
     * Gets the value that indicates whether the axis is visible on the chart area.
     * @return Visibility
     */
    public Visibility getVisibility() {
        return mVisibility;
    }

    /**
     * Sets the value that indicates whether the axis is visible on the chart area.
     * @param visibilityModeValue Visibility
     */
    public void setVisibility(Visibility visibilityModeValue) {
        if (mVisibility != visibilityModeValue) {
            // When the axis is not Visible, computeDesiredSize gives it zero thickness across its
            // direction and drops its renderer.
            mVisibility = visibilityModeValue;
            layoutAxis();
        }
    }

    /**
     * Gets the value that indicates axis is whether inversed or not.
     * @return boolean
     */
    public boolean isInversed() {
        return mIsInversed;
    }

    /**
     * Sets the value that indicates axis is whether inversed or not.
     * @param value boolean
     */
    public void setInversed(boolean value) {
        if (mIsInversed != value) {
            // Inversion flips the value-to-coefficient mapping and reverses the order of the
            // generated labels.
            mIsInversed = value;
            layoutAxis();
        }
    }

    /**
     * Gets the relative orientation of the axis as either vertical or horizontal.
     * @return Orientation
     */
    public Orientation getOrientation() {
        return mOrientation;
    }

    /**
     * Gets the maximum number of labels of the axis.
     * @return int
     */
    public int getMaximumLabels() {
        return mMaximumLabels;
    }

    /**
     * Sets the maximum number of labels of the axis.
     * @param value int
     */
    public void setMaximumLabels(int value) {
        if (mMaximumLabels != value) {
            // This count scales getActualDesiredIntervalsCount; at zero or below, updateLabels
            // clears the labels and generates none.
            mMaximumLabels = value;
            layoutAxis();
        }
    }

    /**
     * Gets the value indicates whether grid lines are visible.
     * @return Boolean
     */
    public boolean getShowMajorGridLines() {
        return mShowMajorGridLines;
    }

    /**
     * Sets the value indicates whether grid lines are visible.
     * @param value boolean
     */
    public void setShowMajorGridLines(boolean value) {
        if (mShowMajorGridLines != value) {
            mShowMajorGridLines = value;
            layoutAxis();
        }
    }

    boolean canDrawMajorGridLines() {
        // Grid lines need both the flag and a style that reports it can draw; either one turning
        // false hides them.
        return mShowMajorGridLines && mMajorGridLineStyle.canDraw();
    }

    /**
     * Gets the value indicates whether trackball info is visible or not.
     * @return Boolean
     */
    public boolean getShowTrackballInfo() {
        return mShowTrackballInfo;
    }

    /**
     * Sets the value indicates whether trackball info is visible or not.
     * @param value boolean
     */
    public void setShowTrackballInfo(boolean value) {
        // No layout or redraw follows, so the new value is only seen the next time the trackball
        // reads it.
        mShowTrackballInfo = value;
    }

    /**
     * Gets the properties such as Color and StrokeWidth of the axis line.
     * @return ChartLineStyle
     */
    public ChartLineStyle getLineStyle() {
        return mLineStyle;
    }

    /**
     * Gets the properties of the axis labels.
     * @return ChartAxisLabelStyle
     */
    public ChartAxisLabelStyle getLabelStyle() {
        return mLabelStyle;
    }

    /**
     * Gets the properties such as Color and StrokeWidth of the major grid lines of the axis.
     * @return ChartLineStyle
     */
    public ChartLineStyle getMajorGridLineStyle() {
        return mMajorGridLineStyle;
    }

    /**
     * Gets the properties such as Color and StrokeWidth of the major ticks.
     * @return ChartAxisTickStyle
     */
    public ChartAxisTickStyle getMajorTickStyle() {
        return mMajorTickStyle;
    }

    /**
     * Gets title of the axis.
     * @return AxisTitleStyle
     */
    public AxisTitleStyle getTitle() {
        // mTitle stays null until this first call, which creates it with default size and margins.
        if (mTitle == null) {
            initTitle();
        }
        return mTitle;
    }

    /**
     * Gets labels intersection action. The default value is `Hide`
     *
     * @return AxisLabelsIntersectAction
     */
    public AxisLabelsIntersectAction getLabelsIntersectAction() {
        return mLabelsIntersectAction;
    }

    /**
     * Sets labels intersection action.
     * If there is not enough space to place all labels of the axis in a plot area, the intersection occurs. The
     * mode of labels arrangement when the intersection occurs sets with this property.
     *
     * @param value AxisLabelsIntersectAction
     */
    public void setLabelsIntersectAction(AxisLabelsIntersectAction value) {
        if (mLabelsIntersectAction != value) {
            mLabelsIntersectAction = value;
            layoutAxis();
        }
    }

    /**
     * Gets the edge labels drawing mode of Axis
     * @return EdgeLabelsDrawingMode
     */
    public EdgeLabelsDrawingMode getEdgeLabelsDrawingMode() {
        return mEdgeLabelsDrawingMode;
    }

    /**
     * Sets the edge labels drawing mode of Axis
     *
     * @param edgeLabelsDrawingMode EdgeLabelsDrawingMode
     */
    public void setEdgeLabelsDrawingMode(EdgeLabelsDrawingMode edgeLabelsDrawingMode) {
        if (mEdgeLabelsDrawingMode != edgeLabelsDrawingMode) {
            mEdgeLabelsDrawingMode = edgeLabelsDrawingMode;
            layoutAxis();
        }
    }

    /**
     * Gets the list of Axis that is associated with the current Axis.
     * @return ArrayList
     */
    public ArrayList<ChartAxis> getAssociatedAxes() {
        return mAssociatedAxes;
    }

    /**
     * Gets the list of labels for visible axis range.
     * @return ObservableArrayList
     */
    public ObservableArrayList<ChartAxisLabel> getVisibleLabels() {
        return mVisibleLabels;
    }

    /**
     * Gets the Range that contains the values which determines the current visible range of the axis.
     * @return DoubleRange
     */
    public DoubleRange getVisibleRange() {
        return mVisibleRange;
    }

    /**
     * Gets the style of trackball axis label.
     * @return ChartTrackballAxisLabelStyle
     */
    public ChartTrackballAxisLabelStyle getTrackballLabelStyle() {
        return mTrackballLabelStyle;
    }
    //endregion

    //region Internal methods

    /**
     * Sets the arrange bounds of the axis.
     *
     * @param value RectF
     */
    void setArrangeRect(RectF value) {
        // This is a reference comparison, so a new RectF with equal coordinates still recomputes
        // the rendered bounds.
        if (mArrangeRect != value) {
            mArrangeRect = value;
            if (mOrientation == Orientation.Horizontal) {
                // The plot offset is taken from both ends and the width is clamped at zero.
                // Example: arrange rect 0..500 with offset 20 gives rendered left 20 and width
                // 460.
                float width = Math.max(0, value.width() - (mActualPlotOffset * 2));
                float left = value.left + mActualPlotOffset;
                float top = value.top;
                mRenderedRect = new RectF(left, top, left + width, top + value.height());
            } else {
                float left = value.left;
                float top = value.top + mActualPlotOffset;
                float height = Math.max(0, value.height() - (mActualPlotOffset * 2));
                mRenderedRect = new RectF(left, top, left + value.width(), top + height);
            }
            // Both offsets are relative to the arrange rect, so valueToPoint returns coordinates
            // local to that rect.
            leftOffset = mRenderedRect.left - value.left;
            topOffset = mRenderedRect.top - value.top;

            if (mAxisRenderer != null) {
                // The renderer is given the full arrange size, not the reduced rendered size.
                mAxisRenderer.layout(new Size(mArrangeRect.width(), mArrangeRect.height()));
            }
        }
    }

    public boolean isAutoIntervalOnZoomingEnabled() {
        return mAutoIntervalOnZoomingEnabled;
    }

    public void setAutoIntervalOnZoomingEnabled(boolean autoIntervalOnZoomingEnabled) {
        if (mAutoIntervalOnZoomingEnabled != autoIntervalOnZoomingEnabled) {
            mAutoIntervalOnZoomingEnabled = autoIntervalOnZoomingEnabled;
            // Only affects the interval chosen for a listener-supplied visible range; see
            // applyCustomVisibleRange.
            layoutAxis();
        }
    }

    /**
     * Gets the zoom position of chart.
     * @return float
     */
    public float getZoomPosition() {
        return mZoomPosition;
    }

    /**
     * Sets the zoom position of chart.
     * @param value float
     */
    public void setZoomPosition(float value) {
        if (mZoomPosition != value) {
            // Fraction of the actual range's width at which the visible window starts.
            // calculateVisibleRange uses it only while mZoomFactor is below 1.
            mZoomPosition = value;
            layoutAxis();
        }
    }

    /**
     * Gets the range, counted back from the end of the actual range, that is initially visible.
     * @return double
     */
    public double getAutoScrollingDelta() {
        return mAutoScrollingDelta;
    }

    /**
     * Sets the range, counted back from the end of the actual range, that is initially visible.
     * @param value double
     */
    public void setAutoScrollingDelta(double value) {
        if (mAutoScrollingDelta != value) {
            // The delta is applied only while canAutoScroll is true; the first pass that applies
            // it clears that flag, and this setter does not set it again.
            mAutoScrollingDelta = value;
            layoutAxis();
        }
    }

    /**
     * Gets the zoom factor of chart.
     * @return float
     */
    public float getZoomFactor() {
        return mZoomFactor;
    }

    /**
     * Sets the zoom factor of chart.
     * @param value float
     */
    public void setZoomFactor(float value) {
        if (mZoomFactor != value) {
            // Fraction of the actual range that is visible; at 1 or above, calculateVisibleRange
            // shows the whole actual range.
            mZoomFactor = value;
            layoutAxis();
        }
    }

    /**
     * Gets the value indicates whether this axis is opposed.
     * @return boolean
     */
    public boolean isOpposedPosition() {
        return mOpposedPosition;
    }

    /**
     * Sets the value indicates whether this axis is opposed.
     * @param value boolean
     */
    public void setOpposedPosition(boolean value) {
        if (mOpposedPosition != value) {
            mOpposedPosition = value;
            layoutAxis();
        }
    }

    /**
     * Gets the name of the axis.
     * @return String
     */
    public String getName() {
        return mName;
    }

    /**
     * Sets the name of the axis.
     * @param value String
     */
    public void setName(String value) {
        // Strings are compared by reference here, so an equal string held in a different object
        // still schedules a layout.
        if (mName != value) {
            mName = value;
            layoutAxis();
        }
    }
    //endregion

    //region Methods

    /**
     * Initializes the axis.
     */
    private void init() {
        // Zoom factor 1 shows the full range. mMaximumLabels = 3 means three labels per 100
        // density-adjusted pixels in getActualDesiredIntervalsCount.
        mZoomFactor = 1;
        mMaximumLabels = 3;
        mVisibility = Visibility.Visible;
        mVisibleLabels = new ObservableArrayList<>();
        // Registered before any label is added, so every label produced by generateVisibleLabels
        // passes through onLabelCreated.
        mVisibleLabels.setOnCollectionChangedListener(axisCollectionChanged);
        mIsInversed = false;
        this.canScale = true;
        mLabelsIntersectAction = AxisLabelsIntersectAction.Hide;
        mEdgeLabelsDrawingMode = EdgeLabelsDrawingMode.Center;
        mPlotOffset = 0;
        mShowMajorGridLines = true;
        canAutoScroll = true;

        tickPositions = new ArrayList<>();

        mLineStyle = new ChartLineStyle();
        // Each style below calls back into onValueChanged, which either lays the axis out again or
        // repaints it.
        mLineStyle.valueChangedListener = this;
        mLineStyle.setStrokeWidth(1);
        mLineStyle.setStrokeColor(Color.rgb(0xb8, 0xb8, 0xb8));

        mLabelStyle = new ChartAxisLabelStyle();
        mLabelStyle.valueChangedListener = this;
        mLabelStyle.setTextColor(Color.rgb(0x59, 0x59, 0x59));
        mLabelStyle.setTextSize(9);

        mLabelStyle.marginTop = 1.5f;
        mLabelStyle.marginLeft = 1.5f;
        mLabelStyle.marginRight = 1.5f;
        mLabelStyle.marginBottom = 1.5f;

        mMajorGridLineStyle = new ChartLineStyle();
        mMajorGridLineStyle.valueChangedListener = this;
        mMajorGridLineStyle.setStrokeColor(Color.rgb(0xb8, 0xb8, 0xb8));
        mMajorGridLineStyle.setStrokeWidth(0.5f);
        mMajorGridLineStyle.getPaint().setAntiAlias(true);

        mMajorTickStyle = new ChartAxisTickStyle();
        mMajorTickStyle.valueChangedListener = this;

        mTrackballLabelStyle = new ChartTrackballAxisLabelStyle();
        // The trackball style gets a back-reference to the axis instead of a value-changed
        // listener.
        mTrackballLabelStyle.mAxis = this;

        mRegisteredSeries = new ArrayList<>();
        mAssociatedAxes = new ArrayList<>();
    }

    /**
     * Initializes the title of axis.
     */
    private void initTitle() {
        // Title defaults: text size 12 and margins of 7 on every side; it reports changes through
        // onValueChanged like the other styles.
        mTitle = new AxisTitleStyle();
        mTitle.axis = this;
        mTitle.valueChangedListener = this;
        mTitle.setTextSize(12);
        mTitle.marginTop = 7;
        mTitle.marginBottom = 7;
        mTitle.marginLeft = 7;
        mTitle.marginRight = 7;
    }

    /**
     * Adds default range of the axis
     *
     * @param value double
     * @return DoubleRange
     */
    DoubleRange addDefaultRange(Double value) {
        // Gives a range one unit wide starting at the value. If all data are 5, the range becomes
        // 5..6, which keeps the interval and coefficient math away from a zero width.
        return new DoubleRange(value, value + 1);
    }

    /**
     * Initialize the renderer objects.
     */
    private void updateRenderers() {
        // The two layout calculators are built once and reused. The list is cleared before they
        // are added again, so repeated passes never duplicate them, and the labels calculator
        // always comes first.
        if (mAxisLabelsRenderer == null) {
            mAxisLabelsRenderer = new CartesianAxisLabelsRenderer(this);
        }
        if (mAxisElementRenderer == null) {
            mAxisElementRenderer = new CartesianAxisElementRenderer(this);
        }
        if (mAxisRenderer != null) {
            mAxisRenderer.mLayoutCalculators.clear();
        } else {
            mAxisRenderer = new ChartCartesianAxisRenderer(this);
        }
        mAxisRenderer.mLayoutCalculators.add(mAxisLabelsRenderer);
        mAxisRenderer.mLayoutCalculators.add(mAxisElementRenderer);
    }

    private void setStyle(int resourceId) {

    }

    void postTransposeCheck() {
        // The flag allows only one pending check at a time. Without an attached chart, no check is
        // posted.
        if (isTransposeCheckPosted || mSfChart == null)
            return;

        mSfChart.post(new Runnable() {
            @Override
            public void run() {
                // Each registered series must be a CartesianSeries, and each must report the same
                // isActualTransposed as the first; otherwise an IllegalStateException names both
                // classes.
                for (ChartSeries series : mRegisteredSeries) {
                    if (((CartesianSeries) mRegisteredSeries.get(0)).isActualTransposed() !=
                            ((CartesianSeries) series).isActualTransposed()) {
                        throw new IllegalStateException("The Axis of " + mRegisteredSeries.get(0).getClass() + " is not compatible with the Axis of " + series.getClass());
                    }
                }
                isTransposeCheckPosted = false;
            }
        });
        // Set after posting; the Runnable clears it once every series passes, so a later
        // registration can post a new check.
        isTransposeCheckPosted = true;
    }

    void addRegisteredSeries(ChartSeries series) {
        // The series is cast to CartesianSeries, so only such series can be registered.
        mRegisteredSeries.add(series);
        CartesianSeries cartesianSeries = (CartesianSeries) series;
        ChartAxis xAxis = cartesianSeries.getXAxis();
        ChartAxis yAxis = cartesianSeries.getYAxis();

        // Links the two declared axes in both directions, without duplicates, so each lists the
        // other in getAssociatedAxes.
        if (xAxis != null && yAxis != null) {
            if (!xAxis.mAssociatedAxes.contains(yAxis)) {
                xAxis.mAssociatedAxes.add(yAxis);
            }
            if (!yAxis.mAssociatedAxes.contains(xAxis)) {
                yAxis.mAssociatedAxes.add(xAxis);
            }
        }
        postTransposeCheck();
    }

    void removeRegisteredSeries(ChartSeries series) {
        // Removing uses the actual axes, not the declared ones. A link is dropped only when the
        // chart's mAxes no longer holds the partner axis, so axes still in the chart stay
        // associated.
        mRegisteredSeries.remove(series);
        CartesianSeries cartesianSeries = (CartesianSeries) series;
        ChartAxis xAxis = cartesianSeries.getActualXAxis();
        ChartAxis yAxis = cartesianSeries.getActualYAxis();

        if (mSfChart == null || xAxis == null || yAxis == null)
            return;

        if (!mSfChart.mAxes.contains(yAxis)) {
            xAxis.mAssociatedAxes.remove(yAxis);
        }

        if (!mSfChart.mAxes.contains(xAxis)) {
            yAxis.mAssociatedAxes.remove(xAxis);
        }
    }

    private final void calculateRangeAndInterval(Size availableSize) {
        // During scrolling with an auto-scroll delta set, only the visible window is recomputed
        // from the existing actual range and interval.
        if (isScrolling && !Double.isNaN(mAutoScrollingDelta)) {
            calculateVisibleRange(availableSize);
        } else {
            DoubleRange range = calculateActualRange();
            // A range with no data becomes 0..1.
            if (range.mIsEmpty)
                range = addDefaultRange(0.0);
            // A zero-width range such as 7..7 becomes 7..8.
            if (range.mStart == range.mEnd) {
                range = addDefaultRange(range.mStart);
            }
            Size plotAreaSize;
            if (mOrientation == Orientation.Horizontal) {
                // The plot offset is removed from both ends along the axis direction, matching the
                // rendered rect that setArrangeRect will build.
                plotAreaSize = new Size(availableSize.mWidth - (mActualPlotOffset * 2),
                        availableSize.mHeight);
            } else {
                plotAreaSize = new Size(availableSize.mWidth,
                        availableSize.mHeight - (mActualPlotOffset * 2));
            }
            mActualInterval = calculateActualInterval(range, plotAreaSize);
            mActualRange = applyRangePadding(range, mActualInterval);

            // Applied once. Example: actual 0..100 with delta 20 gives visible 80..100, zoom
            // factor 0.2 and position 0.8, which calculateVisibleRange reproduces on later passes.
            if (!Double.isNaN(mAutoScrollingDelta) && mAutoScrollingDelta >= 0 && canAutoScroll) {
                updateAutoScrollingDelta(mActualRange, mAutoScrollingDelta);
                canAutoScroll = false;
            }
            // A listener may replace both the actual and the visible range; without one, the
            // visible range follows zoom factor and position.
            if (this.onActualRangeChangedListener != null) {
                applyCustomVisibleRange(plotAreaSize);
            } else {
                calculateVisibleRange(plotAreaSize);
            }
        }
    }

    void updateAutoScrollingDelta(DoubleRange range, double delta) {
        // Shows the last delta units of the range. A delta wider than the range gives a factor
        // above 1 and a negative position, and calculateVisibleRange then shows the full range.
        mVisibleRange = new DoubleRange(range.getEnd() - delta, mActualRange.mEnd);
        mZoomFactor = (float) (mVisibleRange.mDelta / mActualRange.mDelta);
        mZoomPosition = 1 - mZoomFactor;
    }

    void applyCustomVisibleRange(Size plotAreaSize) {

        // The event is seeded with the computed minimum and maximum, and the listener may change
        // them or set a visible range.
        ActualRangeChangedEvent eventArgs = new ActualRangeChangedEvent(this);
        eventArgs.setActualMaximum(mActualRange.getEnd());
        eventArgs.setActualMinimum(mActualRange.getStart());
        onActualRangeChangedListener.onActualRangeChanged(eventArgs);
        DoubleRange customRangeValue = eventArgs.getActualRange();

        // A reference test: when the event returns a different range object, it replaces
        // mActualRange and the interval is worked out again for it.
        if (customRangeValue != mActualRange) {
            mActualRange = customRangeValue;
            mActualInterval = calculateActualInterval(mActualRange, plotAreaSize);
        }

        DoubleRange customVisibleRangeValue = eventArgs.getVisibleRange();

        // An empty visible range from the listener falls back to the zoom-based window.
        if (customVisibleRangeValue.isEmpty()) {
            calculateVisibleRange(plotAreaSize);
        } else {
            mVisibleRange = customVisibleRangeValue;
            mVisibleInterval =
                    mAutoIntervalOnZoomingEnabled ? calculateNiceInterval(mVisibleRange, plotAreaSize) : mActualInterval;
            // Zoom position and factor are derived back from the custom window. Example: actual
            // 0..100 with visible 20..50 gives position 0.2 and factor 0.3.
            mZoomPosition =
                    (float) ((mVisibleRange.getStart() - mActualRange.getStart()) / mActualRange.getDelta());
            mZoomFactor = (float) ((mVisibleRange.getEnd() - mVisibleRange.getStart()) / mActualRange.getDelta());
        }
    }

    void computeDesiredSize(Size availableSize) {
        // The entry point for measuring. The range and interval must be computed before labels,
        // because updateLabels reads mVisibleRange, mActualInterval and mVisibleInterval.
        mAvailableSize = availableSize;
        calculateRangeAndInterval(availableSize);

        if (mVisibility == Visibility.Visible) {
            mInsidePadding = 0;
            updateRenderers();
            // Labels are built before computeSize runs, so the renderer measures this pass's
            // labels.
            updateLabels();
            mComputedDesiredSize = mAxisRenderer.computeSize(availableSize);
        } else {
            // Labels are still generated for a collapsed axis. The renderer is dropped and the
            // axis takes no space across its direction.
            updateLabels();
            mActualPlotOffset = Float.isNaN(mPlotOffset) ? 0 : mPlotOffset;
            mInsidePadding = 0;
            mAxisRenderer = null;
            mComputedDesiredSize = mOrientation == Orientation.Horizontal
                    ? new Size(availableSize.mWidth, 0) : new Size(0, availableSize.mHeight);
        }
    }

    final void layoutAxis() {
        // Without a chart this does nothing; otherwise it asks the chart to schedule an area
        // update rather than laying out at once.
        if (mSfChart != null) {
            mSfChart.scheduleUpdateArea();
        }
    }

    final void redrawAxis() {
        // Repaints only: no range, interval or label is recomputed.
        if (mSfChart != null) {
            mSfChart.mAxisRenderer.invalidate();
            mSfChart.mGridLinesRenderer.invalidate();
        }
    }

    /**
     * Updates labels
     */
    private final void updateLabels() {
        // With a visible range of zero or negative width, the previous labels and tick positions
        // are kept.
        if (mVisibleRange.mDelta > 0) {
            mVisibleLabels.clear();
            tickPositions.clear();
            if (mMaximumLabels > 0) {
                generateVisibleLabels();

                // Reversed after generation, so an index passed to onLabelCreated is the label's
                // position before the reversal.
                if (isInversed()) {
                    Collections.reverse(mVisibleLabels);
                }
            }
        }
    }

    /**
     * Generates Visible labels of axis
     */
    protected void generateVisibleLabels() {
        double delta = mVisibleInterval;
        // The first candidate is the visible start rounded toward zero to a multiple of
        // mActualInterval. For -3 with interval 2, Java's % gives -1, so the candidate is -2.
        double start = mVisibleRange.mStart - (mVisibleRange.mStart % mActualInterval);
        double end = mVisibleRange.mEnd;
        double value = start;

        // Candidates step by mVisibleInterval, and only those inside the range are kept. Example:
        // visible 3..9 with interval 2 tries 2, 4, 6, 8; 2 lies before 3, and 10 ends the loop.
        while (value <= end) {
            if (mVisibleRange.inside(value)) {
                mVisibleLabels.add(new ChartAxisLabel(value, getLabelContent(value)));
            }
            value += delta;
        }
    }

    protected Object getLabelContent(double value) {
        String format = mLabelStyle.getLabelFormat();
        // A null format is replaced by an empty pattern before it reaches a formatter.
        if (format == null) {
            format = "";
        }
        String result;
        // Dates are used only when the first registered series has date X values and this axis
        // shows X: vertical when the first visible series is transposed, horizontal when it is
        // not.
        if (mRegisteredSeries != null && mRegisteredSeries.size() > 0 && mRegisteredSeries.get(0).mXAxisValueType == ChartValueType.Date && ((mOrientation == Orientation.Vertical && mSfChart.mVisibleSeries != null && mSfChart.mVisibleSeries.size() > 0 && mSfChart.mVisibleSeries.get(0).isActualTransposed()) || (mOrientation == Orientation.Horizontal && mSfChart.mVisibleSeries != null && mSfChart.mVisibleSeries.size() > 0 && !mSfChart.mVisibleSeries.get(0).isActualTransposed()))) {
            DateFormat df = new SimpleDateFormat(format);
            // DateFormat.format accepts a Number and reads it as milliseconds since the epoch.
            result = df.format(Double.valueOf(value));
        } else {
            DecimalFormat df = new DecimalFormat(format);
            // Numbers show at most six fraction digits, whatever the pattern asks for.
            df.setMaximumFractionDigits(6);
            result = df.format(value);
        }

        return result;
    }

    protected double getActualDesiredIntervalsCount(Size availableSize) {
        // Example: a horizontal width of 1000 px at DENSITY 3 gives 500 adjusted units, and 500 ×
        // (3 × 0.54) / 100 = 8.1 intervals. A vertical axis of the same length gives 15. The
        // result is never below 1.
        double screenSize = mOrientation == Orientation.Horizontal ? availableSize.mWidth : availableSize.mHeight;
        double densityFactor = SfChart.DENSITY;
        double densityAdjustedSize = screenSize * (1.5 / densityFactor);
        double labelWidth = mOrientation == Orientation.Horizontal ? 0.54 : 1.0;
        double labelsCount = mMaximumLabels * labelWidth;
        double result = Math.max(densityAdjustedSize * labelsCount / 100, 1.0);

        return result;
    }

    /**
     * Method to calculate the nice interval based on the maximum labels of axis.
     */
    protected double calculateNiceInterval(DoubleRange inRange, Size availableSize) {
        // Example: width 100 with 3 desired intervals gives a raw step of 33.3 and a base of 10.
        // 100 gives 1 interval and 50 gives 2, so both pass; 20 would give 5 and stops the loop,
        // so 50 is returned.
        double delta = inRange.mDelta;
        double desiredIntervalsCount = getActualDesiredIntervalsCount(availableSize);
        double niceInterval = delta / desiredIntervalsCount;
        double minInterval = Math.pow(10, Math.floor(Math.log10(niceInterval)));
        double currentInterval;
        for (int div : mIntervalDivs) {
            currentInterval = minInterval * div;
            if (desiredIntervalsCount < (delta / currentInterval))
                break;
            niceInterval = currentInterval;
        }
        return niceInterval;
    }

    /**
     * Method to calculate actual interval of the axis.
     */
    protected double calculateActualInterval(DoubleRange actualRange, Size plotAreaSize) {
        // The base axis always steps by 1; subclasses override this for their own value types.
        return 1.0;
    }

    /**
     * Applies range padding needed by the Polar Chart
     *
     * @param inRange  The Range
     * @param interval The Interval
     * @return DoubleRange
     */
    protected DoubleRange applyRangePadding(DoubleRange inRange, double interval) {
        // Only when the chart's first series is a PolarSeries are the ends snapped outward to
        // multiples of the interval. Example: 3..17 with interval 5 becomes 0..20.
        if ((mSfChart.getSeries().size() > 0)
                && (mSfChart.mSeries.get(0) instanceof PolarSeries)) {
            double start = Math.floor(inRange.mStart / interval) * interval;
            double end = Math.ceil(inRange.mEnd / interval) * interval;
            inRange = new DoubleRange(start, end);
        }
        return inRange;
    }

    protected void calculateVisibleRange(Size plotAreaSize) {
        // Starts from the full range and actual interval; plotAreaSize is not used here.
        mVisibleRange = mActualRange;
        mVisibleInterval = mActualInterval;
        if (mZoomFactor < 1) {
            DoubleRange range = mActualRange;
            // Example: actual 0..100 with factor 0.3 and position 0.8 gives 80..110.
            double start = range.mStart + mZoomPosition * range.mDelta;
            double end = start + mZoomFactor * range.mDelta;
            // The window is shifted back inside the range while keeping its width. 80..110 becomes
            // 70..100, and a negative position moves the window up to begin at the start.
            if (start < range.mStart) {
                end += range.mStart - start;
                start = range.mStart;
            }
            if (end > range.mEnd) {
                start -= end - range.mEnd;
                end = range.mEnd;
            }
            mVisibleRange = new DoubleRange(start, end);
        }
    }


    /**
     * @return Returns actual Range of the axis.
     */
    protected DoubleRange calculateActualRange() {
        // The range stays empty when no visible series uses this axis, which
        // calculateRangeAndInterval then turns into 0..1.
        DoubleRange range = DoubleRange.getEmpty();
        for (ChartSeries series : mSfChart.mVisibleSeries) {
            AxisBase axisBaseSeries = (AxisBase) series;
            // A series adds its X range when this is its actual X axis, otherwise its Y range when
            // this is its actual Y axis. Each series is cast to AxisBase.
            if (axisBaseSeries.getActualXAxis() == this) {
                range.union(axisBaseSeries.getXRange());
            } else if (axisBaseSeries.getActualYAxis() == this) {
                range.union(axisBaseSeries.getYRange());
            }
        }

        // Each technical indicator may widen the range for this axis after the series.
        for (FinancialTechnicalIndicator indicator : mSfChart.mIndicators) {
            indicator.updateAxisRange(this, range);

        }
        return range;
    }

    /**
     * Converts coefficient to value
     *
     * @param value double
     * @return double
     */
    public double coefficientToValue(double value) {
        // Example: visible 10..20 with coefficient 0.25 gives 12.5, or 17.5 when inversed.
        double coeff = mIsInversed ? 1 - value : value;
        return mVisibleRange.mStart + mVisibleRange.mDelta * coeff;
    }

    /**
     * Value changed event handler
     * @param propertyName String
     * @param needLayout boolean
     */
    public void onValueChanged(String propertyName, boolean needLayout) {
        // Called by the owned styles: needLayout picks a full layout pass over a repaint. The
        // property name is not used here.
        if (needLayout) {
            this.layoutAxis();
        } else {
            this.redrawAxis();
        }
    }

    /**
     * Converts value to coefficient
     *
     * @param value double
     * @return float
     */
    public float valueToCoefficient(double value) {
        // 0 at the visible start and 1 at the end, both swapped when inversed. Values outside the
        // window give results below 0 or above 1.
        double result = (value - mVisibleRange.mStart) / mVisibleRange.mDelta;
        if (mIsInversed) {
            result = 1 - result;
        }
        return (float) result;
    }

    /**
     * Converts value to point
     *
     * @param value double
     * @return float
     */
    public float valueToPoint(double value) {
        float coeff = valueToCoefficient(value);

        // Horizontal values grow rightward from leftOffset.
        if (mOrientation == Orientation.Horizontal) {
            float w = mRenderedRect.width();
            return w * coeff + leftOffset;
        } else {
            float h = mRenderedRect.height();
            // Vertical values grow upward, so the coefficient is flipped against screen y.
            // Example: height 400, topOffset 20 and coefficient 0.25 give 400 × 0.75 + 20 = 320.
            return h * (1 - coeff) + topOffset;
        }
    }

    /**
     * Converts point to value
     *
     * @param screenPoint PointF
     * @return float
     */
    public float pointToValue(PointF screenPoint) {
        float result;
        // The inverse of valueToPoint; NaN while no chart is attached. Example: width 460,
        // leftOffset 20 and x = 135 give coefficient 0.25, which is 25 on a 0..100 window.
        if (mSfChart != null) {
            if (mOrientation == Orientation.Horizontal) {
                result = (float) coefficientToValue((screenPoint.x - leftOffset) / mRenderedRect.width());
            } else {
                result = (float) coefficientToValue(1 - ((screenPoint.y - topOffset) / mRenderedRect.height()));
            }
        } else {
            result = Float.NaN;
        }
        return result;
    }

    /**
     * Converts point to value
     *
     * @param x double
     * @param y double
     * @return double
     */
    double pointToValue(double x, double y) {
        double result;
        // Same as the PointF version, but kept in double precision and reading only the coordinate
        // along the axis.
        if (mSfChart != null) {
            if (mOrientation == Orientation.Horizontal) {
                result = coefficientToValue((x - leftOffset) / mRenderedRect.width());
            } else {
                result = coefficientToValue(1 - ((y - topOffset) / mRenderedRect.height()));
            }
        } else {
            result = Double.NaN;
        }
        return result;
    }

    /**
     * Converts value to angle
     *
     * @param value double
     * @return double
     */
    double valueToPolarAngle(double value) {
        double coeff = valueToPolarCoefficient(value);
        // Scales the polar coefficient to degrees.
        return coeff * 360;
    }

    /**
     * Converts value to coefficient
     *
     * @param value double
     * @return float
     */
    public float valueToPolarCoefficient(double value) {
        double result = (value - mVisibleRange.mStart) / mVisibleRange.mDelta;
        if (mVisibleLabels.size() > 0) {
            // Scaled by (1 − 1/n) so the last of n labels stops short of 360° and does not overlap
            // the first. Example: 4 labels on 0..3 put the value 3 at 0.75, which is 270°.
            result = (result * (1.0 - 1.0 / mVisibleLabels.size()));
        } else {
            // Without labels, the visible width plus one stands in for the label count.
            result = (result * (1.0 - 1.0 / (mVisibleRange.mDelta + 1.0)));
        }
        return (float) result;
    }

    /**
     * Converts point to angle
     *
     * @param radius float
     * @param angle  float
     * @return PointF
     */
    PointF polarAngleToPoint(float radius, float angle) {
        PointF point = new PointF();

        // Negating the angle turns the sweep from clockwise to counter-clockwise.
        if (mIsInversed)
            angle = -angle;

        // Subtracting 90 puts angle 0 straight up from the center; with screen y growing downward,
        // larger angles go clockwise. Example: radius 100 at 90° lands 100 px to the right of the
        // center.
        point.x = (float) (mSfChart.polarAxisCenter.x + radius * Math.cos((angle - 90) * Math.PI / 180));
        point.y = (float) (mSfChart.polarAxisCenter.y + radius * Math.sin((angle - 90) * Math.PI / 180));
        return point;
    }
    //endregion

    //region Event Handlers region

    ObservableArrayList.OnCollectionChangedListener axisCollectionChanged = new ObservableArrayList.OnCollectionChangedListener() {

        @Override
        public void onAddObject(Object object) {
            // indexOf finds the label's position at the moment it is added. Every other collection
            // event is ignored.
            if (onLabelCreatedListener != null) {
                int index = mVisibleLabels.indexOf(object);
                onLabelCreatedListener.onLabelCreated(index, (ChartAxisLabel) object);
            }
        }

        @Override
        public void onSetObject(int index, Object object) {

        }

        @Override
        public void onAddAll(int startingIndex) {

        }

        @Override
        public void onRemoveIndex(int index, Object object) {

        }

        @Override
        public void onRemoveObject(Object object) {

        }

        @Override
        public void onClearList() {

        }

        @Override
        public void onAddIndex(int startingIndex, Object items) {

        }
    };
    //endregion

    //region Inner Classes

    /**
     * Occurs when the actual range of axis gets changed.
     */
    public interface OnActualRangeChangedListener {
        /**
         * Occurs when the actual range of axis gets changed.
         *
         * @param args - ActualRangeChangedEvent instance.
         */
        void onActualRangeChanged(ActualRangeChangedEvent args);
    }

    /**
     * Occurs when labels created.
     */
    public interface OnLabelCreatedListener {
        /**
         * Occurs when labels created.
         *
         * @param labelsIndex - the index value of list.
         * @param axisLabel   - the ChartAxisLabel object.
         */
        void onLabelCreated(int labelsIndex, ChartAxisLabel axisLabel);
    }

    // stripline collection changed listener
    ObservableArrayList.OnCollectionChangedListener stripLinesCollectionChanged = new ObservableArrayList.OnCollectionChangedListener() {
        @Override
        public void onAddAll(int startingIndex) {

        }

        @Override
        public void onAddIndex(int startingIndex, Object stripLine) {
            // An inserted strip line is bound to this axis, so changes to its label style come
            // back through onValueChanged; it is then invalidated.
            ChartStripLine strip = (ChartStripLine) stripLine;
            strip.mAxis = ChartAxis.this;
            strip.mLabelStyle.valueChangedListener = ChartAxis.this;
            strip.mLabelStyle.mAxis = ChartAxis.this;
            strip.invalidate();
        }

        @Override
        public void onSetObject(int startingIndex, Object stripLine) {
            // A replacing strip line gets the same binding as an inserted one.
            ChartStripLine strip = (ChartStripLine) stripLine;
            strip.mAxis = ChartAxis.this;
            strip.mLabelStyle.valueChangedListener = ChartAxis.this;
            strip.mLabelStyle.mAxis = ChartAxis.this;
            strip.invalidate();
        }

        @Override
        public void onAddObject(Object stripLine) {
            // An appended strip line gets the same binding as an inserted one.
            ChartStripLine strip = (ChartStripLine) stripLine;
            strip.mAxis = ChartAxis.this;
            strip.mLabelStyle.valueChangedListener = ChartAxis.this;
            strip.mLabelStyle.mAxis = ChartAxis.this;
            strip.invalidate();
        }

        @Override
        public void onRemoveIndex(int index, Object o) {
            // Removing a strip line only repaints the strip lines renderer; no layout is
            // scheduled.
            mSfChart.mChartStripLinesRenderer.invalidate();
        }

        @Override
        public void onRemoveObject(Object o) {
            mSfChart.mChartStripLinesRenderer.invalidate();
        }

        @Override
        public void onClearList() {
            // Clearing all strip lines schedules a full layout instead of a repaint.
            layoutAxis();
        }
    };

    /**
     * Represents the Axis label.
     */
    public class ChartAxisLabel {
        /**
         * Axis value at which the label sits, in the same units as the visible range.
         */
        double position;
        Object labelContent;
        /**
         * Starts true; this class only stores the flag, it does not read it.
         */
        boolean isVisible = true;

        public boolean isVisible() {
            return isVisible;
        }

        public void setIsVisible(boolean visible) {
            isVisible = visible;
        }

        /**
         * Package-private: labels are created by the axis, and as an inner class each one holds a
         * reference to its axis.
         */
        ChartAxisLabel(double position, Object labelContent) {
            this.position = position;
            this.labelContent = labelContent;
        }

        /**
         * Gets label of axis.
         * @return Object
         */
        public Object getLabelContent() {
            return labelContent;
        }

        /**
         * Sets label of axis.
         * @param labelContent Object
         */
        public void setLabelContent(Object labelContent) {
            this.labelContent = labelContent;
        }

        /**
         * Gets position of axis.
         * @return double
         */
        public double getPosition() {
            return position;
        }

        /**
         * Sets position of axis.
         * @param position double
         */
        public void setPosition(double position) {
            this.position = position;
        }
    }
    //endregion
}
