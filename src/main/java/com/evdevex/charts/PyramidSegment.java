/*
 * Lays out one band of a pyramid as a trapezoid path from a fractional top position and height,
 * both as fractions of the series area. onLayout turns these fractions into pixels, narrowing the
 * band toward the top so stacked bands form a triangle, and also sets the label anchor, half the
 * band's pixel height and the tooltip point. hitTest uses the built path, so onLayout must run
 * first.
 */
package com.evdevex.charts;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * Hold the points available in pyramid segment
 * 
 */
public class PyramidSegment extends TriangularSegment {
	float mLabelX;
	float mLabelY;
	float mActualHeight;
	double mCurrY;
	double mHeight;
	float mExplodeOffset;

	public PyramidSegment() {
	}

	/**
	 * Sets the data of the pyramid segment
	 * 
	 * @param currY
	 * @param height
	 * @param explodeOffset
	 */
	public void setData(double currY, double height, float explodeOffset) {
		// Values are only stored here; nothing is laid out until onLayout.
		this.mCurrY = currY;
		this.mHeight = height;
		mExplodeOffset = explodeOffset;
	}

	@Override
	public void onLayout() {
		float top, bottom, rightTop, rightBottom;
		int explodeIndex = mSeries.mExplodeIndex;
		int index = mSeries.mChartSegments.indexOf(this);
		float alphaLeftTop, alphaRightTop, alphaRightBottom, alphaLeftBottom;
		// At fractional height y each side is inset by (1 - y) / 2 of the width, e.g. mCurrY 0.2
		// and mHeight 0.3 give insets 0.4 and 0.25, so on a 200 pixel width the top edge runs
		// 80..120 and the bottom edge 50..150.
		top = (float) (mCurrY);
		bottom = (float) (mCurrY + mHeight);
		alphaLeftTop = (1 - (float) (mCurrY)) * 0.5f;
		alphaRightTop = (1 - (float) (mCurrY)) * 0.5f;
		alphaRightBottom = (1 - (float) ((mCurrY + mHeight))) * 0.5f;
		alphaLeftBottom = (1 - (float) ((mCurrY + mHeight))) * 0.5f;
		rightTop = (1 - alphaRightTop);
		rightBottom = (1 - alphaRightBottom);
		Size availSize = mSeries.mArea.mAvailableSize;
		float width = availSize.mWidth;
		float height = availSize.mHeight;

		RectF ActualBounds = new RectF(0, 0, width, height);
		// The exploded segment shifts right by the series explode offset times the display
		// density.
		if (index == explodeIndex) {
			ActualBounds.offset(mSeries.mExplodeOffset * SfChart.DENSITY, 0);
		}

		path = new Path();
		path.moveTo(ActualBounds.left + (ActualBounds.width() * alphaLeftTop),
				ActualBounds.top + (ActualBounds.height() * top));
		path.lineTo(ActualBounds.left + ActualBounds.width() * rightTop,
				ActualBounds.top + (ActualBounds.height() * top));
		path.lineTo(ActualBounds.left + ActualBounds.width() * rightBottom,
				ActualBounds.top + (ActualBounds.height() * bottom));
		path.lineTo(ActualBounds.left + ActualBounds.width() * alphaLeftBottom,
				ActualBounds.top + (ActualBounds.height() * bottom));
		path.close();

		// The label sits at the horizontal center and vertical middle of the band, and
		// mActualHeight is half the band's pixel height.
		mLabelX = ActualBounds.left + ActualBounds.width() / 2;
		mLabelY = ActualBounds.top + ((top + bottom) * ActualBounds.height())
				/ 2;
		mActualHeight = ((bottom - top) * ActualBounds.height()) / 2;

		// tooltip x, y value
		RectF bounds = mSeries.mArea.getSeriesBounds();
		// The tooltip points at the center of the top edge, moved into chart coordinates by the
		// series bounds.
		tooltipX = mLabelX + bounds.left;
		tooltipY = (ActualBounds.top + (ActualBounds.height() * top))
				+ bounds.top;
	}

	@Override
	protected int hitTest(float x, float y) {
		int index = -1;
		RectF rectf = new RectF();
		// The region is clipped to the path's bounds and tested at truncated integer coordinates;
		// -1 means the point lies outside.
		path.computeBounds(rectf, true);
		Region r = new Region();
		r.setPath(path, new Region((int) rectf.left, (int) rectf.top,
				(int) rectf.right, (int) rectf.bottom));
		if (r.contains((int) x, (int) y)) {
			return index = mSeries.getChartSegments().indexOf(this);
		} else {
			return index;
		}
	}
}
