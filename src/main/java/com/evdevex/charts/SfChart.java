/*
 * Hosts a chart. An inner frame stacks the drawing layers (grid lines, strip lines, series
 * renderers, axes, indicators, data markers and behaviors), and a relative layout on top carries
 * the title. Setters and adders record the change and call scheduleUpdateArea. onLayout then sizes
 * the inner frame inside the padding, the title and an outside legend, and the frame's own layout
 * runs updateArea before placing each layer. updateArea picks the chart kind from the visible
 * series, builds stale segments and indicator points, measures the axis layout, then refreshes the
 * segments, markers, behaviors and legend.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevex.charts.enums.ChartColorPalette;
import com.evdevex.charts.enums.ChartDock;
import com.evdevex.charts.enums.LegendPosition;
import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The chart view. It holds the series, the axes, the legend, the behaviors, the title and the
 * technical indicators. Each change schedules an update of the area; the update creates stale
 * segments, measures and arranges the axes around the series area through the axis layout of the
 * chart's kind (cartesian, accumulation or polar), lays the segments out, and redraws the layers:
 * grid and strip lines, series, axes, indicators, data markers and behaviors.
 */
public class SfChart extends FrameLayout {

    /**
     * Screen density that dp sizes are multiplied by, taken from the last chart created.
     */
    static float DENSITY = 1;

    /**
     * Holds the title. It is added after the area frame, so it lies above it.
     */
    RelativeLayout mRootLayout;

    TextView mTitle;

    /**
     * Created lazily by getLegend. While it is null, every legend step in this class is skipped.
     */
    ChartLegend mLegend;

    ChartAxis mPrimaryAxis;

    RangeAxisBase mSecondaryAxis;

    /**
     * When a primary axis is set it sits at index 0, with the secondary axis after it. Grid lines
     * are drawn in this order.
     */
    final ArrayList<ChartAxis> mAxes = new ArrayList<>();

    final ArrayList<ChartSeries> mSeries = new ArrayList<>();

    /**
     * Rebuilt by each updateArea from mSeries, in their order. Touches, stacking and side by side
     * slots use only these series.
     */
    final ArrayList<ChartSeries> mVisibleSeries = new ArrayList<>();

    final ArrayList<FinancialTechnicalIndicator> mIndicators = new ArrayList<>();

    final ArrayList<ChartBehavior> mBehaviors = new ArrayList<>();

    ChartColorModel mColorModel = new ChartColorModel();

    /**
     * 0 for a cartesian chart, 1 for an accumulation chart (pie, funnel...), 2 for a polar chart.
     */
    int areaType;

    /**
     * The series area, in the coordinates of the area frame. layoutLayers places strip lines,
     * indicators, series and data markers over it.
     */
    RectF mSeriesClipRect = new RectF();

    /**
     * Size of the area frame at the last updateArea; the polar grid is measured with it.
     */
    Size mAvailableSize;

    PointF polarAxisCenter = new PointF();

    float mAxisTop;

    /**
     * The smallest x distance between neighbouring points of the side by side series.
     */
    double mSideBySideMinWidth = Double.MAX_VALUE;

    /**
     * The value it had just before invalidateMinWidth last reset it.
     */
    double mPreviousSBSMinWidth = Double.MAX_VALUE;

    /**
     * Slot of each side by side series; null until calculateSbsPosition builds it.
     */
    HashMap<ChartSeries, Integer> sideBySideSeriesPosition;

    /**
     * Null for an accumulation chart or when either axis is missing. Otherwise it is a cartesian
     * or polar layout, kept across updates as long as the chart kind stays the same.
     */
    private AxisLayout mAxisLayout;

    private final PolarGridLinesRenderer mPolarGridLines = new PolarGridLinesRenderer();

    /**
     * Inner frame that holds every drawing layer. Its onLayout runs updateArea, so the area is
     * rebuilt whenever the frame is laid out.
     */
    private final FrameLayout mAreaLayout;

    View mGridLinesRenderer;

