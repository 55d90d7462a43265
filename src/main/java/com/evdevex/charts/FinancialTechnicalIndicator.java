package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.evdevex.charts.enums.ChartValueType;
import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;

/**
 * An abstract class for Technical indicators. This class used to perform all common functionalities
 * of all techncial indicators.
 *
 * @hide
 */
public abstract class FinancialTechnicalIndicator {

    /**
     * An instance of Financial Series Base.
     *
     * @hide
     */
    FinancialSeriesBase registeredSeries;

    /**
     * An instance of   chart data manager.
     * <p/>
     *
     * @hide
     */
    TechnicalIndicatorsDataManager mChartDataManager;

    private ChartAnimator mAnimation;

    /**
     * Chart instance used for drawing technical indicators.
     * <p/>
     *
     * @hide
     */
    SfChart sfChart;

    boolean mPointsGenerated = false;


    double xAxisMin;
    double xAxisMax;
    double yAxisMin;
    double yAxisMax;

    DoubleRange mXRange;
    DoubleRange mYRange;
    ChartValueType mXAxisValueType;

    protected ArrayList<Double> xPoints;
    protected ArrayList<Double> yPoints;

    /**
     * An instance of  paint.
     * Paints containing information about drawing color width used for drawing indicators.
     * <p/>
     *
     * @hide
     */
    final Paint paint;
    /*Default axis settings*/
    ChartAxis mXAxis;
    RangeAxisBase mYAxis;
    /*Animation*/
    boolean mAnimationEnabled;
    private double mAnimationDuration;
    boolean mCanAnimate;
    boolean mIsAnimationActive;
    private Visibility mVisibility;
    private String mSeriesName;
    float mStrokeWidth;
    /**
     * An instance of the Path.
     * Paths containing a number of geometric paths.
     * <p/>
     *
     * @hide
     */
    Path path;
    int mDataCount;

    public FinancialTechnicalIndicator() {
        // Double.MAX_VALUE and -Double.MAX_VALUE act as "no data yet" sentinels; updateAxisRange
        // tests for them before merging ranges.
        xAxisMin = Double.MAX_VALUE;
        xAxisMax = -Double.MAX_VALUE;
        yAxisMin = Double.MAX_VALUE;
        yAxisMax = -Double.MAX_VALUE;
        // Empty ranges start with the same sentinels, so a union before any update would stretch
        // the axis to Double.MAX_VALUE.
        mXRange = new DoubleRange(Double.MAX_VALUE, Double.MIN_VALUE);
        mYRange = new DoubleRange(Double.MAX_VALUE, Double.MIN_VALUE);
        mXAxisValueType = ChartValueType.None;
        paint = new Paint();
        mAnimationEnabled = true;
        // Duration is in seconds; animate() multiplies by 1000 for milliseconds, so 1 gives a 1000
        // ms animation.
        mAnimationDuration = 1;
        mCanAnimate = false;
        mIsAnimationActive = false;
        mVisibility = Visibility.Visible;
        mStrokeWidth = 3;
    }

    /**
     * Gets X-axis through which the series can be plotted.
     *
     * @return The ChartAxis.
     */
    ChartAxis getActualXAxis() {
        if (mXAxis != null) {
            return mXAxis;
        }

        if (registeredSeries != null && registeredSeries.getActualXAxis() != null) {
            return registeredSeries.getActualXAxis();
        }

        if (sfChart != null) {
            return sfChart.mPrimaryAxis;
        }

        return null;
    }


    /**
     * Gets the registered chart of the indicator.
     *
     * @return The SFChart.
     */
    public SfChart getChart() {
        return sfChart;
    }

    /**
     * Gets Y-axis through which the series can be plotted.
     *
     * @return The RangeAxisBase.
     */
    RangeAxisBase getActualYAxis() {
        if (mYAxis != null) {
            return mYAxis;
        }

        if (registeredSeries != null && registeredSeries.getActualYAxis() != null) {
            return registeredSeries.getActualYAxis();
        }

        if (sfChart != null) {
            return sfChart.mSecondaryAxis;
        }
        return null;
    }

