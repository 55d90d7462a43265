package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * While a finger rests on or moves over the chart, finds in each visible cartesian series the
 * data point nearest to it along x, and draws a line through them with a marker and a value label
 * at each; indicators of a financial series add their own values. Lifting the finger hides it.
 */
public class ChartTrackballBehavior extends ChartBehavior {

    final ArrayList<ChartPointInfo> mPointInfos = new ArrayList<>();

    String mLabelFormat;

    private final DecimalFormat mDecimalFormat = new DecimalFormat();

    private final ChartLineStyle mLineStyle = new ChartLineStyle();

    private final ChartTrackballMarkerStyle mMarkerStyle = new ChartTrackballMarkerStyle();

    public ChartTrackballBehavior() {
        mLineStyle.setStrokeWidth(1);
        mLineStyle.setStrokeColor(Color.GRAY);
    }

    public String getLabelFormat() {
        return mLabelFormat;
    }

    public void setLabelFormat(String labelFormat) {
        mLabelFormat = labelFormat;
        invalidate();
    }

    public ChartLineStyle getLineStyle() {
        return mLineStyle;
    }

    public ChartTrackballMarkerStyle getMarkerStyle() {
        return mMarkerStyle;
    }

    String getFormattedValue(double value) {
        if (mLabelFormat == null) {
            return String.valueOf(value);
        }
        mDecimalFormat.applyPattern(mLabelFormat);
        return mDecimalFormat.format(value);
    }

    /**
     * Adds the information of one point that the trackball shows, in the series colour.
     */
    void updateDataPointInfo(CartesianSeries series, int index, String label, double value, float x, float y) {
        ChartPointInfo pointInfo = new ChartPointInfo();
        pointInfo.mSeries = series;
        pointInfo.mDataPointIndex = index;
        pointInfo.mLabel = label;
        pointInfo.mXPosition = x;
        pointInfo.mYPosition = y;
        pointInfo.mColor = series.getSeriesColor(index);
        mPointInfos.add(pointInfo);
    }

    @Override
    protected void onTouchDown(float x, float y) {
        show(x, y);
    }

    @Override
    protected void onTouchMove(float x, float y) {
        show(x, y);
    }

    @Override
    protected void onTouchUp(float x, float y) {
        mPointInfos.clear();
        invalidate();
    }

    /**
     * Finds the nearest points to a touch of the chart; their positions are in the coordinates of
     * the series bounds.
     */
    void show(float x, float y) {
        mPointInfos.clear();
        for (ChartSeries series : sfChart.mVisibleSeries) {
            if (!(series instanceof CartesianSeries) || series.mDataCount == 0) {
                continue;
            }
            CartesianSeries cartesianSeries = (CartesianSeries) series;
            for (ChartDataPoint point : cartesianSeries.findNearestChartPoints(x, y)) {
                int index = point.index;
                double yValue = series.mChartDataManager.getActualYValues()[index];
                if (Double.isNaN(yValue)) {
                    continue;
                }
                float xPos = sfChart.valueToPoint(cartesianSeries.getActualXAxis(), series.getXValues()[index]);
                float yPos = sfChart.valueToPoint(cartesianSeries.getActualYAxis(), yValue);
                if (series.isActualTransposed()) {
                    float swap = xPos;
                    xPos = yPos;
                    yPos = swap;
                }
                updateDataPointInfo(cartesianSeries, index, getFormattedValue(yValue), yValue, xPos, yPos);
                mPointInfos.get(mPointInfos.size() - 1).mChartDataPoint = point;
                if (series instanceof FinancialSeriesBase
                        && ((FinancialSeriesBase) series).registeredTechnicalIndicator != null) {
                    for (FinancialTechnicalIndicator indicator : ((FinancialSeriesBase) series).registeredTechnicalIndicator) {
                        indicator.addTrackballInfo(this, cartesianSeries, index, xPos, yPos);
                    }
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPointInfos.isEmpty()) {
            return;
        }
        // The behavior layer spans the chart area, whose origin lies this far from the bounds'.
        RectF clip = sfChart.mSeriesClipRect;
        RectF bounds = sfChart.getSeriesBounds();
        float offsetX = bounds.left - clip.left;
        float offsetY = bounds.top - clip.top;
        float lineX = mPointInfos.get(0).mXPosition - offsetX;
        canvas.drawLine(lineX, clip.top, lineX, clip.bottom, mLineStyle.getPaint());
        for (ChartPointInfo pointInfo : mPointInfos) {
            float x = pointInfo.mXPosition - offsetX;
            float y = pointInfo.mYPosition - offsetY;
            mMarkerStyle.mPaint.setColor(pointInfo.mColor);
            mMarkerStyle.drawMarker(canvas, x, y);
            ChartTrackballLabelStyle style = pointInfo.mLabelStyle;
            style.getBackgroundPaint().setColor(pointInfo.mColor);
            style.isBackgroundColorUpdated = true;
            Size size = style.measureLabel(pointInfo.mLabel);
            float labelY = y - mMarkerStyle.getMarkerHeightWithDensity() - size.mHeight / 2;
            style.drawBackground(canvas, x, labelY);
            style.drawLabel(canvas, pointInfo.mLabel, x, labelY);
        }
    }
}