    View mAxisRenderer;

    ChartStripLinesRenderer mChartStripLinesRenderer;

    TechnicalIndicatorRenderer mTechnicalIndicatorRenderer;

    BehaviorRenderer mBehaviorRenderer;

    /**
     * Set by scheduleUpdateArea and cleared by updateArea. It makes onLayout lay the frame out
     * again even when its size has not changed.
     */
    private boolean mUpdateScheduled;

    private OnSelectionChangedListener mSelectionChangedListener;

    private OnSelectionChangingListener mSelectionChangingListener;

    private OnTooltipListener mTooltipListener;

    public SfChart(Context context) {
        this(context, null);
    }

    public SfChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        DENSITY = context.getResources().getDisplayMetrics().density;
        mColorModel.setColorPalette(ChartColorPalette.Metro);
        // The frame does not place its children the FrameLayout way; layoutLayers places them,
        // after first updating the area.
        mAreaLayout = new FrameLayout(context) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                layoutLayers(right - left, bottom - top);
            }
        };
        addView(mAreaLayout);
        mGridLinesRenderer = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawGridLines(canvas);
            }
        };
        mAxisRenderer = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                if (mAxisLayout != null) {
                    mAxisLayout.onDraw(canvas);
                }
            }
        };
        mChartStripLinesRenderer = new ChartStripLinesRenderer(context, this);
        mTechnicalIndicatorRenderer = new TechnicalIndicatorRenderer(context, this);
        mBehaviorRenderer = new BehaviorRenderer(context, this);
        // The order of the layers sets the drawing order. updateArea later inserts the series
        // views just below the axes and the data marker views just below the behaviors.
        mAreaLayout.addView(mGridLinesRenderer);
        mAreaLayout.addView(mChartStripLinesRenderer);
        mAreaLayout.addView(mAxisRenderer);
        mAreaLayout.addView(mTechnicalIndicatorRenderer);
        mAreaLayout.addView(mBehaviorRenderer);
        mRootLayout = new RelativeLayout(context);
        addView(mRootLayout);
        mTitle = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRootLayout.addView(mTitle, titleParams);
        mPolarGridLines.mArea = this;
        // FrameLayout skips its own drawing by default; this turns drawing on for the chart.
        setWillNotDraw(false);
    }

    //region Public members

    public TextView getTitle() {
        return mTitle;
    }

    public ChartLegend getLegend() {
        // Made on the first call and kept, with its area set to this chart.
        if (mLegend == null) {
            mLegend = new ChartLegend(getContext());
            mLegend.area = this;
        }
        return mLegend;
    }

    public ChartAxis getPrimaryAxis() {
        return mPrimaryAxis;
    }

    public void setPrimaryAxis(ChartAxis axis) {
        // The old axis is removed first, so a replaced axis never stays in mAxes; removing null or
        // an axis that is not there changes nothing.
        mAxes.remove(mPrimaryAxis);
        mPrimaryAxis = axis;
        if (axis != null) {
            axis.mSfChart = this;
            // A new primary axis starts out horizontal, but registerAxes may turn it when a series
            // is transposed.
            axis.mOrientation = Orientation.Horizontal;
            mAxes.add(0, axis);
        }
        scheduleUpdateArea();
    }

    public RangeAxisBase getSecondaryAxis() {
        return mSecondaryAxis;
    }

    public void setSecondaryAxis(RangeAxisBase axis) {
        mAxes.remove(mSecondaryAxis);
        mSecondaryAxis = axis;
        if (axis != null) {
            axis.mSfChart = this;
            axis.mOrientation = Orientation.Vertical;
            // Goes right after the primary axis when that is in the list, so the primary axis
            // keeps index 0.
            mAxes.add(mPrimaryAxis != null && mAxes.contains(mPrimaryAxis) ? 1 : 0, axis);
        }
        scheduleUpdateArea();
    }

    public ArrayList<ChartSeries> getSeries() {
        return mSeries;
    }

    /**
     * Adds a series to the chart, with its legend item.
     */
    public void addSeries(ChartSeries series) {
        // Adding the same series twice lists it twice.
        mSeries.add(series);
        series.mArea = this;
        series.mSegmentsCreated = false;
        series.onAttachedToChart();
        // A legend item is added only when a legend already exists and is visible.
        if (mLegend != null && mLegend.getVisibility() == com.evdevex.charts.enums.Visibility.Visible) {
            mLegend.addLegendItem(-1, series);
        }
        scheduleUpdateArea();
    }

    public void removeSeries(ChartSeries series) {
        // Nothing happens for a series that is not in the chart. Otherwise its renderer view
        // leaves the frame, and so does its data marker view if one was made.
        if (mSeries.remove(series)) {
            mAreaLayout.removeView(series.getRenderer(getContext()).getView());
            if (series.mDataMarkerRenderer != null) {
                mAreaLayout.removeView(series.mDataMarkerRenderer.getView());
            }
            if (mLegend != null) {
                mLegend.removeLegendItem(series);
            }
            // The slots are dropped so that calculateSbsPosition assigns them again without this
            // series.
            sideBySideSeriesPosition = null;
            scheduleUpdateArea();
        }
    }

    public ArrayList<FinancialTechnicalIndicator> getTechnicalIndicators() {
        return mIndicators;
    }

    public void addTechnicalIndicator(FinancialTechnicalIndicator indicator) {
        mIndicators.add(indicator);
        indicator.sfChart = this;
        indicator.validateRegisterSeries();
        scheduleUpdateArea();
    }

    public ArrayList<ChartBehavior> getBehaviors() {
        return mBehaviors;
    }

    public void addBehavior(ChartBehavior behavior) {
        mBehaviors.add(behavior);
        behavior.sfChart = this;
        // Adding a behavior only redraws the behavior layer; no area update is scheduled.
        mBehaviorRenderer.invalidate();
    }

    public ChartColorModel getColorModel() {
        return mColorModel;
    }

    /**
     * @return The series area in the coordinates of the chart's content, inside its padding.
     */
    public RectF getSeriesBounds() {
        RectF bounds = new RectF(mSeriesClipRect);
        // Shifts the clip rect by the frame's position less the padding. For example, a frame at
        // left 40 with left padding 16 and a clip left of 30 gives bounds with a left of 54.
        bounds.offset(mAreaLayout.getLeft() - getPaddingLeft(), mAreaLayout.getTop() - getPaddingTop());
        return bounds;
    }

    RectF getSeriesClipRect() {
        return mSeriesClipRect;
    }

    /**
     * @return The position of a value of the axis, or of the primary axis when it is null, in the
     * coordinates of getSeriesBounds.
     */
    float valueToPoint(ChartAxis axis, double value) {
        return toBounds(axis == null ? mPrimaryAxis : axis, value);
    }

    /**
     * This overload is chosen when the argument's static type is RangeAxisBase. A null of that
     * type falls back to the secondary axis, not the primary one.
     */
    float valueToPoint(RangeAxisBase axis, double value) {
        return toBounds(axis == null ? mSecondaryAxis : axis, value);
    }

    private float toBounds(ChartAxis axis, double value) {
        RectF bounds = getSeriesBounds();
        // Adds the bounds' left for a horizontal axis, or the bounds' top for a vertical one, to
        // the axis's own offset. The trackball later subtracts the gap between the bounds and the
        // clip rect before drawing.
        return axis.valueToPoint(value) + (axis.mOrientation == Orientation.Horizontal ? bounds.left : bounds.top);
    }

    /**
     * @return The value of the axis, or of the primary axis when it is null, at a point in the
     * coordinates of getSeriesBounds.
     */
    double pointToValue(ChartAxis axis, float x, float y) {
        RectF bounds = getSeriesBounds();
        // Subtracts the origin of the bounds so that the axis gets coordinates relative to the
        // series area.
        return (axis == null ? mPrimaryAxis : axis).pointToValue(x - bounds.left, y - bounds.top);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        mSelectionChangedListener = listener;
    }

    public void setOnSelectionChangingListener(OnSelectionChangingListener listener) {
        mSelectionChangingListener = listener;
    }

    public void setOnTooltipListener(OnTooltipListener listener) {
        mTooltipListener = listener;
    }

    //endregion

    //region Events

    void raiseOnSelectionChangedListener(ChartSelectionEvent event) {
        if (mSelectionChangedListener != null) {
            mSelectionChangedListener.onSelectionChanged(this, event);
        }
    }

    void raiseOnSelectionChangingListener(ChartSelectionChangingEvent event) {
        if (mSelectionChangingListener != null) {
            mSelectionChangingListener.onSelectionChanging(this, event);
        }
    }

    void raiseOnTooltipCreatedListener(TooltipView view) {
        if (mTooltipListener != null) {
            mTooltipListener.onCreated(this, view);
        }
    }

    void raiseOnTooltipDismissListener(TooltipView view) {
        if (mTooltipListener != null) {
            mTooltipListener.onDismiss(this, view);
        }
    }

    /**
     * Recolours the legend icons of a series, as after a selection.
     */
    void updateLegendColor(ChartSeries series) {
        // Skipped while there is no legend or its layout has no items yet.
        if (mLegend != null && mLegend.legendLayout.legendItems != null) {
            for (ChartLegendItem item : mLegend.legendLayout.legendItems) {
                if (item.mSeries == series) {
                    mLegend.legendLayout.updateLegendIconColor(item);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Series see only down and up events; move events reach only the behaviors.
        for (ChartSeries series : mVisibleSeries) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                series.onTouchDown(event);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                series.onTouchUp(event);
            }
        }
        // Iterates over a copy, so the behavior list may change while a touch is being handled.
        for (ChartBehavior behavior : new ArrayList<>(mBehaviors)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    behavior.onTouchDown(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    behavior.onTouchMove(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    behavior.onTouchUp(x, y);
                    break;
            }
        }
        // Every event is claimed, including the first down, so the rest of the gesture keeps
        // coming to this view.
        return true;
    }

    //endregion

    //region Side by side and stacking

    /**
     * Gives each visible side by side series its slot around its x values: the slots share the
     * smallest x distance times the series width, and stacking series of one group share a slot.
     * The slots are kept until updateSBS or the next area update drops them.
     */
    void calculateSbsPosition() {
        // Slots are computed at most once between drops; every later call returns at once.
        if (sideBySideSeriesPosition != null) {
            return;
        }
        HashMap<Object, Integer> slots = new HashMap<>();
        sideBySideSeriesPosition = new HashMap<>();
        for (ChartSeries series : mVisibleSeries) {
            if (series.isSideBySide() || series instanceof StackingSeriesBase) {
                // A stacking series is keyed by its group, so series of one kind and grouping
                // label share one slot; any other series is its own key.
                Object key = series instanceof StackingSeriesBase ? stackingGroup((StackingSeriesBase) series) : series;
                if (!slots.containsKey(key)) {
                    // Slots are numbered 0, 1, 2 in the order in which their keys first appear
                    // among the visible series.
                    slots.put(key, slots.size());
                }
                sideBySideSeriesPosition.put(series, slots.get(key));
            }
        }
        // When no min width has been recorded yet (it is still MAX_VALUE), a distance of 1 is
        // used.
        double minWidth = mSideBySideMinWidth == Double.MAX_VALUE ? 1 : mSideBySideMinWidth;
        for (ChartSeries series : sideBySideSeriesPosition.keySet()) {
            CartesianSeries cartesianSeries = (CartesianSeries) series;
            // A series width of 0 is taken as 0.8.
            double width = cartesianSeries.getActualWidth() == 0 ? 0.8 : cartesianSeries.getActualWidth();
            double slotWidth = minWidth * width / slots.size();
            // For example, with a min width of 1, a width of 0.8 and two slots, each slot is 0.4
            // wide. Slot 0 starts at -0.4 and slot 1 at 0. A spacing of 0.5 trims 0.1 from each
            // side, giving slot 1 the range 0.1 to 0.3.
            double start = -minWidth * width / 2 + slotWidth * sideBySideSeriesPosition.get(series);
            double spacing = slotWidth * cartesianSeries.getActualSpacing() / 2;
            cartesianSeries.sideBySideIndex = sideBySideSeriesPosition.get(series);
            cartesianSeries.sbsInfo = new DoubleRange(start + spacing, start + slotWidth - spacing);
            cartesianSeries.isSbsValueCalculated = true;
        }
    }

    /**
     * Drops the slots, so that every side by side series is built again in its new slot.
     */
    void updateSBS() {
        sideBySideSeriesPosition = null;
        for (ChartSeries series : mVisibleSeries) {
            if (series.isSideBySide() || series instanceof StackingSeriesBase) {
                series.mSegmentsCreated = false;
            }
        }
        scheduleUpdateArea();
    }

    void updateMinWidth(double[] xValues, int count, boolean isIndexed) {
        // Indexed x values are one apart, so the gap is 1. Otherwise a sorted copy of the first
        // count values is scanned for the smallest positive gap, skipping equal values. For
        // example, 5, 1, 3, 3 sorts to 1, 3, 3, 5, whose gaps are 2, 0 and 2, so the result is 2.
        double minWidth = isIndexed ? 1 : Double.MAX_VALUE;
        if (!isIndexed) {
            double[] sorted = java.util.Arrays.copyOf(xValues, count);
            java.util.Arrays.sort(sorted);
            for (int i = 1; i < count; i++) {
                if (sorted[i] > sorted[i - 1]) {
                    minWidth = Math.min(minWidth, sorted[i] - sorted[i - 1]);
                }
            }
        }
        // Kept as a minimum over the calls, so the value only shrinks until invalidateMinWidth
        // resets it. Fewer than two distinct values leave it unchanged.
        mSideBySideMinWidth = Math.min(mSideBySideMinWidth, minWidth);
    }

    /**
     * Finds the smallest x distance again from every series, keeping the previous one to compare.
     */
    void invalidateMinWidth() {
        mPreviousSBSMinWidth = mSideBySideMinWidth;
        // The reset lets each series lower the value again. All series are scanned here, hidden
        // ones too.
        mSideBySideMinWidth = Double.MAX_VALUE;
        for (ChartSeries series : mSeries) {
            if (series instanceof CartesianSeries) {
                ((CartesianSeries) series).updateMinWidth();
            }
        }
    }

    /**
     * Stacks the visible stacking series of each group point by point: positive values upward
     * from zero and negative values downward.
     */
    /**
     * @return The group a stacking series stacks in: series of one kind and grouping label.
     */
    private static String stackingGroup(StackingSeriesBase series) {
        // Joins the class name and the grouping label; a null label becomes the text null.
        return series.getClass().getName() + series.mGroupingLabel;
    }

    /**
     * Each group keeps two rows of running sums: row 0 for values of 0 or more, row 1 for negative
     * values. For example, A at 3 followed by B at 2 gives A 0 to 3 and B 3 to 5, while a B of -1
     * would give 0 to -1.
     */
    void updateStackingValues() {
        HashMap<String, double[][]> sums = new HashMap<>();
        for (ChartSeries series : mVisibleSeries) {
            if (series instanceof StackingSeriesBase) {
                StackingSeriesBase stacking = (StackingSeriesBase) series;
                String key = stackingGroup(stacking);
                double[] y = stacking.getYValues();
                int count = series.mDataCount;
                // When a longer series joins a group, its arrays grow and the sums made so far are
                // copied over.
                if (!sums.containsKey(key) || sums.get(key)[0].length < count) {
                    double[][] grown = new double[2][count];
                    if (sums.containsKey(key)) {
                        System.arraycopy(sums.get(key)[0], 0, grown[0], 0, sums.get(key)[0].length);
                        System.arraycopy(sums.get(key)[1], 0, grown[1], 0, sums.get(key)[1].length);
                    }
                    sums.put(key, grown);
                }
                double[][] sum = sums.get(key);
                stacking.bottomValues = new double[count];
                stacking.topValues = new double[count];
                for (int i = 0; i < count; i++) {
                    // NaN counts as 0, which gives a zero-height stack at the current positive
                    // sum.
                    double value = Double.isNaN(y[i]) ? 0 : y[i];
                    int side = value >= 0 ? 0 : 1;
                    stacking.bottomValues[i] = sum[side][i];
                    sum[side][i] += value;
                    stacking.topValues[i] = sum[side][i];
                }
            }
        }
    }

    //endregion

    //region Layout

    /**
     * Asks for an update of the area on the next layout pass.
     */
    void scheduleUpdateArea() {
        // The flag makes onLayout lay the frame out even at the same size. Requesting layout on
        // the frame too marks it, so its layout, and with it updateArea, runs.
        mUpdateScheduled = true;
        requestLayout();
        invalidate();
        mAreaLayout.requestLayout();
    }

    void setAxisThickness(float left, float top, float right, float bottom) {
        mAxisTop = top;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout first places both children, then the area frame is laid out again inside the
        // room that the title and an outside legend leave.
        super.onLayout(changed, left, top, right, bottom);
        float areaLeft = getPaddingLeft();
        float areaTop = getPaddingTop();
        float areaRight = right - left - getPaddingRight();
        float areaBottom = bottom - top - getPaddingBottom();
        // Room for the title's measured height is kept only while the title has text.
        if (mTitle.getText().length() > 0) {
            areaTop += mTitle.getMeasuredHeight();
        }
        // Only a visible legend placed outside takes room, and only from the side it docks to.
        if (mLegend != null && mLegend.getVisibility() == com.evdevex.charts.enums.Visibility.Visible
                && mLegend.getLegendPosition() == LegendPosition.Outside) {
            View legend = mLegend.getView();
            ChartDock dock = mLegend.getDockPosition();
            if (dock == ChartDock.Top) {
                areaTop += legend.getMeasuredHeight();
            } else if (dock == ChartDock.Bottom) {
                areaBottom -= legend.getMeasuredHeight();
            } else if (dock == ChartDock.Left) {
                areaLeft += legend.getMeasuredWidth();
            } else if (dock == ChartDock.Right) {
                areaRight -= legend.getMeasuredWidth();
            }
        }
        // When the padding is larger than the view, the room is clamped to 0.
        int width = (int) Math.max(0, areaRight - areaLeft);
        int height = (int) Math.max(0, areaBottom - areaTop);
        // Skipped when nothing has changed, so updateArea does not run on every layout pass.
        if (changed || mUpdateScheduled || mAreaLayout.getWidth() != width || mAreaLayout.getHeight() != height) {
            mAreaLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            mAreaLayout.layout((int) areaLeft, (int) areaTop, (int) areaLeft + width, (int) areaTop + height);
        }
    }

    /**
     * Updates the area to the given size and places its layers: grid lines and axes over the
     * whole area, the others over the series area.
     */
    private void layoutLayers(int width, int height) {
        // Updates first, so that the clip rect used below is the new one.
        updateArea(width, height);
        RectF area = new RectF(0, 0, width, height);
        for (int i = 0; i < mAreaLayout.getChildCount(); i++) {
            View child = mAreaLayout.getChildAt(i);
            // Grid lines, axes and behaviors span the whole frame; every other layer covers only
            // the series area.
            RectF rect = child == mGridLinesRenderer || child == mAxisRenderer || child == mBehaviorRenderer
                    ? area : mSeriesClipRect;
            child.measure(MeasureSpec.makeMeasureSpec((int) rect.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) rect.height(), MeasureSpec.EXACTLY));
            child.layout((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            // Each layer is redrawn after every layout, even when its rect has not changed.
            child.invalidate();
        }
    }

    /**
     * Creates the stale segments, measures and arranges the axes in the area and lays the
     * segments and data markers out.
     */
    void updateArea(int width, int height) {
        // The flag is cleared first, so a scheduleUpdateArea made during this update schedules
        // another one.
        mUpdateScheduled = false;
        sideBySideSeriesPosition = null;
        mVisibleSeries.clear();
        // Starts as cartesian. The last visible accumulation or polar series then decides the
        // kind; cartesian series never reset it.
        areaType = 0;
        for (ChartSeries series : mSeries) {
            series.mArea = this;
            View view = series.getRenderer(getContext()).getView();
            if (view.getParent() == null) {
                // A renderer view that has no parent yet goes just below the axis layer, so series
                // draw over grid and strip lines but under the axes.
                mAreaLayout.addView(view, mAreaLayout.indexOfChild(mAxisRenderer));
            }
            // A data marker renderer is made only once per series, and its view goes just below
            // the behavior layer.
            if (series.dataMarker != null && series.mDataMarkerRenderer == null) {
                series.mDataMarkerRenderer = new DataMarkerRenderer(getContext(), series);
                series.dataMarker.view = series.mDataMarkerRenderer.getView();
                mAreaLayout.addView(series.dataMarker.view, mAreaLayout.indexOfChild(mBehaviorRenderer));
            }
            boolean visible = series.mVisibility == com.evdevex.charts.enums.Visibility.Visible;
            // A hidden series keeps its view, set to GONE.
            view.setVisibility(visible ? VISIBLE : GONE);
            if (visible) {
                mVisibleSeries.add(series);
                if (series instanceof AccumulationSeries) {
                    areaType = 1;
                } else if (series instanceof PolarSeries) {
                    areaType = 2;
                }
            }
        }
        // Axes learn their series before any segments are built.
        registerAxes();
        mAvailableSize = new Size(width, height);
        for (ChartSeries series : mVisibleSeries) {
            if (!series.mSegmentsCreated) {
                // Only series marked stale get new segments; setters such as the circular angle
                // setters clear mSegmentsCreated so that they end up here.
                series.internalCreateSegments();
            }
        }
        for (FinancialTechnicalIndicator indicator : mIndicators) {
            // Indicators without a data manager are skipped, and points are made only while
            // mPointsGenerated is false.
            if (!indicator.mPointsGenerated && indicator.mChartDataManager != null) {
                indicator.generatePoints();
            }
        }
        // Accumulation charts, and charts lacking either axis, draw without axes and give the
        // series the whole frame.
        if (areaType == 1 || mPrimaryAxis == null || mSecondaryAxis == null) {
            mAxisLayout = null;
            mSeriesClipRect = new RectF(0, 0, width, height);
        } else {
            // The layout is replaced only when the chart kind changes.
            if (areaType == 2 && !(mAxisLayout instanceof ChartPolarAxisLayout)) {
                ChartPolarAxisLayout layout = new ChartPolarAxisLayout();
                layout.mArea = this;
                mAxisLayout = layout;
            } else if (areaType == 0 && !(mAxisLayout instanceof ChartCartesianAxisLayout)) {
                ChartCartesianAxisLayout layout = new ChartCartesianAxisLayout();
                layout.mArea = this;
                mAxisLayout = layout;
            }
            mAxisLayout.measure(mAvailableSize);
        }
        for (ChartSeries series : mVisibleSeries) {
            // Runs after the axes are measured. For a circular series, it also recentres the
            // circle on the clip rect, since mAvailableSize is now set.
            series.invalidate();
            if (series.dataMarker != null && (series.dataMarker.showLabel || series.dataMarker.showMarker)) {
                // Markers and labels are rebuilt only when the data marker shows either one.
                series.drawMarkerAndLabel();
            }
        }
        for (ChartBehavior behavior : mBehaviors) {
            behavior.onLayoutUpdated();
        }
        if (mLegend != null && mLegend.getVisibility() == com.evdevex.charts.enums.Visibility.Visible) {
            mLegend.updateLegendPosition();
        }
    }

    /**
     * Registers each visible cartesian series on the chart axes it falls back to, and turns those
     * axes to match whether the series are transposed.
     */
    private void registerAxes() {
        for (ChartSeries series : mVisibleSeries) {
            if (series instanceof CartesianSeries) {
                CartesianSeries cartesianSeries = (CartesianSeries) series;
                ChartAxis xAxis = cartesianSeries.getActualXAxis();
                ChartAxis yAxis = cartesianSeries.getActualYAxis();
                // A series that lacks either axis is neither registered nor allowed to turn the
                // axes.
                if (xAxis != null && yAxis != null) {
                    // This check keeps a series from being registered twice on an axis across
                    // updates.
                    if (!xAxis.mRegisteredSeries.contains(series)) {
                        xAxis.addRegisteredSeries(series);
                    }
                    if (!yAxis.mRegisteredSeries.contains(series)) {
                        yAxis.addRegisteredSeries(series);
                    }
                    boolean transposed = cartesianSeries.isActualTransposed();
                    // Axes follow each series in turn, so when series on shared axes differ in
                    // transposition, the last one decides.
                    xAxis.mOrientation = transposed ? Orientation.Vertical : Orientation.Horizontal;
                    yAxis.mOrientation = transposed ? Orientation.Horizontal : Orientation.Vertical;
                }
            }
        }
    }

    /**
     * Draws the major and minor grid lines of each cartesian axis across the series area, or the
     * polar grid of a polar chart.
     */
    private void drawGridLines(Canvas canvas) {
        if (areaType == 2 && mAxisLayout != null) {
            // The polar grid is measured again on every draw, with the last available size.
            mPolarGridLines.measure(mAvailableSize);
            mPolarGridLines.onDraw(canvas);
            return;
        }
        // Accumulation charts and charts lacking an axis draw no grid.
        if (mAxisLayout == null) {
            return;
        }
        RectF clip = mSeriesClipRect;
        for (ChartAxis axis : mAxes) {
            // Axes that have not been rendered yet are skipped.
            if (axis.mRenderedRect == null) {
                continue;
            }
            if (axis.canDrawMajorGridLines()) {
                drawGridLines(canvas, axis, axis.tickPositions, axis.mMajorGridLineStyle, clip);
            }
            // Minor grid lines follow the small tick points, and only when small ticks are needed.
            if (axis.mSmallTickRequired && ((RangeAxisBase) axis).canDrawMinorGridLines()) {
                drawGridLines(canvas, axis, ((RangeAxisBase) axis).mSmallTickPoints,
                        ((RangeAxisBase) axis).mMinorGridLineStyle, clip);
            }
        }
    }

    private void drawGridLines(Canvas canvas, ChartAxis axis, ArrayList<Double> positions, ChartLineStyle style,
                               RectF clip) {
        for (Double value : positions) {
            if (axis.mOrientation == Orientation.Horizontal) {
                // The clip rect's left or top is added because this layer spans the whole frame,
                // while axis positions are relative to the series area.
                float x = clip.left + axis.valueToPoint(value);
                canvas.drawLine(x, clip.top, x, clip.bottom, style.getPaint());
            } else {
                float y = clip.top + axis.valueToPoint(value);
                canvas.drawLine(clip.left, y, clip.right, y, style.getPaint());
            }
        }
    }

    //endregion

    //region Listeners

    /**
     * Called after a data point is selected or deselected.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(SfChart chart, ChartSelectionEvent event);
    }

    /**
     * Called before a data point is selected; the event may be cancelled.
     */
    public interface OnSelectionChangingListener {
        void onSelectionChanging(SfChart chart, ChartSelectionChangingEvent event);
    }

    /**
     * Called when a tooltip is shown and when it is dismissed.
     */
    public interface OnTooltipListener {
        void onCreated(SfChart chart, TooltipView view);

        void onDismiss(SfChart chart, TooltipView view);
    }

    //endregion
}
