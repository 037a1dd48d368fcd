/*
 * Draws a single line of text at a set point, as a white bold label with a black glow. SmileSpans
 * layers it over a scaled image to show the image's original size.
 */
package com.jalnetor.editor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class DimensionLabelDrawable extends Drawable {
	private final String text;
	private final Paint paint;
	private int x;
	private int y;

	public DimensionLabelDrawable(String text) {
		this.text = text;
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(12f);
		paint.setAntiAlias(true);
		paint.setFakeBoldText(true);
		paint.setShadowLayer(6f, 0, 0, Color.BLACK);
		paint.setStyle(Style.FILL);
		// With RIGHT alignment, the x passed to setPosition is where the text ends, not where it
		// starts.
		paint.setTextAlign(Align.RIGHT);
	}

	/**
	 * Here x is the right edge and y is the text baseline, both in the canvas coordinates that
	 * draw receives.
	 */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Paint getPaint() {
		return paint;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawText(text, x, y, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	/**
	 * The shadow and antialiased text leave pixels partly transparent, so the drawable never
	 * claims to be opaque.
	 */
	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
