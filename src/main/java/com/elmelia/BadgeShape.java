/*
 * Draws a count badge: a filled circle of radius r at the fixed point (cx, cy) with bold,
 * anti-aliased text centred on it.
 */
package com.elmelia;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.shapes.Shape;
import android.text.TextPaint;

import com.jalnetor.commons.utils.CommonUtils;

public class BadgeShape extends Shape {
    private int r;
    private int backgroundColor;
    private String text;
    private int textSize;
    private int textColor;
    private int cx;
    private int cy;

	public BadgeShape(int r, int cx, int cy, int backgroundColor, String text, int textSize, int textColor) {
		super();

		this.r = r;
		this.backgroundColor = backgroundColor;
		this.text = text;
		this.textSize = textSize;
		this.textColor = textColor;

		this.cx = cx;
		this.cy = cy;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// The circle uses the stored centre, not getWidth or getHeight, so resizing the drawable
		// does not move it.
		ShapeDrawables.drawCircle(canvas, cx, cy, r, backgroundColor, true);

		float tx = this.cx;
		float ty = this.cy;

		TextPaint textPaint = new TextPaint();
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);

		Rect bounds = new Rect();
		textPaint.getTextBounds(text, 0, CommonUtils.sequenceLength((CharSequence) text), bounds);
		
		// Align.CENTER centres the text horizontally on tx. Lowering the baseline by half the
		// measured text height centres it vertically, so bounds 20 high put the baseline at cy +
		// 10.
		canvas.drawText(text, tx, ty + (bounds.height() / 2), textPaint);
	}
}
