/*
 * Fills the largest circle that fits the shape, centred in it, in one colour.
 */
package com.elmelia;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

class FilledCircleShape extends Shape {

    private final int color;

    FilledCircleShape(int color) {
        this.color = color;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float width = getWidth();
        float height = getHeight();
        // Half the shorter side, truncated by the cast, so a 100 by 61 shape gives radius 30.
        float r = Math.min(width, height) / 2f;
        ShapeDrawables.drawCircle(canvas, (int) (width / 2), (int) (height / 2), (int) r, color, true);
    }
}
