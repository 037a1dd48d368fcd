/*
 * Draws a three-sided polygon centred in the bounds, with the radius given by
 * ShapeDrawables.resolveRadius and iconPadding passed for both padding arguments.
 */
package com.elmelia;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

public class ScaledIconShape extends Shape {
	private int iconPadding;
	private int iconResId;

	public ScaledIconShape(int iconResId, int iconPadding) {
		this.iconResId = iconResId;
		this.iconPadding = iconPadding;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		int radius = ShapeDrawables.resolveRadius(this, iconResId);
		ShapeDrawables.drawPolygon(canvas, paint, getWidth() / 2, getHeight() / 2, radius, 3, iconPadding, iconPadding);
	}

	public int getRadius() {
		// This is half the smaller side, so bounds of 80 by 60 give 30.
		return (int) (Math.min(getWidth(), getHeight()) / 2);
	}
}
