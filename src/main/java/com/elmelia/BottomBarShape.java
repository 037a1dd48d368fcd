/*
 * Fills a strip barHeight pixels tall in barColor along the bottom edge of the shape's bounds,
 * ignoring the paint it is handed.
 */
package com.elmelia;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

public class BottomBarShape extends Shape {
	private int barColor;
	private int barHeight;

	public BottomBarShape(int barColor, int barHeight) {
		this.barColor = barColor;
		this.barHeight = barHeight;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		int width = (int) getWidth();
		int height = (int) getHeight();

		Paint fillPaint = new Paint();
		fillPaint.setColor(barColor);

		// With a height of 100 and a barHeight of 8, this fills the rows from 92 to 100 across the
		// full width.
		canvas.drawRect(new RectF(0, height - barHeight, width, height), fillPaint);
	}
}
