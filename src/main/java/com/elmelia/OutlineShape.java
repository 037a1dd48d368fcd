/*
 * Strokes a rounded-rectangle outline in a given colour and width along the full bounds of the
 * shape, using its own Paint instead of the one passed to draw.
 */
package com.elmelia;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

/**
 * The outline of a rounded rectangle along the shape's bounds; the whole stroke stays inside.
 */
class OutlineShape extends Shape {
	private final int r;
	private final int strokeWidth;
	private final int outlineColor;

	OutlineShape(int r, int strokeWidth, int outlineColor) {
		this.r = r;
		this.strokeWidth = strokeWidth;
		this.outlineColor = outlineColor;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		Paint stroke = new Paint();
		stroke.setColor(outlineColor);
		stroke.setAntiAlias(true);
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setStrokeWidth(strokeWidth);
		// Insetting by half the stroke width keeps the centred stroke inside; with width 2 on a
		// 50×30 shape the path runs from 1,1 to 49,29.
		float half = strokeWidth / 2f;
		canvas.drawRoundRect(new RectF(half, half, getWidth() - half, getHeight() - half), r, r, stroke);
	}
}
