package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.evdevex.charts.enums.ChartColorPalette;
import com.evdevex.charts.enums.ChartLegendIcon;
import com.evdevex.charts.enums.ChartValueType;
import com.evdevex.charts.enums.LabelContent;
import com.evdevex.charts.enums.Visibility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The base of every series: it holds the data source and its values, builds the segments that
 * draw the data, colours them, places data markers and their labels, and tracks the selected
 * data point. The chart it belongs to (mArea) creates the segments when they are stale, lays them
 * out and draws them through the series renderer.
 */
public abstract class ChartSeries {

    SfChart mArea;

    int mDataCount;

    ChartDataManager mChartDataManager;

    final ArrayList<ChartSegment> mChartSegments = new ArrayList<>();

    /**
     * False while the segments do not match the data; the chart then creates them again.
     */
    boolean mSegmentsCreated;

    ChartRenderer mSeriesRenderer;

    ChartRenderer mDataMarkerRenderer;

    ChartDataMarker dataMarker;

    final ArrayList<DataMarkerLabel> dataMarkerLabels = new ArrayList<>();

    OnDataMarkerLabelCreatedListener onDataMarkerLabelCreatedListener;

    /**
     * Shared by every segment of the series.
     */
    final Paint mPaint = new Paint();

    /**
     * Integer.MAX_VALUE means no colour is set, so the colour model gives one.
     */
    int mColor = Integer.MAX_VALUE;

    int strokeColor = Color.TRANSPARENT;

    float mStrokeWidth = 2;

    float mAlpha = 1;

    ChartColorModel mColorModel = new ChartColorModel();

    boolean mDataPointSelectionEnabled;

    int mSelectedDataPointIndex = -1;

    int mPreviousSelectedDataPointIndex = -1;

    /**
     * Integer.MAX_VALUE means no selection colour is set, so a selected point keeps its colour.
     */
    int mSelectedDataPointColor = Integer.MAX_VALUE;

    ChartSegment mSelectedSegment;

    boolean mTransposed;

    Visibility mVisibility = Visibility.Visible;

    Visibility mVisibilityOnLegend = Visibility.Visible;

    ChartValueType mXAxisValueType = ChartValueType.None;

    ChartLegendIcon mLegendIcon = ChartLegendIcon.SeriesType;

    String mLabel = "";

    boolean mTooltipEnabled = true;

    boolean mAnimationEnabled;

    double mAnimationDuration = 1;

    boolean mCanAnimate;

    boolean mIsAnimationActive;

    private ChartAnimator mAnimator;

    /**
     * Draws the data markers, set to the data marker's shape and colours before each one.
     */
    private final ChartTrackballMarkerStyle mMarkerShape = new ChartTrackballMarkerStyle();

    public ChartSeries() {
        mPaint.setAntiAlias(true);
    }

    //region Data

    public Iterable getDataSource() {
        return mChartDataManager != null ? mChartDataManager.getDataSource() : null;
    }

    public void setDataSource(Iterable dataSource) {
        if (mChartDataManager == null) {
            mChartDataManager = new ChartDataManager(this);
        }
        mCanAnimate = mIsAnimationActive = mAnimationEnabled;
        mChartDataManager.setDataSource(dataSource);
    }

    protected void onDataChanged() {
        mSegmentsCreated = false;
        updateArea();
    }

    /**
     * @return The x values, or for string x values the point indices.
     */
    double[] getXValues() {
        if (mChartDataManager == null) {
            return null;
        }
        return mChartDataManager.mXStringValues != null ? mChartDataManager.mXIndexValues : mChartDataManager.xValues;
    }

    /**
     * @return The x value of a point as the data source gave it: a string, a date or a double.
     */
    Object getActualXValues(int index) {
        if (mXAxisValueType == ChartValueType.String) {
            return mChartDataManager.mXStringValues.get(index);
        }
        double x = mChartDataManager.xValues[index];
        return mXAxisValueType == ChartValueType.Date ? new Date((long) x) : (Object) x;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
        if (mArea != null && mArea.mLegend != null) {
            mArea.mLegend.updateLegendItem(this);
        }
    }

    //endregion

    //region Segments

    protected abstract void createSegments();

    protected abstract ChartSegment createSegment();

    public ArrayList<ChartSegment> getChartSegments() {
        return mChartSegments;
    }