    /**
     * Occurs while area to be updated.
     *
     */
    void updateArea() {
        if (sfChart != null) {
            sfChart.scheduleUpdateArea();
        }
    }

    /**
     * Gets the value which specifies, this series is plotted along transposed axes or not.
     *
     * @return The boolean value.
     */
    boolean isTransposed() {
        ChartAxis axis = getActualXAxis();
        boolean transposed = false;
        if (axis != null) {
            ArrayList<ChartSeries> axisSeries = axis.mRegisteredSeries;
            if (axisSeries != null) {
                int size = axisSeries.size();
                if (size > 0) {
                    transposed = axisSeries.get(0).mTransposed;
                    return transposed;
                }
            }
        }
        axis = getActualYAxis();
        if (axis != null) {
            ArrayList<ChartSeries> axisSeries = axis.mRegisteredSeries;
            if (axisSeries != null) {
                int size = axisSeries.size();
                if (size > 0) {
                    transposed = axisSeries.get(0).mTransposed;
                }
            }
        }

        return transposed;
    }

    /**
     * Does nothing until both a series name and a chart exist. Only the first financial series
     * whose name matches is registered. The name is compared with equals on the series side, so a
     * series with a null name would throw here.
     */
    void validateRegisterSeries() {
        if (mSeriesName != null && sfChart != null) {
            for (ChartSeries series : sfChart.mSeries) {
                if (series instanceof FinancialSeriesBase) {
                    final FinancialSeriesBase financialSeries = (FinancialSeriesBase) series;
                    if (financialSeries.mName.equals(mSeriesName)) {
                        registerSeries(financialSeries);
                        break;
                    }

                }
            }
        }
    }

    /**
     * Passing null detaches the data source but leaves the indicator's visibility and the old
     * series' indicator list as they are.
     */
    void registerSeries(FinancialSeriesBase financialSeries) {
        // Resetting this forces points to be regenerated for the new series.
        mPointsGenerated = false;
        registeredSeries = financialSeries;
        bindDataSource(financialSeries);
        if (financialSeries != null) {
            setVisibility(financialSeries.mVisibility);
            if (financialSeries.registeredTechnicalIndicator == null) {
                financialSeries.registeredTechnicalIndicator = new ArrayList<>();
            }
            financialSeries.registeredTechnicalIndicator.add(this);
        }
        updateArea();
    }

    void bindDataSource(FinancialSeriesBase series) {
        if (mChartDataManager == null) {
            mChartDataManager = new TechnicalIndicatorsDataManager(this);
        }

        if (series == null) {
            mChartDataManager.setDataSource(null);
        } else {
            final Iterable dataSource = series.getDataSource();
            // An existing data source is never replaced here, so a source set through
            // setDataSource wins over the series' source.
            if (dataSource != null && mChartDataManager.getDataSource() == null) {
                mChartDataManager.setDataSource(series.getDataSource());
                mCanAnimate = mIsAnimationActive = mAnimationEnabled;
            }
        }
    }

    /**
     * Finds the axis between its range.
     *
     * @param axis       Specifies the values of chart axis.
     * @param axisRange  Specifies the values of axis range.
     */
    void updateAxisRange(ChartAxis axis, DoubleRange axisRange) {
        if (getVisibility() != Visibility.Visible || mChartDataManager == null) {
            return;
        }

        // The sentinel checks skip the union until updateMinMax has seen at least one value.
        if (getActualYAxis() == axis && yAxisMax != -Double.MAX_VALUE && yAxisMin != Double.MAX_VALUE) {
            axisRange.union(mYRange);
        } else if (getActualXAxis() == axis && xAxisMax != -Double.MAX_VALUE && xAxisMin != Double.MAX_VALUE) {
            axisRange.union(mXRange);
        }
    }

    /**
     * Both flags must be set: mCanAnimate asks for an animation run, and mAnimationEnabled can
     * veto it.
     */
    private boolean canAnimate() {
        return mCanAnimate && mAnimationEnabled;
    }

    /**
     * Gets the value which specifies the animation of the indicator is enabled or not.
     * By default, this is set to true.
     *
     * @return Whether the animation of the indicator is enabled.
     */
    public boolean isAnimationEnabled() {
        return mAnimationEnabled;
    }

