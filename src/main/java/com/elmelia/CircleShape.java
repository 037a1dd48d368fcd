/*
 * Draws through ShapeDrawables.drawCornerTriangle with the shape's width, height, border width and
 * border color, ignoring the paint it is handed.
 */
package com.elmelia;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

import com.jalnetor.commons.utils.Dimens;

public class CircleShape extends Shape {
	private int borderColor;
	private int borderWidth;

	public CircleShape(int borderColor, int borderWidth) {
		this.borderColor = borderColor;
		this.borderWidth = borderWidth;
	}

	public CircleShape(int borderColor) {
		super();

		this.borderColor = borderColor;
		// The one-argument form uses a default border width of 12 dp, converted to pixels for the
		// current screen density.
		borderWidth = Dimens.dpToPx(12);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		ShapeDrawables.drawCornerTriangle(canvas, getWidth(), getHeight(), borderWidth, borderColor);
	}
}
