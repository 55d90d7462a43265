/*
 * Draws one unbroken run of a range series as a filled band between its high and low values, with
 * an optional outline. The series creates the segment, assigns series, then calls setData, which
 * stores the three lists and widens the series axis bounds. onLayout later turns the values into
 * fillPath and strokePath in screen coordinates, and onDraw paints them. isPathSelected tests a
 * point against the filled band.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.ArrayList;

public class RangeAreaSegment extends ChartSegment {
	
	/**
	 * Number of points in this run, taken from the x list; the high and low lists are read up to
	 * the same index.
	 */
	int dataCount;
	Path strokePath, fillPath;
	ArrayList<Double> highValues, lowValues, xValues;
	/**
	 * Set on a run holding a single point whose high and low are both NaN; such a segment builds
	 * no paths and draws nothing.
	 */
	boolean isEmpty;
	RangeSeriesBase series;

	public ArrayList<Double> getXValues() {
		return this.xValues;
	}
	
	public ArrayList<Double> getHighValues() {
		return this.highValues;
	}
	
	public ArrayList<Double> getLowValues() {
		return this.lowValues;
	}
	
	public RangeAreaSegment() {
		this.fillPath = new Path();
		this.strokePath = new Path();
	}

	public void setData(ArrayList<Double> xValues,
			ArrayList<Double> highValues, ArrayList<Double> lowValues) {
		dataCount = xValues.size();
		this.xValues = xValues;
		this.highValues = highValues;
		this.lowValues = lowValues;
		double xMin, xMax, yMin, yMax;
		yMin = Double.MAX_VALUE;
		yMax = -Double.MAX_VALUE;
		xMin = Double.MAX_VALUE;
		xMax = -Double.MAX_VALUE;
		// series must already be assigned before setData, since it is read here.
		if (series.isIndexed()) {
			// In indexed mode the x range spans every point of the series, 0 to mDataCount - 1,
			// not just the points of this run.
			xMin = 0;
			xMax = series.mDataCount - 1;
			for (int i = 0; i < dataCount; i++) {
				double highValue = highValues.get(i);
				double lowValue = lowValues.get(i);
				// Both high and low feed both extremes, so a point with low above high still
				// counts; NaN fails every comparison and leaves the extremes untouched.
				if (highValue > yMax)
					yMax = highValue;
				if (lowValue < yMin)
					yMin = lowValue;
				if (lowValue > yMax)
					yMax = lowValue;
				if (highValue < yMin)
					yMin = highValue;
			}

		} else {
			for (int i = 0; i < dataCount; i++) {
				double xVal = xValues.get(i);
				double highValue = highValues.get(i);
				double lowValue = lowValues.get(i);
				if (xVal > xMax) xMax = xVal;
				if (xVal < xMin) xMin = xVal;
				if (highValue > yMax) yMax = highValue;
				if (lowValue < yMin) yMin = lowValue;
				if (lowValue > yMax) yMax = lowValue;
				if (highValue < yMin) yMin = highValue;
				
			}

		}
		// Only widens the series bounds, never narrows them, so each segment's setData adds to
		// what earlier segments set.
		series.xAxisMin = Math.min(xMin, series.xAxisMin);
		series.xAxisMax = Math.max(xMax, series.xAxisMax);
		series.yAxisMin = Math.min(yMin, series.yAxisMin);
		series.yAxisMax = Math.max(yMax, series.yAxisMax);
	}
	
	@Override
	public void onLayout() {
			// Paths are built only when the whole series has more than one point and this run is
			// not an empty point.
			if (series.mDataCount > 1 && !isEmpty) {
				this.generateInteriorPoints();
				if (this.mStrokeWidth > 0)
					this.generateStrokePoints();
			}
	}

	/**
	 * Builds a region from the fill path, clipped to its bounding box truncated to whole pixels,
	 * then tests the truncated point against it.
	 */
	final boolean isPathSelected(float x, float y) {
		RectF rect = new RectF();
		this.fillPath.computeBounds(rect, true);
		Region r = new Region();
		r.setPath(this.fillPath, new Region((int)rect.left,  (int)rect.top, (int)rect.right, (int)rect.bottom));
		return r.contains((int)x, (int)y);
	}
	
	// Generates interior points
	void generateInteriorPoints() {
		float x1, x2, y1, y2;
		x1 = series.transformToVisibleX(xValues.get(0), lowValues.get(0));
		y1 = series.transformToVisibleY(xValues.get(0), lowValues.get(0));
		x2 = series.transformToVisibleX(xValues.get(dataCount - 1),
				lowValues.get(dataCount - 1));
		y2 = series.transformToVisibleY(xValues.get(dataCount - 1),
				lowValues.get(dataCount - 1));
		// The outline starts at the first low, follows the highs left to right, goes to the last
		// low, then comes back along the lows to index 1; the fill closes the gap to the start.
		// For three points the vertices are L0, H0, H1, H2, L2, L2, L1.
		fillPath.reset();
		fillPath.moveTo(x1, y1);
		for (int i = 0; i < dataCount; i++) {
			x1 = series.transformToVisibleX(xValues.get(i),
					highValues.get(i));
			y1 = series.transformToVisibleY(xValues.get(i),
					highValues.get(i));
			fillPath.lineTo(x1, y1);
		}

		fillPath.lineTo(x2, y2);
		for (int i = dataCount - 1; i > 0; i--) {
			x1 = series.transformToVisibleX(xValues.get(i),
					lowValues.get(i));
			y1 = series.transformToVisibleY(xValues.get(i),
					lowValues.get(i));
			fillPath.lineTo(x1, y1);
		}
		
	}

	// Generates stroke points
	void generateStrokePoints() {
		float x1, x2, y1, y2;
		strokePath.reset();
		x1 = series.transformToVisibleX(xValues.get(0), highValues.get(0));
		y1 = series.transformToVisibleY(xValues.get(0), highValues.get(0));
		x2 = series.transformToVisibleX(xValues.get(dataCount - 1),
				lowValues.get(dataCount - 1));
		y2 = series.transformToVisibleY(xValues.get(dataCount - 1),
				lowValues.get(dataCount - 1));
		// Each vertex is shifted by half the stroke width: right when the point's x value is 0,
		// left otherwise.
		float offset = series.mStrokeWidth / 2;
		strokePath.moveTo(x1+(xValues.get(0) == 0 ? offset : -offset), y1);
		for (int i = 1; i < dataCount; i++) {
			x1 = series.transformToVisibleX(xValues.get(i),
					highValues.get(i));
			y1 = series.transformToVisibleY(xValues.get(i),
					highValues.get(i));
			strokePath.lineTo(x1+(xValues.get(i) == 0 ? offset : -offset), y1);
		}
		// A new subpath starts at the unshifted last low, so the high and low lines are not joined
		// at either end.
		strokePath.moveTo(x2, y2);
		for (int i = dataCount - 1; i >= 0; i--) {
			x1 = series.transformToVisibleX(xValues.get(i),
					lowValues.get(i));
			y1 = series.transformToVisibleY(xValues.get(i),
					lowValues.get(i));
			strokePath.lineTo(x1+(xValues.get(i) == 0 ? offset : -offset), y1);
		}
		
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (!isEmpty) {
			series.animateSeriesClipRect(canvas);
			canvas.drawPath(fillPath, this.getFillPaint());
			if (this.mStrokeWidth > 0 && this.mStrokeColor != Color.TRANSPARENT) {
				canvas.save();
				ChartAxis axis = series.getActualXAxis();
				// Clips the outline to the pixel span between the series x bounds, across the full
				// height of the series clip rect.
				canvas.clipRect(axis.valueToPoint(series.xAxisMin),
						series.mArea.mSeriesClipRect.top,
						axis.valueToPoint(series.xAxisMax),
						series.mArea.mSeriesClipRect.bottom);
				Paint p = this.getStrokePaint();
				p.setStrokeCap(Paint.Cap.ROUND);
				// A white stroke color is replaced by the segment's own color.
				if (mStrokeColor == Color.WHITE)
					p.setColor(mColor);
				else
					p.setColor(mStrokeColor);
				canvas.drawPath(strokePath, p);
				canvas.restore();
			}
		}
	}

	@Override
	protected int hitTest(float x, float y) {
		// Always reports no hit; the series finds touched points with getDataPointIndex and
		// getTooltipIndex instead.
		return -1;

	}
}