    /**
     * Sets the value which specifies the animation of the indicator is enabled or not.
     * By default, this value is true.
     *
     * @param enableAnimation Specifies the animation of the indicator is enabled or not.
     */
    public void setAnimationEnabled(boolean enableAnimation) {
        this.mAnimationEnabled = enableAnimation;
        // Enabling only arms the flags; the animation itself starts on the next generatePoints.
        if (enableAnimation) {
            this.mCanAnimate = true;
            this.mIsAnimationActive = true;
        } else {
            // Listeners are detached before the animator is dropped, so a running animator stops
            // calling back into this indicator.
            if (mAnimation != null) {
                if (mAnimation.mAnimator != null) {
                    mAnimation.mAnimator.removeUpdateListener(mAnimation.mListener);
                    mAnimation.mAnimator.removeAllListeners();
                }
            }
            mAnimation = null;
        }
    }

    /**
     * Gets the visibility of the indicator.
     *
     * @return The visibility of the indicator.
     */
    public Visibility getVisibility() {
        return mVisibility;
    }

    /**
     * Sets the visibility of the indicator.
     * By default, this is set to Visible.
     *
     * @param visibility Sets the visibility of the indicator of the chart.
     */
    public void setVisibility(Visibility visibility) {
        if (visibility != this.mVisibility) {
            this.mVisibility = visibility;
            updateArea();
        }
    }

    /**
     * Gets the double value which sets duration for the indicator animation.
     * By default, this value is 1.
     *
     * @return The double value which sets duration for the indicator animation.
     */
    public double getAnimationDuration() {
        return mAnimationDuration;
    }

    /**
     * Sets the stroke width for the indicator.
     * By default, this value is 3.
     *
     * @param strokeWidth Specifies the stroke width for the indicator.
     */
    public void setStrokeWidth(float strokeWidth) {
        // Only an actual change redraws the indicator renderer; the new width reaches the paint in
        // generatePoints.
        if (mStrokeWidth != strokeWidth) {
            mStrokeWidth = strokeWidth;
            if (sfChart != null) {
                sfChart.mTechnicalIndicatorRenderer.invalidate();
            }
        }
    }

    /**
     * Gets the float value that can sets the stroke Width for the indicator.
     * By default, this value is 3.
     *
     * @return float value that can sets the stroke Width for the indicator.
     */
    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * Sets the duration for the indicator animation.
     * By default, this value is 1.
     *
     * @param animationDuration Specifies duration for the indicator animation.
     */
    public void setAnimationDuration(double animationDuration) {
        this.mAnimationDuration = animationDuration;
    }

    /**
     * Gets the data source of the indicator.
     *
     * @return The Iterable.
     */
    public Iterable getDataSource() {
        // Throws NullPointerException if no data source or series has been set yet, since the
        // manager is created lazily.
        return mChartDataManager.getDataSource();
    }

    /**
     * Sets the data source of the indicator.
     *
     * @param dataSource Specifies the data source of the indicator.
     */
    public void setDataSource(Iterable dataSource) {
        if (this.mChartDataManager == null) {
            this.mChartDataManager = new TechnicalIndicatorsDataManager(this);
        }

        // Points are regenerated on the next pass, and the new data animates when animation is
        // enabled.
        mPointsGenerated = false;
        this.mChartDataManager.setDataSource(dataSource);
        this.mCanAnimate = mAnimationEnabled;
        this.mIsAnimationActive = mAnimationEnabled;
    }

    /**
     * Set the x axis associated with the indicator. This will plot the series based on the
     * x axis specified in this property.
     *
     * @param xAxis Specifies the x axis, which is associated with the targeted indicator.
     */
    public void setXAxis(ChartAxis xAxis) {
        if (mXAxis != xAxis) {
            if (sfChart != null) {
                if (mXAxis != null && sfChart.mAxes.contains(mXAxis)) {
                    sfChart.mAxes.remove(mXAxis);
                }
                if (xAxis != null) {
                    sfChart.mAxes.add(xAxis);
                    xAxis.mSfChart = sfChart;
                    xAxis.mOrientation = Orientation.Horizontal;
                }
                mPointsGenerated = false;
            } else if (xAxis != null) {
                xAxis.mOrientation = Orientation.Horizontal;
            }
            mXAxis = xAxis;
            updateArea();
        }
    }

