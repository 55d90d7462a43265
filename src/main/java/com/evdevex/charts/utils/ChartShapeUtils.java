/*
 * Builds small marker and legend icons into a Path supplied by the caller, and paints label
 * backgrounds that have a pointing arrow. Each shape method appends an outline in its own fixed
 * coordinates and then passes the path to drawShape. drawShape scales the whole path to the
 * requested width and height and centers it on (x, y), so the raw coordinates only set the shape's
 * proportions. drawBackground chooses where the arrow's base meets the label rectangle, keeping it
 * off the rounded corners. It then hands the three arrow points to drawLabelBackground, which
 * paints the arrow and the rounded rectangle as one path.
 */
package com.evdevex.charts.utils;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.evdevex.charts.enums.ChartElementPosition;

/**
 * Every method is static and the class keeps no state, so the Path argument is the only thing
 * carried between calls.
 */
public class ChartShapeUtils {

    /**
     * Traces a closed twelve-corner outline of four diagonal arms meeting at a center. drawShape
     * transforms the whole path, so anything already in it is scaled and moved along with this
     * outline.
     */
    public static void drawCross(Path path, float x, float y, float width, float height) {
        path.moveTo(133.133F, 45.7109F);
        path.lineTo(154.307F, 24.5363F);
        path.lineTo(175.482F, 45.7109F);
        path.lineTo(154.307F, 66.8856F);
        path.lineTo(175.482F, 88.0603F);
        path.lineTo(154.307F, 109.235F);
        path.lineTo(133.133F, 88.0603F);
        path.lineTo(111.958F, 109.235F);
        path.lineTo(90.7835F, 88.0603F);
        path.lineTo(111.958F, 66.8856F);
        path.lineTo(90.7835F, 45.7109F);
        path.lineTo(111.958F, 24.5363F);
        path.lineTo(133.133F, 45.7109F);
        path.close();
        drawShape(x, y, width, height, path);
    }
    /**
     * The four corners are not symmetric, so after scaling the outline fills the requested box but
     * keeps its uneven sides.
     */
    public static void drawDiamond(Path path, float x, float y, float width, float height) {
        path.moveTo(136.56305F, 0.0F);
        path.lineTo(285.30515F, 96.63024F);
        path.lineTo(145.4154F, 191.49901F);
        path.lineTo(0.0F, 103.70366F);
        path.close();
        drawShape(x, y, width, height, path);
    }
    /**
     * Small source coordinates do not shrink the result, because drawShape divides by the bounds.
     * Here the bounds width is about 159.683 - 145.036 = 14.647, so a width of 30 gives an x
     * factor of about 2.05.
     */
    public static void drawPentagon(Path path, float x, float y, float width, float height) {
        path.moveTo(147.833F, 76.8112F);
        path.lineTo(145.036F, 68.2032F);
        path.lineTo(152.36F, 62.8845F);
        path.lineTo(159.683F, 68.2032F);
        path.lineTo(156.885F, 76.8112F);
        path.lineTo(147.833F, 76.8112F);
        path.close();
        drawShape(x, y, width, height, path);
    }
    /**
     * Three of the six points are midpoints of the sides. The flat base has the largest y, so on
     * Android's y-down canvas the apex points up.
     */
    public static void drawTriangle( Path path, float x, float y, float width, float height) {
        path.moveTo(133.308F, 46.7057F);
        path.lineTo(144.803F, 66.6124F);
        path.lineTo(156.295F, 86.5191F);
        path.lineTo(133.308F, 86.5191F);
        path.lineTo(110.324F, 86.5191F);
        path.lineTo(121.812F, 66.6124F);
        path.close();
        drawShape(x, y, width, height, path);
    }
    /**
     * The bounds height is zero, so drawShape keeps a y factor of 1 and the y offset reduces to y
     * - top; the height argument has no effect.
     */
    static void drawHorizontalLine( Path path, float x, float y, float width, float height) {
        path.moveTo(0F, 0F);
        path.lineTo(10F, 0F);
        drawShape(x, y, width, height, path);
    }
    /**
     * This mirrors the horizontal line: the bounds width is zero, so the width argument has no
     * effect and only height stretches the segment.
     */
    static void drawVerticalLine(Path path, float x, float y, float width, float height) {

        path.moveTo(0F, 0F);
        path.lineTo(0F, 10F);

        drawShape(x, y, width, height, path);
    }
    /**
     * This is the upward triangle flipped: the base has the smallest y, so the apex points down on
     * screen.
     */
    public static void drawInvertedTriangle(Path path, float x, float y, float width, float height) {
        path.moveTo(133.31F, 86.5195F);
        path.lineTo(121.815F, 66.6128F);
        path.lineTo(110.323F, 46.7061F);
        path.lineTo(133.31F, 46.7061F);
        path.lineTo(156.294F, 46.7061F);
        path.lineTo(147.833F, 66.6128F);
        path.close();
        drawShape(x, y, width, height, path);
    }
    public static void drawHexagon(Path path, float x, float y, float width, float height) {
        path.moveTo(111.119F, 104.776F);
        path.lineTo(88.7819F, 66.0827F);
        path.lineTo(111.119F, 27.3893F);
        path.lineTo(155.795F, 27.3893F);
        path.lineTo(178.133F, 66.0827F);
        path.lineTo(155.795F, 104.776F);
        path.close();
        drawShape(x, y, width, height, path);
    }
    public static void drawPlus(Path path, float x, float y, float width, float height) {

        path.moveTo(145.193F, 54.8249F);
        path.lineTo(169.315F, 54.8249F);
        path.lineTo(169.315F, 78.9463F);
        path.lineTo(145.193F, 78.9463F);
        path.lineTo(145.193F, 103.074F);
        path.lineTo(121.071F, 103.074F);
        path.lineTo(121.071F, 78.9463F);
        path.lineTo(96.946F, 78.9463F);
        path.lineTo(96.946F, 54.8249F);
        path.lineTo(121.071F, 54.8249F);
        path.lineTo(121.071F, 30.6983F);
        path.lineTo(145.193F, 30.6983F);
        path.lineTo(145.193F, 54.8249F);
        path.close();
        drawShape(x, y, width, height, path);
    }
    /**
     * Four cubics run out along a wave to (15,4) and return along the same curve without close(),
     * which gives a retraced thin line rather than a filled area.
     */
    public static void drawSplineSeriesShape(Path path, float x, float y, float width, float height) {
        path.moveTo(0F, 10F);
        path.cubicTo(0F, 10F, 3F, 3F, 7F, 7F);
        path.cubicTo(7F, 7F, 11F, 11F, 15F, 4F);
        path.cubicTo(15F, 4F, 11F, 11F, 7F, 7F);
        path.cubicTo(7F, 7F, 3F, 3F, 0F, 10F);
        drawShape(x, y, width, height, path);

    }
    /**
     * A curved top edge and two straight sides meet at (7.5,15). The last lineTo returns to the
     * start instead of calling close().
     */
    public static void drawPieSeriesShape(Path path, float x, float y, float width, float height) {
        path.moveTo(0F, 4F);
        path.cubicTo(0F, 4F, 7F, 0F, 15F, 4F);
        path.lineTo(7.5F, 15F);
        path.lineTo(0F, 4F);
        drawShape(x, y, width, height, path);
    }
    /**
     * Same as the pie outline, except that an inner curve between (10,15) and (5,15) replaces the
     * single tip.
     */
    public static void drawDoughnutSeriesShape(Path path, float x, float y, float width, float height) {
        path.moveTo(0F, 4F);
        path.cubicTo(0F, 4F, 7F, 0F, 15F, 4F);
        path.lineTo(10F, 15F);
        path.cubicTo(10F, 15F, 7.5F, 13F, 5F, 15F);
        path.lineTo(0F, 4F);
        drawShape(x, y, width, height, path);
    }
    /**
     * The first lineTo is zero-length; the zigzag is then walked back to its start so that
     * stroking draws it once.
     */
    public static void drawLineSeriesShape(Path path, float x, float y, float width, float height) {
        path.moveTo(0F, 10F);
        path.lineTo(0F, 10F);
        path.lineTo(5F, 10F);
        path.lineTo(10F, 1F);
        path.lineTo(15F, 15F);
        path.lineTo(10F, 1F);
        path.lineTo(5F, 10F);
        path.lineTo(0F, 10F);
        drawShape(x, y, width, height, path);
    }
    /**
     * With no moveTo, the first segment starts at the path's current point, which is (0,0) for an
     * empty path.
     */
    public static void drawStepLineSeriesShape(Path path, float x, float y, float width, float height) {
        path.lineTo(5F, 0F);
        path.lineTo(5F, -10F);
        path.lineTo(10F, -10F);
        path.lineTo(10F, 15F);
        path.lineTo(15F, 15F);
        drawShape(x, y, width, height, path);
    }
    public static void drawAreaSeriesShape(Path path, float x, float y, float width, float height) {
        path.moveTo(0F, 3F);
        path.lineTo(4F, 6F);
        path.lineTo(10F, 2F);
        path.lineTo(15F, 6F);
        path.lineTo(15F, 15F);
        path.lineTo(0F, 15F);
        path.lineTo(0F, 3F);
        drawShape(x, y, width, height, path);
    }
    /**
     * The negative coordinates widen the bounds to x -5..10 and y -5..10 on an empty path, and
     * drawShape then recenters the shape.
     */
    public static void drawStepAreaSeriesShape(Path path, float x, float y, float width, float height) {
        path.lineTo(0F, 0F);
        path.lineTo(0F, -5F);
        path.lineTo(5F, -5F);
        path.lineTo(5F, 3F);
        path.lineTo(10F, 3F);
        path.lineTo(10F, 10F);
        path.lineTo(-5F, 10F);
        path.lineTo(-5F, 0F);
        drawShape(x, y, width, height, path);
    }
    /**
     * A vertical stub from (7.5,0) joins the top of a 15 by 10 box whose outline ends back at the
     * stub.
     */
    public static void drawCandleSeriesShape(Path path, float x, float y, float width, float height) {
        path.moveTo(7.5F, 0F);
        path.lineTo(7.5F, 5F);
        path.lineTo(0F, 5F);
        path.lineTo(0F, 15F);
        path.lineTo(15F, 15F);
        path.lineTo(15F, 5F);
        path.lineTo(7.5F, 5F);
        drawShape(x, y, width, height, path);
    }
    /**
     * A vertical bar with a tick to the left at the bottom and a tick to the right at the middle,
     * each retraced back to the bar.
     */
    public static void drawHiLoOpenCloseSeriesShape(Path path, float x, float y, float width, float height) {
        path.moveTo(7.5F, 0F);
        path.lineTo(7.5F, 15F);
        path.lineTo(0F, 15F);
        path.lineTo(7.5F, 15F);
        path.lineTo(7.5F, 7.5F);
        path.lineTo(15F, 7.5F);
        path.lineTo(7.5F, 7.5F);
        drawShape(x, y, width, height, path);
    }

