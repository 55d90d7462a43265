package com.evdevex.charts;

/**
 * A pie with a hole in its middle, whose radius is a share of the pie's radius.
 */
public class DoughnutSeries extends PieSeries {

    double mDoughnutCoefficient = 0.5;

    public double getDoughnutCoefficient() {
        return mDoughnutCoefficient;
    }

    public void setDoughnutCoefficient(double doughnutCoefficient) {
        if (mDoughnutCoefficient != doughnutCoefficient) {
            mDoughnutCoefficient = doughnutCoefficient;
            updateArea();
        }
    }

    @Override
    protected ChartSegment createSegment() {
        return new DoughnutSegment();
    }
}