    /**
     * Builds the segments again from the data, colours them and updates the ranges.
     */
    void internalCreateSegments() {
        mChartSegments.clear();
        if (mDataCount > 0) {
            createSegments();
        }
        for (ChartSegment segment : mChartSegments) {
            updateColor(segment);
        }
        if (mDataPointSelectionEnabled && mSelectedDataPointIndex >= 0
                && mSelectedDataPointIndex < mChartSegments.size() && isIndividualSegment()
                && mSelectedDataPointColor != Integer.MAX_VALUE) {
            mSelectedSegment = mChartSegments.get(getSegmentIndex(mSelectedDataPointIndex));
            mSelectedSegment.isSelected = true;
            mSelectedSegment.setColor(mSelectedDataPointColor);
        }
        mSegmentsCreated = true;
        updateRange();
    }

    /**
     * Gives a segment the series paint, stroke and alpha, and its colour.
     */
    void updateColor(ChartSegment segment) {
        segment.mPaint = mPaint;
        segment.mStrokeWidth = mStrokeWidth;
        segment.mStrokeColor = strokeColor;
        segment.setAlpha(mAlpha);
        segment.setColor(getSeriesColor(mChartSegments.indexOf(segment)));
    }

    void updateRange() {
    }

    /**
     * Lays the segments out against the axes and redraws the series.
     */
    void invalidate() {
        for (ChartSegment segment : mChartSegments) {
            segment.onLayout();
        }
        updateSeries();
        startAnimation();
    }

    /**
     * Redraws the series and its data markers without a new layout.
     */
    void updateSeries() {
        if (mSeriesRenderer != null) {
            mSeriesRenderer.getView().invalidate();
        }
        if (mDataMarkerRenderer != null) {
            mDataMarkerRenderer.getView().invalidate();
        }
    }

    void updateArea() {
        if (mArea != null) {
            mArea.scheduleUpdateArea();
        }
    }

    protected void onAttachedToChart() {
    }

    ChartRenderer getRenderer(Context context) {
        if (mSeriesRenderer == null) {
            mSeriesRenderer = new SeriesRenderer(context, this);
        }
        return mSeriesRenderer;
    }

    /**
     * @return True when each data point has a segment of its own, as columns do; false when one
     * segment joins two points, as lines do.
     */
    boolean isIndividualSegment() {
        return true;
    }

    boolean isSideBySide() {
        return false;
    }

    boolean isRangeSeries() {
        return false;
    }

    boolean isIndexed() {
        return false;
    }

    boolean isActualTransposed() {
        return mTransposed;
    }

    int getSegmentIndex(int dataPointIndex) {
        return dataPointIndex;
    }

    //endregion

