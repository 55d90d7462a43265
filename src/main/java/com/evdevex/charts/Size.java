package com.evdevex.charts;

/**
 * This type holds a width and a height.
 */
public class Size {
    float mWidth;
    float mHeight;

    static final Size EMPTY = new Size(0, 0);

    public Size(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}
