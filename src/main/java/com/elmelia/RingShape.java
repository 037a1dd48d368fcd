/*
 * Fills a circle centred in the shape. r goes through resolveRadius, so 0 gives the largest fit
 * and a negative value an inset from it.
 */
package com.elmelia;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

class RingShape extends Shape {

	private final int r;
	private final int color;

	RingShape(int r, int color) {
		this.r = r;
		this.color = color;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		float cx = getWidth();
		float cy = getHeight();
		int radius = ShapeDrawables.resolveRadius(this, r);
		ShapeDrawables.drawCircle(canvas, (int) (cx / 2), (int) (cy / 2), radius, color, true);
	}
}
