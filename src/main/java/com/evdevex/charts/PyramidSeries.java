package com.evdevex.charts;

import com.evdevex.charts.enums.ChartColorPalette;
import com.evdevex.charts.enums.ChartPyramidMode;
import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * Provides the options for rendering the image with pyramid shape. It inherits 
 * the abstract segment class {@link TriangularSeries}.
 */
public class PyramidSeries extends TriangularSeries {

    float mRoot1;

    float mRoot2;

    ChartPyramidMode mPyramidMode = ChartPyramidMode.Linear;

    public PyramidSeries() {
        mPaint.setAntiAlias(true);
        mColorModel.setColorPalette(ChartColorPalette.Metro);
    }

    /**
    * Gets the pyramid slope offset.
    * 
    * It represents the type of pyramid slope offset. It is used to imply that
    * whether the pyramid slope will be maintained between the segments or not.
    * 
    * The default pyramid slope value is ChartPyramidMode.Linear. You can change
    * to ChartPyramidMode.Surface to maintain the slope between the segments.
    * 
    * @return {@link ChartPyramidMode}
    */
    public ChartPyramidMode getPyramidMode() {
        return mPyramidMode;
    }

    /**
    * Sets the pyramid slope offset.
    * 
    * It represents the type of pyramid slope offset. It is used to imply that
    * whether the pyramid slope will be maintained between the segments or not.
    * 
    * The default pyramid slope value is ChartPyramidMode.Linear. You can change
    * to ChartPyramidMode.Surface to maintain the slope between the segments.
    * 
    * @param pyramidMode The pyramid slope
    */
    public void setPyramidMode(ChartPyramidMode pyramidMode) {
        if (mPyramidMode != pyramidMode) {
            mPyramidMode = pyramidMode;
            // Segments must be rebuilt because the two modes place and size them differently.
            mSegmentsCreated = false;
            updateArea();
        }
    }

    @Override
    protected void createSegments() {
        int size = mDataCount;
        double[] yValues = getYValues();
        float total = 0;
        float gapRatio = mGapRatio;
        float currentGapRatio;
        double gapHeight;
        ChartPyramidMode pyramidMode = mPyramidMode;
        if (yValues != null) {
            for (int i = 0; i < size; i++) {
                if (!Double.isNaN(yValues[i]))
                    total += Math.abs(yValues[i]);
            }

            // Spreads the total gap over the size - 1 spaces between segments; one point has none.
            currentGapRatio = size > 1 ? gapRatio / (size - 1) : 0;

            gapHeight = currentGapRatio;
            if (pyramidMode == ChartPyramidMode.Linear)
                calculateLinearSegment(total, gapRatio, size, yValues);
            else
                calculateSurfaceSegment(total, gapHeight, size, yValues);

        }
    }

    private void calculateLinearSegment(float total, float gapRatio, int size, double[] yValues) {
        double currY = 0, coef, height;
        // Scales values so the segment heights plus the gap fill one unit: with total 10 and
        // gapRatio 0.2, coef is 1 / (10 * 1.25) = 0.08, heights sum to 0.8 and gaps to 0.2.
        coef = 1 / (total * (1 + gapRatio / (1 - gapRatio)));
        int dataCount = size;
        for (int i = 0; i < size; i++) {
            if (Double.isNaN(yValues[i]))
                dataCount--;
        }
        for (int i = 0; i < size; i++) {
            // A NaN value still gets a zero-height segment, so segment indices keep matching data
            // indices.
            height = coef * Math.abs(Double.isNaN(yValues[i]) ? 0 : yValues[i]);
            createPyramidSegment(currY, height);
            // Only real values advance the position, and the gap is split over the non-NaN count,
            // so empty points add neither height nor gap.
            if (!Double.isNaN(yValues[i]))
                currY += gapRatio / (dataCount - 1) + height;
        }

    }

