/*
 * Fills a right triangle whose right angle sits just inside the corner point, with both legs
 * running left and up; drawCornerTriangle renders it offscreen.
 */
package com.elmelia;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.jalnetor.commons.utils.Dimens;

class CornerTriangle implements CanvasDrawer {

    private final float cornerX;
    private final float cornerY;
    private final int size;
    private final int color;

    CornerTriangle(float cornerX, float cornerY, int size, int color) {
        this.cornerX = cornerX;
        this.cornerY = cornerY;
        this.size = size;
        this.color = color;
    }

    @Override
    public void draw(Canvas canvas) {
        // The corner moves in and the legs shrink by the same delta.
        int delta = Dimens.dpToPx(2);

        float cx = cornerX - delta;
        float cy = cornerY - delta;
        int s = size - delta;

        Path path = new Path();
        path.moveTo(cx, cy);
        path.lineTo(cx - s, cy);
        path.lineTo(cx, cy - s);
        path.lineTo(cx, cy);
        // The clip stays on the canvas after this call, so later drawing on that canvas is limited
        // to the triangle.
        canvas.clipPath(path);

        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
