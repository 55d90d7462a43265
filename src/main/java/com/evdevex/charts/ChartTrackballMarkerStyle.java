package com.evdevex.charts;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerType;
import com.evdevex.charts.utils.ChartShapeUtils;

/**
 * The ChartTrackballMarkerStyle class represents the appearance of the markers that are being drawn on the line
 * where the trackball intersects.
 * 
 */
public class ChartTrackballMarkerStyle {

    DataMarkerType mMarkerType = DataMarkerType.Ellipse;
    private float mWidth = 4;
    private float mHeight = 4;
    /**
     * Integer.MAX_VALUE marks "no color set"; getFillPaint then keeps the paint's current color.
     */
    int mColor = Integer.MAX_VALUE;
    boolean mShowMarker = true;
    /**
     * A stroke width of zero means no outline is drawn around filled shapes.
     */
    float mStrokeWidth;
    int mStrokeColor = Color.WHITE;

    /**
     * One Paint is shared by fill and stroke; each getter reconfigures it, so take it immediately
     * before each draw call.
     */
    Paint mPaint = new Paint();

    public ChartTrackballMarkerStyle() {
        mPaint.setAntiAlias(true);
    }

    /**
     * Width and height are stored in density-independent units and scaled by SfChart.DENSITY when
     * drawing, e.g. 4 at density 2 gives 8 pixels.
     */
    float getMarkerWidthWithDensity() {
        return mWidth * SfChart.DENSITY;
    }

    float getMarkerHeightWithDensity() {
        return mHeight * SfChart.DENSITY;
    }

    public float getStrokeWidth() {
        return this.mStrokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.mStrokeWidth = strokeWidth;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int markerColor) {
        if (mColor != markerColor) {
            mColor = markerColor;
        }
    }

    public int getStrokeColor() {
        return this.mStrokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.mStrokeColor = strokeColor;
    }

    /**
     * Gets or sets the width of the trackball marker.
     *
     * @return The width of the trackball marker.
     */
    public float getWidth() {
        return this.mWidth;
    }

    /**
     * Gets or sets the width of the trackball marker.
     *
     * @param markerWidth The width of the trackball marker.
     */
    public void setWidth(float markerWidth) {
        if (this.mWidth != markerWidth) {
            this.mWidth = markerWidth;
        }
    }

    /**
     * Gets or sets the height of the trackball marker.
     *
     * @return The height of the trackball marker.
     */
    public float getHeight() {
        return this.mHeight;
    }

    /**
     * Gets or sets the height of the trackball marker.
     *
     * @param markerHeight The height of the trackball marker.
     */
    public void setHeight(float markerHeight) {
        if (this.mHeight != markerHeight) {
            this.mHeight = markerHeight;
        }
    }

    /**
     * Gets or sets the marker shape for the trackball.
     * @return The DataMarkerType.
     */
    public DataMarkerType getMarkerType() {
        return this.mMarkerType;
    }

    /**
     * Gets or sets the marker shape for the trackball.
     * @param markerType The DataMarkerType.
     */
    public void setMarkerType(DataMarkerType markerType) {
        if (mMarkerType != markerType) {
            mMarkerType = markerType;
        }
    }

    @SuppressLint("NewApi")
    void drawMarker(Canvas canvas, float pointX, float pointY) {
        Path path = new Path();
        float dataMarkerWidth = this.getMarkerWidthWithDensity();
        float dataMarkerHeight = this.getMarkerHeightWithDensity();
        float dataMarkerPointX, dataMarkerPointY;
        switch (mMarkerType) {
        case Diamond:
            ChartShapeUtils.drawDiamond(path, pointX, pointY, dataMarkerWidth, dataMarkerHeight);
            break;
        case Cross:
            ChartShapeUtils.drawCross(path, pointX, pointY, dataMarkerWidth, dataMarkerHeight);
            break;
        case Ellipse:
            dataMarkerPointX = pointX - dataMarkerWidth / 2;
            dataMarkerPointY = pointY - dataMarkerHeight / 2;
            RectF rect;
            rect = new RectF(dataMarkerPointX, dataMarkerPointY, dataMarkerPointX + dataMarkerWidth, dataMarkerPointY
                    + dataMarkerHeight);
            // A full 360-degree arc makes the closed ellipse inside the bounding rect.
            path.addArc(rect, 0, 360);
            break;
        case HorizontalLine:
            // The horizontal line uses the fill paint, so its thickness comes from the paint's
            // last stroke width.
            canvas.drawLine(pointX - dataMarkerWidth / 2, pointY, pointX + dataMarkerWidth / 2, pointY, getFillPaint());
            break;
        case Triangle:
            ChartShapeUtils.drawTriangle(path, pointX, pointY, dataMarkerWidth, dataMarkerHeight);
            break;
        case InvertedTriangle:
            ChartShapeUtils.drawInvertedTriangle(path, pointX, pointY, dataMarkerWidth, dataMarkerHeight);
            break;
        case Pentagon:
            ChartShapeUtils.drawPentagon(path, pointX, pointY, dataMarkerWidth, dataMarkerHeight);
            break;
        case Hexagon:
            ChartShapeUtils.drawHexagon(path, pointX, pointY, dataMarkerWidth, dataMarkerHeight);
            break;
        case Plus:
            ChartShapeUtils.drawPlus(path, pointX, pointY, dataMarkerWidth, dataMarkerHeight);
            break;
        case VerticalLine:
            canvas.drawLine(pointX, pointY - dataMarkerHeight / 2, pointX, pointY + dataMarkerHeight / 2, getFillPaint());
            break;
        case Square:
            float halfMarkerWidth = dataMarkerWidth / 2;
            float halfMarkerHeight = dataMarkerHeight / 2;
            path.addRect(pointX - halfMarkerWidth, pointY - halfMarkerHeight, pointX + halfMarkerWidth, pointY + halfMarkerHeight, Direction.CW);
            break;
        default:
            break;
        }
        // The line types have already drawn and leave the path empty, so the path is not drawn
        // again.
        if (mMarkerType != DataMarkerType.HorizontalLine && mMarkerType != DataMarkerType.VerticalLine) {
            canvas.drawPath(path, getFillPaint());
            if (mStrokeWidth > 0) {
                canvas.drawPath(path, getStrokePaint());
            }
        }
    }

    /**
     * Gets or sets whether to display the trackball markers at the intersection of the trackball line and the series
     * @return boolean value
     */
    public boolean isShowMarker() {
        return mShowMarker;
    }

    /**
     * Gets or sets whether to display the trackball markers at the intersection of the trackball line and the series
     * @param value boolean value
     */
    public void setShowMarker(boolean value) {
        if (mShowMarker != value) {
            mShowMarker = value;
        }
    }

    Paint getStrokePaint() {
        mPaint.setColor(mStrokeColor);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Style.STROKE);
        return mPaint;
    }

    /**
     * The style is always reset to FILL, but the color is only changed when a marker color was
     * set.
     */
    Paint getFillPaint() {
        mPaint.setStyle(Style.FILL);
        if (mColor != Integer.MAX_VALUE) {
            mPaint.setColor(mColor);
        }
        return mPaint;
    }

}
