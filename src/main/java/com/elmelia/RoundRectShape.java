/*
 * Fills a rounded rectangle in a fixed colour, using its own Paint instead of the one passed to
 * draw.
 */
package com.elmelia;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

/**
 * A filled rounded rectangle, inset from the shape's bounds on every side.
 */
class RoundRectShape extends Shape {
	private final int color;
	private final int radius;
	private final int inset;

	RoundRectShape(int color, int radius, int inset) {
		this.color = color;
		this.radius = radius;
		this.inset = inset;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		Paint fill = new Paint();
		fill.setColor(color);
		fill.setAntiAlias(true);
		fill.setStyle(Paint.Style.FILL);
		// With inset 10 on a 100×40 shape the fill spans 10,10 to 90,30, leaving the same gap on
		// each side.
		canvas.drawRoundRect(new RectF(inset, inset, getWidth() - inset, getHeight() - inset), radius, radius, fill);
	}
}