    /**
     * Each height is the positive root of h^2 + 2yh - v = 0, so the area-like term (y + h)^2 - y^2
     * equals the value v; lower segments become thinner for the same value.
     */
    private void calculateSurfaceSegment(float total, double gapHeight, int size, double[] yValues) {
        double coef;
        float[] y = new float[size];
        float[] height = new float[size];
        float currY = 0.0F;
        // The root for y = 0 is sqrt(total), the unit that gap heights are scaled by.
        float preSum = getSurfaceHeight(0, total);
        for (int i = 0; i < size; i++) {
            y[i] = currY;
            height[i] = getSurfaceHeight(currY, Math.abs(Double.isNaN(yValues[i]) ? 0 : yValues[i]));
            if (!Double.isNaN(yValues[i]))
                currY += height[i] + preSum * gapHeight;
        }

        double currHeight = 0;
        // Normalizes so the last segment ends at 1; the trailing gap added after the last real
        // value is taken back out.
        coef = 1 / (currY - preSum * gapHeight);
        for (int i = 0; i < size; i++) {
            currHeight = 0.0;
            if (!Double.isNaN(yValues[i])) {
                // NaN entries are placed at zero with their zero height instead of at their
                // recorded offset.
                currHeight = coef * y[i];
            }
            createPyramidSegment(currHeight, height[i] * coef);
        }
    }

    private float getSurfaceHeight(float y, double surface) {
        float surfaceValue = -1 * (float) surface;
        float b = 2 * y, height = Float.NaN;
        // Returns NaN when the discriminant is negative; for y >= 0 and a non-negative value it is
        // never negative.
        if (solveQuadraticEquation(b, surfaceValue))
            height = Math.max(mRoot1, mRoot2);

        return height;
    }

    /**
     * Solves x^2 + bx + c = 0 and leaves both roots in mRoot1 and mRoot2, which are reset to zero
     * first so a failed solve leaves no stale roots.
     */
    private boolean solveQuadraticEquation(float b, float c) {
        float a = 1;
        double d;
        boolean success = false;
        mRoot1 = 0.0F;
        mRoot2 = 0.0F;
        // The discriminant is computed in double to limit float overflow for large b.
        d = (double) b * b - 4 * a * c;
        if (d >= 0) {
            success = true;
            float sd = (float) Math.sqrt(d);
            mRoot1 = (-b - sd) / (2 * a);
            mRoot2 = (-b + sd) / (2 * a);
        }
        return success;

    }

    private void createPyramidSegment(double currY, double height) {
        PyramidSegment pyramidSegment = (PyramidSegment) createSegment();
        pyramidSegment.mSeries = this;
        pyramidSegment.setData(currY, height, mExplodeOffset);
        mChartSegments.add(pyramidSegment);
    }

    @Override
    protected ChartSegment createSegment() {
        return new PyramidSegment();
    }

    @Override
    protected float getMarkerXPos(int index, double xVal) {
        PyramidSegment segment = (PyramidSegment) mChartSegments.get(index);
        return segment.mLabelX;
    }

    @Override
    protected float getMarkerYPos(int index, double yVal) {
        PyramidSegment segment = (PyramidSegment) mChartSegments.get(index);
        return segment.mLabelY;
    }

    @Override
    void drawOuterLabel(int i, DataMarkerLabel dataMarkerLabel, String text, float currentX, float currentY, float maxWidth, float maxHeight, float offsetY) {
        float labelXPos = currentX;
    	// Without a connector line the label is shifted up by the segment's height so it sits
    	// beside its own segment.
    	if (getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0)
    		currentY = currentY - ((PyramidSegment) mChartSegments.get(i)).mActualHeight + (maxHeight / 2) + offsetY;
    	else
    		currentY-=maxHeight / 2;
        setDataMarkerLabel(i, dataMarkerLabel, text, labelXPos, currentY);
    }

    @Override
    void drawInnerLabel(int i, DataMarkerLabel dataMarkerLabel, String text, float currentX, float currentY, float maxWidth, float maxHeight, float offsetY) {
        float labelXPos = currentX;
        if (getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0)
        	currentY = currentY + ((PyramidSegment) mChartSegments.get(i)).mActualHeight-(maxHeight/2) - offsetY;
        else
        	currentY+= maxHeight/2;
        	
        setDataMarkerLabel(i, dataMarkerLabel, text, labelXPos, currentY);
    }

    @Override
    float getConnectorLineStartPointY(int currentIndex, float currentY, Size labelSize) {
        // Mirrors the label offsets in drawInnerLabel and drawOuterLabel so the connector begins
        // where the label is drawn.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner)
            currentY = currentY + ((PyramidSegment) mChartSegments.get(currentIndex)).mActualHeight - (labelSize.mHeight / 2);
        else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer)
            currentY = currentY - ((PyramidSegment) mChartSegments.get(currentIndex)).mActualHeight + ((labelSize.mHeight / 2));

        return currentY;
    }

}
