/*
 * Fills the shape's whole area, from its origin to its width and height, with one anti-aliased
 * colour, ignoring the paint passed in.
 */
package com.elmelia;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

class SolidShape extends Shape {

	private final int color;

	SolidShape(int color) {
		this.color = color;
	}

    @Override
	public void draw(Canvas canvas, Paint paint) {
		float cx = getWidth();
		float cy = getHeight();
		Paint paintCircle = new Paint();
		paintCircle.setColor(color);
        paintCircle.setAntiAlias(true);
        paintCircle.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, cx, cy, paintCircle);
	}
}
