package com.evdevex.charts;

import java.util.ArrayList;

/**
 * An area series whose edge is a smooth curve through the data points: a natural cubic spline,
 * drawn as one Bezier piece between each pair of neighbouring points.
 */
public class SplineAreaSeries extends AreaSeries {

    @Override
    protected void createSegments() {
        double[] x = getXValues();
        double[] y = getYValues();
        double[] secondDerivatives = SplineSeries.getNaturalSpline(this, x, y);
        ArrayList<Double> startX = new ArrayList<>(), startY = new ArrayList<>();
        ArrayList<Double> control1X = new ArrayList<>(), control1Y = new ArrayList<>();
        ArrayList<Double> control2X = new ArrayList<>(), control2Y = new ArrayList<>();
        ArrayList<Double> endX = new ArrayList<>(), endY = new ArrayList<>();
        for (int i = 0; i < mDataCount - 1; i++) {
            // The control points sit at a third and two thirds of the interval, their heights
            // corrected by the second derivatives at both ends.
            double squaredWidth = (x[i + 1] - x[i]) * (x[i + 1] - x[i]);
            startX.add(x[i]);
            startY.add(y[i]);
            control1X.add((2 * x[i] + x[i + 1]) / 3);
            control1Y.add(((2 * y[i] + y[i + 1]) - squaredWidth / 3
                    * (0.5 * secondDerivatives[i + 1] + secondDerivatives[i])) / 3);
            control2X.add((x[i] + 2 * x[i + 1]) / 3);
            control2Y.add(((y[i] + 2 * y[i + 1]) - squaredWidth / 3
                    * (0.5 * secondDerivatives[i] + secondDerivatives[i + 1])) / 3);
            endX.add(x[i + 1]);
            endY.add(y[i + 1]);
        }
        SplineAreaSegment segment = (SplineAreaSegment) createSegment();
        segment.series = this;
        segment.mSeries = this;
        segment.setData(startX, startY, control1X, control1Y, control2X, control2Y, endX, endY);
        mChartSegments.add(segment);
    }

    @Override
    protected ChartSegment createSegment() {
        return new SplineAreaSegment();
    }
}
