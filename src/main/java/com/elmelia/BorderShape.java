/*
 * Draws a grey border inside a shape's bounds, pulled in by the paddings and by half the stroke
 * width; the two flags fixed at construction choose a circle or a rounded rectangle, and filled or
 * only outlined.
 */
package com.elmelia;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

/**
 * A border inset by the paddings: a circle or a rounded rectangle (corner r), filled when active
 * and only stroked otherwise.
 */
class BorderShape extends Shape {
	private static final int COLOR = 0xff858585;

	private final int r;
	private final int strokeWidth;
	private final int padVertical;
	private final int padHorizontal;
	private final boolean isActive;
	private final boolean isCircle;

	BorderShape(int r, int strokeWidth, int padVertical, int padHorizontal, boolean isActive, boolean isCircle) {
		this.r = r;
		this.strokeWidth = strokeWidth;
		this.padVertical = padVertical;
		this.padHorizontal = padHorizontal;
		this.isActive = isActive;
		this.isCircle = isCircle;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		Paint p = new Paint();
		p.setColor(COLOR);
		p.setAntiAlias(true);
		// FILL_AND_STROKE paints the interior as well as the outline, so an active border shows as
		// a solid grey figure.
		p.setStyle(isActive ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
		p.setStrokeWidth(strokeWidth);
		// A stroke is centred on its path, so insetting by half its width keeps all of it inside;
		// e.g. width 4 and horizontal padding 10 on a 100-wide shape give left 12 and right 88.
		float half = strokeWidth / 2f;
		RectF rc = new RectF(padHorizontal + half, padVertical + half, getWidth() - padHorizontal - half, getHeight() - padVertical - half);
		if (isCircle) {
			// The shorter side of the inset rectangle is the diameter, so on a non-square
			// rectangle the circle touches only the shorter sides.
			canvas.drawCircle(rc.centerX(), rc.centerY(), Math.min(rc.width(), rc.height()) / 2f, p);
		} else {
			canvas.drawRoundRect(rc, r, r, p);
		}
	}
}
