/*
 * Draws the icon beside one series' legend label. It is a View whose onDraw paints a shape over
 * the whole view in the color held in mColor, using a single Paint that is reused on every draw.
 * The shape comes from the series' legend icon setting. For the series-type setting,
 * loadSeriesIcon picks a shape from the series class's simple name and may switch the paint to a
 * stroke style first. The owning legend item sets mSeries and mColor before drawing, and swaps
 * mColor with mActualColor to grey the icon out while the series is hidden.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evdevex.charts.utils.ChartShapeUtils;

/**
 * This type holds the icon of the chart legend.
 */
public class ChartLegendIconView extends View {

    /**
     * Created once by init and kept for the view's life, so stroke width and anti-aliasing set by
     * one draw carry over to later draws; onDraw resets only the color and style.
     */
    Paint paint;

    /**
     * Series of the legend
     */
    ChartSeries mSeries;
    
    /**
     * Specifies the color of icon.
     */
    int mColor;
    
    /**
     * Saves the actual color of the icon while the series is toggled off through the legend.
     */
    int mActualColor;


    /**
     * constructor.
     */
    public ChartLegendIconView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Every constructor calls init so the paint exists before the first onDraw.
        init();
    }


    /**
     * constructor.
     */
    public ChartLegendIconView(final Context context) {
        super(context);
        init();
    }

    /**
     * constructor.
     */
    public ChartLegendIconView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Initializes the internal properties of this type.
     */
    void init() {
        paint = new Paint();

    }

    /**
     * Draws the legend icon shape of the series.
     * 
     * @param canvas Used to draw the shape of the chart legend icon.
     */
    protected void onDraw(final Canvas canvas) {

        super.onDraw(canvas);

        // The same paint is reused on every draw and loadSeriesIcon may leave it in stroke style,
        // so each draw starts from a fill.
        paint.setColor(mColor);
        paint.setStyle(Paint.Style.FILL);
        // mSeries must be assigned before the view is drawn, because the icon choice is read from
        // it here.
        switch (mSeries.mLegendIcon) {
            case Rectangle:

                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                break;
            case Circle:

                RectF rect = new RectF(0, 0, getWidth(), getHeight());
                // A full 360-degree sweep inside the view bounds draws an ellipse that touches all
                // four edges, so the icon is a true circle only when the view is square.
                canvas.drawArc(rect, 0, 360, true, paint);
                break;
            case StraightLine:

                // A line takes its thickness from the stroke width even in fill style, so the
                // series stroke width sets the line's thickness; y uses integer division, so a
                // height of 15 puts the line at 7.
                paint.setStrokeWidth(mSeries.mStrokeWidth);
                canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, paint);
                break;
            case Cross:

                Path cross = new Path();
                // Each shape helper receives the view's centre and its full width and height, then
                // builds the outline into the fresh path.
                ChartShapeUtils.drawCross(cross, getWidth()/2, getHeight()/2, getWidth(), getHeight());
                canvas.drawPath(cross, paint);
                break;
            case Diamond:

                Path diamond = new Path();
                ChartShapeUtils.drawDiamond(diamond, getWidth()/2, getHeight()/2, getWidth(), getHeight());
                canvas.drawPath(diamond, paint);
                break;
            case Pentagon:

                Path pentagon = new Path();
                ChartShapeUtils.drawPentagon(pentagon, getWidth()/2, getHeight()/2, getWidth(), getHeight());
                canvas.drawPath(pentagon, paint);
                break;
            case Triangle:

                Path triangle = new Path();
                ChartShapeUtils.drawTriangle(triangle, getWidth()/2, getHeight()/2, getWidth(), getHeight());
                canvas.drawPath(triangle, paint);
                break;
            case InvertedTriangle:

                Path invertedTriangle = new Path();
                ChartShapeUtils.drawInvertedTriangle(invertedTriangle, getWidth()/2, getHeight()/2, getWidth(), getHeight());
                canvas.drawPath(invertedTriangle, paint);
                break;
            case SeriesType:

                Path shape = new Path();
                // The path is handed over empty; loadSeriesIcon builds it and draws it itself.
                loadSeriesIcon(canvas, shape, paint);
                break;
            case None:

                // GONE hides the icon and also frees its layout space in the legend item; nothing
                // is drawn.
                this.setVisibility(this.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Loads the series icon.
     * 
     * @param canvas Used to draw the shape of the chart legend icon.
     * @param shape Indicates the legend shape.
     * @param paint Paint used to draw the legend shape.
     */
    void loadSeriesIcon(Canvas canvas, Path shape, Paint paint) {
        // Matching on the simple class name means a series whose class name fits none of the
        // branches draws nothing at all.
        String seriesName = mSeries.getClass().getSimpleName();

        // The exact StepLineSeries check must come before the contains("LineSeries") branch,
        // because that name also contains "LineSeries" and would otherwise get the plain line
        // shape.
        if (seriesName.equals("StepLineSeries")) {

            paint.setStyle(Style.STROKE);
            paint.setStrokeWidth(mSeries.mStrokeWidth);
            paint.setAntiAlias(true);
            ChartShapeUtils.drawStepLineSeriesShape(shape, getWidth()/2, getHeight()/2, getWidth(), getHeight());
            canvas.drawPath(shape, paint);
        } else if (seriesName.equals("SplineSeries")) {

            paint.setStyle(Style.STROKE);
            paint.setStrokeWidth(mSeries.mStrokeWidth);
            paint.setAntiAlias(true);
            ChartShapeUtils.drawSplineSeriesShape(shape, getWidth()/2, getHeight()/2, getWidth(), getHeight());
            canvas.drawPath(shape, paint);
        } else if (seriesName.contains("LineSeries")) {

            paint.setStyle(Style.STROKE);
            paint.setStrokeWidth(mSeries.mStrokeWidth);
            paint.setAntiAlias(true);
            ChartShapeUtils.drawLineSeriesShape(shape, getWidth()/2, getHeight()/2, getWidth(), getHeight());
            canvas.drawPath(shape, paint);
        } else if (seriesName.contains("Column") || seriesName.contains("Bar")) {

            // Column and bar series keep the fill style set in onDraw and cover the whole view
            // with a rectangle.
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        } else if (seriesName.equals("StepAreaSeries")) {

            
            // The exact StepAreaSeries check must precede the contains("Area") branch, which would
            // otherwise catch it first.
            ChartShapeUtils.drawStepAreaSeriesShape(shape, getWidth()/2, getHeight()/2, getWidth(), getHeight());
            canvas.drawPath(shape, paint);
        } else if (seriesName.contains("Area") || seriesName.equals("RangeAreaSeries")) {

            
            ChartShapeUtils.drawAreaSeriesShape(shape, getWidth()/2, getHeight()/2, getWidth(), getHeight());
            canvas.drawPath(shape, paint);
        } else if (seriesName.equals("PieSeries")) {

            ChartShapeUtils.drawPieSeriesShape(shape, getWidth()/2, getHeight()/2, getWidth(), getHeight());
            canvas.drawPath(shape, paint);
        } else if (seriesName.equals("BubbleSeries") || seriesName.equals("ScatterSeries")) {

            RectF scatterRect = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawArc(scatterRect, 0, 360, true, paint);
        } else if (seriesName.equals("CandleSeries")) {

            // FILL_AND_STROKE fills the candle body and also strokes the outline at the series
            // stroke width.
            paint.setStyle(Style.FILL_AND_STROKE);
            paint.setStrokeWidth(mSeries.mStrokeWidth);
            ChartShapeUtils.drawCandleSeriesShape(shape, getWidth()/2, getHeight()/2, getWidth(), getHeight());
            canvas.drawPath(shape, paint);
        } else if (seriesName.equals("HiLoOpenCloseSeries")) {

            paint.setStyle(Style.FILL_AND_STROKE);
            paint.setStrokeWidth(mSeries.mStrokeWidth);
            ChartShapeUtils.drawHiLoOpenCloseSeriesShape(shape, getWidth()/2, getHeight()/2, getWidth(), getHeight());
            canvas.drawPath(shape, paint);
        } else if (seriesName.equals("DoughnutSeries")) {

            ChartShapeUtils.drawDoughnutSeriesShape(shape, getWidth()/2, getHeight()/2, getWidth(), getHeight());
            // Closing the path joins its last point back to its first before it is filled.
            shape.close();
            canvas.drawPath(shape, paint);
        } else if (seriesName.equals("PyramidSeries")) {
            
            ChartShapeUtils.drawTriangle(shape, getWidth()/2, getHeight()/2, getWidth(), getHeight());
            canvas.drawPath(shape, paint);
        } else if (seriesName.equals("FunnelSeries")) {

            ChartShapeUtils.drawInvertedTriangle(shape, getWidth()/2, getHeight()/2, getWidth(), getHeight());
            canvas.drawPath(shape, paint);
        } else if (seriesName.equals("PolarSeries")) {

            paint.setStyle(Style.STROKE);
            paint.setStrokeWidth(mSeries.mStrokeWidth);
            paint.setAntiAlias(true);
            // The radius is half the height minus half the stroke, so the ring stays inside the
            // view: a height of 20 and a stroke of 2 give radius 9, and the stroke's outer edge
            // reaches 10.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getHeight() / 2 - mSeries.getStrokeWidth() / 2.0F), paint);
        } else if (seriesName.equals("RadarSeries")) {

            paint.setStyle(Style.STROKE);
            paint.setStrokeWidth(mSeries.mStrokeWidth);
            paint.setAntiAlias(true);
            // The stroke width is taken off the pentagon's size so that the outline drawn around
            // the path stays inside the view.
            ChartShapeUtils.drawPentagon(shape, getWidth()/2, getHeight()/2, (getWidth() - mSeries.getStrokeWidth()), (getHeight() - mSeries.getStrokeWidth()));
            canvas.drawPath(shape, paint);
        }
    }

}