    /**
     * Set the y axis associated with the indicator. This will plot the series based
     * on the y axis specified in this property.
     *
     * @param yAxis Specifies the y axis, which is associated with the targeted indicator.
     */
    public void setYAxis(RangeAxisBase yAxis) {
        if (mYAxis != yAxis) {
            if (sfChart != null) {
                if (mYAxis != null && sfChart.mAxes.contains(mYAxis)) {
                    sfChart.mAxes.remove(mYAxis);
                }
                if (yAxis != null) {
                    sfChart.mAxes.add(yAxis);
                    yAxis.mSfChart = sfChart;
                    yAxis.mOrientation = Orientation.Vertical;
                }
                mPointsGenerated = false;
            } else if (yAxis != null) {
                yAxis.mOrientation = Orientation.Vertical;
            }
            mYAxis = yAxis;
            updateArea();
        }
    }


    /**
     * Set the string value , which is referencePath of the Financial series to
     * associate with this indicator.
     *
     * @param seriesName Specifies the Name of the Financialseries
     */
    public void setSeriesName(String seriesName) {
        // Strings are compared by reference, so an equal but distinct string still re-registers.
        // Any current series is detached before the lookup by the new name.
        if (this.mSeriesName != seriesName) {
            this.mSeriesName = seriesName;
            if (registeredSeries != null) {
                registerSeries(null);
            }
            validateRegisterSeries();

        }
    }

    /**
     * Gets the x axis associated with the indicator.
     *
     * @return The ChartAxis.
     */
    public ChartAxis getXAxis() {
        return mXAxis;
    }

    /**
     * Gets the y axis associated with the indicator.
     *
     * @return The RangeAxisBase.
     */
    public RangeAxisBase getYAxis() {
        return mYAxis;
    }

    /**
     * Gets the string value , which is referencePath of the Financial series to
     * associate with this indicator.
     *
     * @return The string value.
     */
    public String getSeriesName() {
        return mSeriesName;
    }

    /**
     * Performs indicator animation.
     */
    public void animate() {
        mCanAnimate = true;
        mIsAnimationActive = true;
        // Unlike startAnimation, this runs even when animation is disabled.
        getAnimator().animate((int) (getAnimationDuration() * 1000));
    }

    /**
     * Occurs while data changed.
     *
     */
    protected void onDataChanged() {
        // Without a chart or renderer the change is ignored, and mPointsGenerated keeps its old
        // value.
        if (sfChart != null && sfChart.mTechnicalIndicatorRenderer != null) {
            mPointsGenerated = false;
            sfChart.mTechnicalIndicatorRenderer.getView().requestLayout();
            updateArea();
        }
    }

    private ChartAnimator getAnimator() {
        if (mAnimation == null) {
            mAnimation = new ChartAnimator(this);
        }
        return mAnimation;
    }

    private void startAnimation() {
        if (canAnimate() && mIsAnimationActive) {
            getAnimator().animate((int) (getAnimationDuration() * 1000));
        }
    }

    void updateAnimation() {
        if (sfChart != null) {
            sfChart.mTechnicalIndicatorRenderer.getView().invalidate();
        }
    }

    /**
     * Gets the maximum and minimum values.
     *
     * @param x Specifies x-axis value.
     * @param y Specifies y-axis value.
     */
    void updateMinMax(double x, double y) {
        // Running extremes are widened only; they are never reset here, so old data keeps widening
        // the range until the fields are reinitialised.
        yAxisMax = Math.max(yAxisMax, y);
        yAxisMin = Math.min(yAxisMin, y);
        xAxisMax = Math.max(xAxisMax, x);
        xAxisMin = Math.min(xAxisMin, x);
    }

