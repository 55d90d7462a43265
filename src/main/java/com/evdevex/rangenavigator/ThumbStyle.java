package com.evdevex.rangenavigator;

import android.graphics.Paint;

/**
 * Size and paints of one thumb: a line across the content at the thumb position, with a grip of
 * mWidth by mHeight pixels centred on it.
 */
class ThumbStyle {
    float mWidth = 12 * SfDateTimeRangeNavigator.DENSITY;
    float mHeight = 30 * SfDateTimeRangeNavigator.DENSITY;
    Paint mLinePaint = new Paint();
    Paint mGripPaint = new Paint();

    ThumbStyle() {
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(0xFF007AFF);
        mGripPaint.setStyle(Paint.Style.FILL);
        mGripPaint.setAntiAlias(true);
        mGripPaint.setColor(0xFF007AFF);
    }
}
