/*
 * A View that draws one series by clipping to the bounds it was given and calling onDraw on each
 * segment in list order. Before each segment draws, it sets that segment's animation value.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

/** @exclude */
public class SeriesRenderer extends View implements ChartRenderer {

	RectF mClipRect;
	
	ChartSeries mSeries;
	
	public SeriesRenderer(Context context, ChartSeries series) {
		super(context);
		mSeries = series;
	}

	@Override
	public void setClipBounds(RectF clipRect) {
		// The caller's rect is kept by reference.
		if (mClipRect != clipRect) {
			mClipRect = clipRect;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mClipRect != null)
			canvas.clipRect(mClipRect);
		if (mSeries.mDataCount > 0) {
			for (int i = 0; i < mSeries.getChartSegments().size(); i++) {
				ChartSegment chartSegment = mSeries.getChartSegments().get(i);
				// Segments draw at the full value 1.0 unless the series is animating.
				chartSegment.mAnimationValue = mSeries.canAnimate() ? mSeries
						.getAnimator().getAnimationValue() : 1.0f;
				chartSegment.onDraw(canvas);
			}
		}
	}

	@Override
	public View getView() {
		return this;
	}
}