    //region Appearance

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        if (mColor != color) {
            mColor = color;
            onColorChanged();
        }
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        if (mStrokeWidth != strokeWidth) {
            mStrokeWidth = strokeWidth;
            mSegmentsCreated = false;
            updateArea();
        }
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        if (mAlpha != alpha) {
            mAlpha = alpha;
            mSegmentsCreated = false;
            updateArea();
        }
    }

    public ChartColorModel getColorModel() {
        return mColorModel;
    }

    /**
     * @return The set colour of the series, else the colour model's colour: per data point for
     * accumulation series, per series position in the chart for the others. A series whose own
     * model has no palette takes the chart's.
     */
    int getSeriesColor(int index) {
        if (mColor != Integer.MAX_VALUE) {
            return mColor;
        }
        int position = (this instanceof AccumulationSeries || mArea == null) ? index : mArea.mSeries.indexOf(this);
        ChartColorModel model = mColorModel.mColorPalette == ChartColorPalette.None && mArea != null ? mArea.mColorModel : mColorModel;
        return model.getColor(Math.max(position, 0));
    }

    void onColorChanged() {
        for (int i = 0; i < mChartSegments.size(); i++) {
            ChartSegment segment = mChartSegments.get(i);
            segment.mStrokeColor = strokeColor;
            if (!segment.isSelected) {
                segment.setColor(getSeriesColor(i));
            }
        }
        if (mArea != null && mArea.mLegend != null) {
            mArea.mLegend.updateLegendItem(this);
        }
        updateSeries();
    }

    public Visibility getVisibility() {
        return mVisibility;
    }

    public void setVisibility(Visibility visibility) {
        if (mVisibility != visibility) {
            mVisibility = visibility;
            addOrRemoveSeries();
        }
    }

    public Visibility getVisibilityOnLegend() {
        return mVisibilityOnLegend;
    }

    public void setVisibilityOnLegend(Visibility visibility) {
        if (mVisibilityOnLegend != visibility) {
            mVisibilityOnLegend = visibility;
            if (mArea != null && mArea.mLegend != null) {
                if (visibility == Visibility.Visible) {
                    mArea.mLegend.addLegendItem(mArea.mSeries.indexOf(this), this);
                } else {
                    mArea.mLegend.removeLegendItem(this);
                }
            }
        }
    }

    public ChartLegendIcon getLegendIcon() {
        return mLegendIcon;
    }

    public void setLegendIcon(ChartLegendIcon legendIcon) {
        mLegendIcon = legendIcon;
        if (mArea != null && mArea.mLegend != null) {
            mArea.mLegend.updateLegendItem(this);
        }
    }

    /**
     * Follows a change of mVisibility: the chart shows or hides the series on its next layout.
     */
    void addOrRemoveSeries() {
        mSegmentsCreated = false;
        if (mArea != null) {
            if (mArea.mLegend != null) {
                mArea.mLegend.updateLegendItem(this);
            }
            mArea.scheduleUpdateArea();
        }
    }

    //endregion

    //region Animation

    public boolean isAnimationEnabled() {
        return mAnimationEnabled;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        mAnimationEnabled = animationEnabled;
        mCanAnimate = mIsAnimationActive = animationEnabled;
    }

    public double getAnimationDuration() {
        return mAnimationDuration;
    }

    public void setAnimationDuration(double animationDuration) {
        mAnimationDuration = animationDuration;
    }

    boolean canAnimate() {
        return mCanAnimate && mAnimationEnabled;
    }

    ChartAnimator getAnimator() {
        if (mAnimator == null) {
            mAnimator = new ChartAnimator(this);
        }
        return mAnimator;
    }

    void startAnimation() {
        if (canAnimate() && mIsAnimationActive) {
            getAnimator().animate((int) (mAnimationDuration * 1000));
        }
    }

    void updateAnimation() {
        updateSeries();
    }

    /**
     * Clips the canvas to the part of the series area that the animation has reached, growing
     * along the x axis.
     */
    void animateSeriesClipRect(Canvas canvas) {
        if (canAnimate()) {
            RectF clip = mArea.mSeriesClipRect;
            float value = getAnimator().mAnimationValue;
            if (isActualTransposed()) {
                canvas.clipRect(0, clip.height() * (1 - value), clip.width(), clip.height());
            } else {
                canvas.clipRect(0, 0, clip.width() * value, clip.height());
            }
        }
    }

    //endregion

    //region Selection and touch

    public boolean isDataPointSelectionEnabled() {
        return mDataPointSelectionEnabled;
    }

    public void setDataPointSelectionEnabled(boolean enabled) {
        mDataPointSelectionEnabled = enabled;
    }

    public int getSelectedDataPointIndex() {
        return mSelectedDataPointIndex;
    }

    public void setSelectedDataPointIndex(int index) {
        if (mSelectedDataPointIndex != index) {
            mSelectedDataPointIndex = index;
            mSegmentsCreated = false;
            updateArea();
        }
    }

    public int getSelectedDataPointColor() {
        return mSelectedDataPointColor;
    }

    public void setSelectedDataPointColor(int color) {
        if (mSelectedDataPointColor != color) {
            mSelectedDataPointColor = color;
            onColorChanged();
        }
    }

    /**
     * @return The index of the data point whose segment holds the point of the chart, or -1.
     */
    public int getDataPointIndex(float x, float y) {
        RectF bounds = mArea.getSeriesBounds();
        for (ChartSegment segment : mChartSegments) {
            int index = segment.hitTest(x - bounds.left, y - bounds.top);
            if (index >= 0) {
                return index;
            }
        }
        return -1;
    }

    int getTooltipIndex(float x, float y) {
        return getDataPointIndex(x, y);
    }

    void onTouchDown(MotionEvent event) {
    }

    void onTouchUp(MotionEvent event) {
    }

    //endregion

    //region Tooltip

    public boolean isTooltipEnabled() {
        return mTooltipEnabled;
    }

    public void setTooltipEnabled(boolean enabled) {
        mTooltipEnabled = enabled;
    }

    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior tooltipBehavior) {
        return null;
    }

    void calculateTooltipRect(TooltipInfo tooltipInfo, ChartTooltipBehavior tooltipBehavior) {
        setTooltipRect(tooltipInfo, tooltipBehavior.measureLabel(tooltipInfo.mLabel));
    }

    void generateTooltipRect(ChartTooltipBehavior tooltipBehavior, Size labelSize) {
        setTooltipRect(tooltipBehavior.mTooltipInfo, labelSize);
    }

    /**
     * Places the label centred above the tooltip point.
     */
    private static void setTooltipRect(TooltipInfo tooltipInfo, Size labelSize) {
        tooltipInfo.mLabelRect.set(tooltipInfo.mXPosition - labelSize.mWidth / 2,
                tooltipInfo.mYPosition - labelSize.mHeight, tooltipInfo.mXPosition + labelSize.mWidth / 2,
                tooltipInfo.mYPosition);
    }

    //endregion

    //region Data markers

    public ChartDataMarker getDataMarker() {
        if (dataMarker == null) {
            dataMarker = new ChartDataMarker(this);
        }
        return dataMarker;
    }

    public void setOnDataMarkerLabelCreatedListener(OnDataMarkerLabelCreatedListener listener) {
        onDataMarkerLabelCreatedListener = listener;
    }

    /**
     * Builds the data marker labels of every point; each series type places its own.
     */
    void drawMarkerAndLabel() {
    }

    void setDataMarker(int index, DataMarkerLabel label, Paint fillPaint, Paint strokePaint, float x, float y) {
        label.mIndex = index;
        label.mMarkerFillPaint = fillPaint;
        label.mMarStrokePaint = strokePaint;
        label.mXMarPos = x;
        label.mYMarPos = y;
    }

    void setDataMarkerLabel(int index, DataMarkerLabel label, String text, float x, float y) {
        label.mIndex = index;
        label.mLabel = text;
        label.mXLblPos = x;
        label.mYLblPos = y;
    }

    /**
     * @return The label text of a point: its y value or its share of the total, formatted by the
     * label style; a label created listener has the last word.
     */
    String getMarkerLabelContent(int index, DataMarkerLabel dataMarkerLabel) {
        double y = mChartDataManager.yValues[index];
        double value = dataMarker.labelContent == LabelContent.Percentage
                ? y / mChartDataManager.getTotalY() * 100 : y;
        String label = dataMarker.labelStyle.labelFormat != null
                ? new DecimalFormat(dataMarker.labelStyle.labelFormat).format(value) : String.valueOf(value);
        dataMarkerLabel.mIndex = index;
        dataMarkerLabel.mLabel = label;
        if (onDataMarkerLabelCreatedListener != null) {
            onDataMarkerLabelCreatedListener.onLabelCreated(dataMarkerLabel);
            label = dataMarkerLabel.mLabel;
        }
        return label;
    }

    /**
     * Draws a marker of the data marker's type centred on the point, filled with the series
     * colour unless the marker is set to keep its own; the shapes are those of trackball markers.
     */
    void drawDataMarker(int index, Canvas canvas, Paint fillPaint, Paint strokePaint, float x, float y) {
        ChartTrackballMarkerStyle shape = mMarkerShape;
        shape.setMarkerType(dataMarker.markerType);
        shape.setWidth(dataMarker.markerWidth);
        shape.setHeight(dataMarker.markerHeight);
        shape.mColor = !dataMarker.mUseSeriesPalette ? fillPaint.getColor()
                : index == mSelectedDataPointIndex && mSelectedDataPointColor != Integer.MAX_VALUE
                ? mSelectedDataPointColor : getSeriesColor(index);
        shape.mStrokeColor = strokePaint.getColor();
        shape.mStrokeWidth = strokePaint.getStrokeWidth();
        shape.drawMarker(canvas, x, y);
    }

    /**
     * Draws a label centred on its position, over its background.
     */
    void drawDataMarkerLabel(int index, Canvas canvas, String label, float x, float y) {
        ChartDataMarkerLabelStyle style = dataMarker.labelStyle;
        style.measureLabel(label);
        if (style.canDraw()) {
            style.drawBackground(canvas, x, y);
        }
        style.drawLabel(canvas, label, x, y);
    }

    //endregion

    /**
     * Called for each data marker label before it is drawn; the listener may change its text.
     */
    public interface OnDataMarkerLabelCreatedListener {
        void onLabelCreated(DataMarkerLabel dataMarkerLabel);
    }
}