    private static void drawShape(float x, float y, float width, float height, Path path) {
        // Scales the path to the given size and centers it on (x, y)
        RectF bound = new RectF();
        // The bounds cover the whole path, including contours that were added before this shape.
        path.computeBounds(bound, true);
        final Matrix matrix = new Matrix();
        // Scaling about the bounds' center keeps that center fixed, so only the translation below
        // has to move the shape. A path with zero bounds width or height, such as the horizontal
        // or vertical line, keeps a factor of 1 on that side.
        matrix.preScale(bound.width() == 0 ? 1 : width / bound.width(), bound.height() == 0 ? 1 : height / bound.height(), bound.centerX(), bound.centerY());
        // Simplifies to x - centerX and y - centerY. Example: horizontal line, bounds x 0..10 and
        // height 0, with width 20 at x = 50 and y = 30. Scaling about 5 spans -5..15, then
        // shifting by 45 gives 40..60, with y shifted by 30.
        matrix.postTranslate(x - width / 2 - bound.left - (bound.width() - width) / 2, y - height / 2 - bound.top - (bound.height() - height) / 2);
        path.transform(matrix);
    }

    /**
     * position picks the side the arrow points from, and arrowX/arrowY move its tip away from (x,
     * y). rectMidY is the base's offset before the origin and rectMidX its offset after it; both
     * start at half of arrowLength, which centers the base.
     */
    public static void drawBackground(Canvas canvas, RectF clipRect, float x, float y, Paint background, Paint borderBackground, ChartElementPosition position, float arrowLength, float cornerRadius,float arrowX,float arrowY) {

        float rectMidY = arrowLength / 2;
        float rectMidX =   arrowLength / 2;

        // When the arrow would cross a corner, pin it to the edge and put its whole width on one side
        if (position != ChartElementPosition.Top && position != ChartElementPosition.Bottom) {
            float originY = y;
            // Example: arrowLength 10, clip top 100, y = 103, cornerRadius 4. floor(98) <= 100, so
            // the base runs from 104 to 114, keeping the full width of 10 below the corner arc.
            if (Math.floor(y - rectMidY) <= Math.floor(clipRect.top)) {
                originY = clipRect.top + cornerRadius;
                rectMidY = 0.0f;
                rectMidX *= 2.0f;
            } else if (Math.floor(y + rectMidY) >= Math.floor(clipRect.bottom)) {
                originY = clipRect.bottom - cornerRadius;
                rectMidY *= 2.0f;
                rectMidX = 0.0f;
            }

            // The base lies on the rectangle's right edge and the tip sits at x - arrowX.
            if (position == ChartElementPosition.Left) {
                drawLabelBackground(canvas,clipRect,background, x-arrowX, y,clipRect.right, originY- rectMidY, clipRect.right, originY + rectMidX, borderBackground, arrowLength, cornerRadius);

            } else {
                // Every other position in this branch, including Right, puts the base on the left
                // edge.
                drawLabelBackground(canvas,clipRect,background, x+arrowX, y, clipRect.left, originY - rectMidY, clipRect.left, originY + rectMidX, borderBackground, arrowLength, cornerRadius);

            }
        } else {
            float originX = x;
            // Unlike the vertical case these comparisons are not floored; the left check uses
            // rectMidY and the right check uses rectMidX.
            if (x- rectMidY <= clipRect.left) {
                originX = clipRect.left + cornerRadius;
                rectMidY = 0.0f;
                rectMidX *= 2.0f;
            } else if (x + rectMidX >= clipRect.right) {
                originX = clipRect.right - cornerRadius;
                rectMidY *= 2.0f;
                rectMidX = 0.0f;
            }

            // The base lies on the bottom edge and the tip sits arrowY above y.
            if (position == ChartElementPosition.Top) {
                drawLabelBackground(canvas,clipRect,background,x, y-arrowY, originX- rectMidY, clipRect.bottom, originX + rectMidX, clipRect.bottom, borderBackground, arrowLength, cornerRadius);
            } else {
                // The base lies on the top edge and the tip sits arrowY below y.
                drawLabelBackground(canvas,clipRect,background,x, y+arrowY, originX - rectMidY, clipRect.top, originX + rectMidX, clipRect.top, borderBackground, arrowLength, cornerRadius);

            }

        }
         }

    /**
     * The arrow points are absolute canvas coordinates; clipRect is the label body drawn with
     * rounded corners.
     */
    static void drawLabelBackground(Canvas canvas, RectF clipRect, Paint background, float arrowMidX, float arrowMidY, float arrowUpperX, float arrowUpperY, float arrowLowerX, float arrowLowerY, Paint borderBackground, float arrowLength, float cornerRadius ) {
        Path borderPath = new Path();

        //reset path again
         borderPath.reset();

        // A zero or negative arrowLength leaves out the triangle, so only the rounded rectangle is
        // drawn.
        if (arrowLength> 0.0f) {
            borderPath.moveTo(arrowUpperX, arrowUpperY);
            borderPath.lineTo(arrowMidX, arrowMidY);
            borderPath.lineTo(arrowLowerX, arrowLowerY);
            borderPath.lineTo(arrowUpperX, arrowUpperY);
        }
        // The rectangle joins the same path as the triangle, so one draw call paints both.
        borderPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The border paint goes first and the background is painted over it, so where the two
        // overlap the background shows.
        canvas.drawPath(borderPath, borderBackground);
        canvas.drawPath(borderPath,background);
}
}