    /**
     * Generates points to draw in the chart.
     *
     */
    protected void generatePoints() {
        // When the series is transposed, custom axes swap orientation. Without custom axes the
        // orientation is left alone.
        if (mXAxis != null || mYAxis != null) {
            if (isTransposed()) {
                if (mXAxis != null) {
                    mXAxis.mOrientation = Orientation.Vertical;
                }
                if (mYAxis != null) {
                    mYAxis.mOrientation = Orientation.Horizontal;
                }
            } else {
                if (mXAxis != null) {
                    mXAxis.mOrientation = Orientation.Horizontal;
                }
                if (mYAxis != null) {
                    mYAxis.mOrientation = Orientation.Vertical;
                }
            }
        }

        // The paint is restyled on every call so that stroke width changes apply.
        startAnimation();
        paint.setStrokeWidth(mStrokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Base value is 0; a NaN value suppresses the trackball entry in addTrackballInfo.
     */
    double getDataPoint(int index) {
        return 0;
    }

    /**
     * Add the Information About DataPoint to show in TrackballChart.
     *
     * @param trackballBehavior Specifies the trackBall information.
     * @param series            Specifies the series.
     * @param index             Specifies the dataPoint index.
     * @param x                 Specifies the  x-axis  value.
     * @param y                 Specifies the y-axis value.

     */
    void addTrackballInfo(ChartTrackballBehavior trackballBehavior, CartesianSeries series,
                          int index, float x, float y) {
        double value = getDataPoint(index);
        if (Double.isNaN(value)) {
            return;
        }
        String formattedValue = trackballBehavior.getFormattedValue(value);

        // Example text: "SMA [14] : 12.5", built from toString, the period and the formatted
        // value.
        String text = toString() + " [" + getPeriodValue() + "] : " + formattedValue;
        trackballBehavior.updateDataPointInfo(series, index, text, value, x, y);

    }

    int getPeriodValue() {
        return 0;
    }


    /**
     * Initiate the animation.
     *
     * @param canvas Specifies the canvas for draw the SfChart.
     */
    void animateSeriesClipRect(Canvas canvas) {
        // The clip grows left to right with the animation progress; a value of 0.5 on a 400 px
        // wide clip rect shows the first 200 px.
        final RectF seriesClipRect = sfChart.mSeriesClipRect;
        float animationValue = getAnimator().mAnimationValue;
        final float endPoint = seriesClipRect.width() * animationValue;

        canvas.clipRect(0, 0, endPoint, seriesClipRect.height(), Region.Op.INTERSECT);
    }

    /**
     * Callback when the indicator onDraw.
     * @param canvas Specifies the Canvas in which the indicator can be drawn.
     */
    void onDraw(final Canvas canvas) {
        if (mVisibility != Visibility.Visible) {
            return;
        }
        path = new Path();
        boolean isDraw = false;
        final ChartAxis xAxis = getActualXAxis();

        final ChartAxis yAxis = getActualYAxis();

        // When transposed, the y value becomes the horizontal coordinate and the x value the
        // vertical one.
        final Boolean isTransposed = isTransposed();

        if (xPoints != null) {
            // yPoints must be at least as long as xPoints. The first point starts the path and the
            // others join it; the path is only built here, not drawn.
            for (int i = 0; i < xPoints.size(); i++) {

                if (isDraw) {
                    if (isTransposed) {
                        float tY = yAxis.valueToPoint(yPoints.get(i));
                        float tX = xAxis.valueToPoint(xPoints.get(i));
                        path.lineTo(tY, tX);
                    } else {
                        float tX = xAxis.valueToPoint(xPoints.get(i));
                        float tY = yAxis.valueToPoint(yPoints.get(i));
                        path.lineTo(tX, tY);
                    }

                } else {
                    if (isTransposed) {
                        float tY = yAxis.valueToPoint(yPoints.get(i));
                        float tX = xAxis.valueToPoint(xPoints.get(i));
                        path.moveTo(tY, tX);
                    } else {
                        float tX = xAxis.valueToPoint(xPoints.get(i));
                        float tY = yAxis.valueToPoint(yPoints.get(i));
                        path.moveTo(tX, tY);
                    }
                    isDraw = true;
                }
            }
        }
    }
}
