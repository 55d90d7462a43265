package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Represents base class for chart segments.
 */
public abstract class ChartSegment {
	int mColor = Color.WHITE;
	float mAlpha = 1.0f;
	int mStrokeColor = Color.WHITE;
	float mStrokeWidth;
	Paint mPaint;
	float mAnimationValue;

	/* package */boolean isSelected = false;

	/**
	 * Sets the color for the chart segment.
	 */
	public void setColor(int value) {
		mColor = value;
	}

	/**
	 * Sets the transparency of the segment color
	 */
	public void setAlpha(float value) {
		mAlpha = value;
	}

	/**
	 * Returns the segment color.
	 */
	public int getColor() {
		return mColor;
	}

	/*
	 * Returns the alpha value
	 */
	public float getAlpha() {
		return mAlpha;
	}

	/**
	 * Sets the border color for the chart segment.
	 */
	public void setStrokeColor(int value) {
		mStrokeColor = value;
	}

	/**
	 * Returns the border color of the chart segment.
	 */
	public int getStrokeColor() {
		return mStrokeColor;
	}

	/**
	 * Returns the border width of the chart segment.
	 */
	public float getStrokeWidth() {
		return mStrokeWidth;
	}

	/**
	 * Sets the border width for the chart segment.
	 */
	public void setStrokeWidth(float setStrokeWidth) {
		mStrokeWidth = setStrokeWidth;
	}

	/**
	 * Lays out the chart segment; does nothing by default.
	 */
	public void onLayout() {
	}

	/**
	 * Renders the chart segment
	 */
	public abstract void onDraw(Canvas canvas);

	/**
	 * Hit test for the chart segment
	 * 
	 * @return the hit test
	 */
	protected abstract int hitTest(float x, float y);

	/**
	 * Returns paint for border stroke
	 */
	protected Paint getStrokePaint() {
		// Reuses the single shared mPaint, so the fill settings from getFillPaint are overwritten
		// here; the width is scaled by SfChart.DENSITY, so a width of 2 at density 3 draws 6
		// pixels wide.
		mPaint.setColor(mStrokeColor);
		mPaint.setStrokeWidth(mStrokeWidth * SfChart.DENSITY);
		mPaint.setStyle(Paint.Style.STROKE);
		return mPaint;
	}

	/**
	 * Returns paint for fill color
	 */
	protected Paint getFillPaint() {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mColor);
		// Alpha is applied only for a non-zero color whose paint is still opaque or whose mAlpha
		// is not 1, and never while selected, so a selected segment keeps the selection color at
		// full opacity. An mAlpha of 0.5 gives a paint alpha of 127.
		if (mColor != 0 && (mPaint.getAlpha() == 255 || mAlpha != 1) && !isSelected)
			mPaint.setAlpha((int) (getAlpha() * 255));

		return mPaint;
	}

	/* package */
	static boolean isRectContains(float x1, float y1, float x2, float y2, float x, float y) {
		// Edges are strict, so a touch exactly on the border misses.
		return (x1 < x && x2 > x && y1 < y && y2 > y);
	}

	/* package */
	static boolean isRectContains(float xPoint, float yPoint, float x, float y, float StrokeWidth) {

		// The hit box reaches at least 20 units out from the point on each side, so thin strokes
		// stay touchable; the total is then scaled by density (20 at density 2 gives a 40 pixel
		// half-width).
		if (StrokeWidth < 20)
			StrokeWidth = 20;
		StrokeWidth *= SfChart.DENSITY;
		float x1 = xPoint - StrokeWidth;
		float y1 = yPoint - StrokeWidth;
		float x2 = xPoint + StrokeWidth;
		float y2 = yPoint + StrokeWidth;
		return (x1 < x && x2 > x && y1 < y && y2 > y);
	}

	/* package */
	boolean isRectContains(float x1Point, float y1Point, float x2Point, float y2Point, float x, float y, float StrokeWidth) {
		// Unlike the point overload, this padding is not scaled by SfChart.DENSITY.
		if (StrokeWidth < 20)
			StrokeWidth = 20;
		float x1 = x1Point - StrokeWidth;
		float y1 = y1Point - StrokeWidth;
		float x2 = x2Point + StrokeWidth;
		float y2 = y2Point + StrokeWidth;
		return (x1 < x && x2 > x && y1 < y && y2 > y);
	}
}
