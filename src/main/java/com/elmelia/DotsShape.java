/*
 * Draws three filled dots in a row, centred horizontally in the shape around its vertical middle.
 */
package com.elmelia;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

public class DotsShape extends Shape {

	private int dotRadius;
	private int spacing;
	private int color;

	public DotsShape(int radius, int spacing, int color) {
		this.dotRadius = radius;
		this.spacing = spacing;
		this.color = color;
	}

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float shapeWidth = getWidth();
        float shapeHeight = getHeight();

        // The row is three diameters plus two gaps wide. Width 100, radius 5 and spacing 10 give
        // startX 25 and dot centres at x 30, 50 and 70.
        float startX = (shapeWidth - (dotRadius * 2 * 3 + spacing * 2)) / 2;
        float centerY = shapeHeight / 2;

        for (int i = 0; i < 3; i++) {
        	Paint paintCircle = new Paint();
            paintCircle.setColor(color);
            paintCircle.setAntiAlias(true);
            paintCircle.setStyle(Paint.Style.FILL);

            // The middle dot is drawn lower by one spacing.
            int offsetY = (i == 1) ? spacing : 0;
            canvas.drawCircle(startX + dotRadius + (spacing + dotRadius * 2) * i, offsetY + centerY, dotRadius, paintCircle);
        }
    }
}
