/*
 * Fills a circle centred in the shape, with its radius resolved from the inset by resolveRadius.
 */
package com.elmelia;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

public class CircleShape2 extends Shape {
	private int inset;
	private int color;

	public CircleShape2(int color, int inset) {
		super();

		this.color = color;
		this.inset = inset;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		float cx = getWidth();
		float cy = getHeight();
		int r = ShapeDrawables.resolveRadius(this, inset);
		// The cast binds before the division, so a width of 101.6 gives a centre x of 50.
		ShapeDrawables.drawCircle(canvas, (int) cx / 2, (int) cy / 2, r, color, true);
	}
}
