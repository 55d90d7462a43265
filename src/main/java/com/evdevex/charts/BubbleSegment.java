/*
 * Represents one bubble: it holds the data x, y and pixel radius, maps the center to screen
 * coordinates during layout, draws a filled and optionally stroked circle, and reports its index
 * on hit. setData needs mSeries assigned first because it widens that series' axis extents.
 */
package com.evdevex.charts;

import android.graphics.Canvas;

/**
 * Class for Bubble Series segment
 *
 */
public class BubbleSegment extends ChartSegment {
  double mX1;
  double mY1;
  /**
   * Radius in pixels, already scaled by BubbleSeries, not the raw size value.
   */
  double mSize;
  private float mX1Pos;
  private float mY1Pos;
  BubbleSeries mSeries;

  /**
   * Gets the X coordinate of the center of the bubble.
   *
   * @return float value
   */
  public float getCenterX() {
    return mX1Pos;
  }


  /**
   * Gets the Y coordinate of the center of the bubble.
   *
   * @return float value
   */
  public float getCenterY() {
    return mY1Pos;
  }

  /**
   * Gets the radius of the bubble.
   *
   * @return float value
   */
  public float getRadius() {
    return (float) mSize;
  }

  public void setData(double[] data) {
    mX1 = data[0];
    mY1 = data[1];
    mSize = data[2];
    updateMinMax();
  }

  private void updateMinMax() {
    if (mX1 < mSeries.xAxisMin) {
      mSeries.xAxisMin = mX1;
    }
    if (mY1 < mSeries.yAxisMin) {
      mSeries.yAxisMin = mY1;
    }
    if (mX1 > mSeries.xAxisMax) {
      mSeries.xAxisMax = mX1;
    }
    if (mY1 > mSeries.yAxisMax) {
      mSeries.yAxisMax = mY1;
    }
  }

  @Override
  public void onLayout() {
    ChartAxis xAxis = mSeries.getActualXAxis();
    double min = xAxis.mVisibleRange.mStart;
    double max = xAxis.mVisibleRange.mEnd;
    // Centers are computed only for bubbles whose x lies in the visible x range; any other bubble
    // gets NaN positions.
    if (mX1 >= min && mX1 <= max) {
      mX1Pos = mSeries.transformToVisibleX(mX1, mY1);
      mY1Pos = mSeries.transformToVisibleY(mX1, mY1);
    } else {
      mX1Pos = Float.NaN;
      mY1Pos = Float.NaN;
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (!Double.isNaN(mY1Pos)) {
      // The radius grows with mAnimationValue, and the stroke circle is drawn only with a positive
      // width and a non-zero color.
      canvas.drawCircle(mX1Pos, mY1Pos, (float)mSize * mAnimationValue, getFillPaint());
      if (mStrokeWidth > 0 && mStrokeColor != 0) {
        canvas.drawCircle(mX1Pos, mY1Pos, (float)mSize * mAnimationValue, getStrokePaint());
      }
    }
  }

  @Override
  protected int hitTest(float xPos, float yPos) {
    int index = -1;
    double diffX = xPos - mX1Pos;
    double diffY = yPos - mY1Pos;
    double pointLength = Math.sqrt((diffX * diffX) + (diffY * diffY));
    // A touch hits when it lies within the full radius plus stroke width, whatever the animation
    // state; the result is this segment's position in the series list, or -1.
    if (pointLength <= mSize + mStrokeWidth) {
      index = mSeries.getChartSegments().indexOf(this);
    }
    return index;
  }
}
