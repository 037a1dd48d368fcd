/*
 * Fills spokes in fillColor around the centre of the shape's bounds through
 * ShapeDrawables.drawSpokes, passing the outer radius and then the inner radius.
 */
package com.elmelia;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

public class ColoredCircleShape extends Shape {
	private int innerRadius;
	private int outerRadius;
	private int fillColor;

	public ColoredCircleShape(int innerRadius, int outerRadius, int fillColor) {
		this.innerRadius = innerRadius;
		this.outerRadius = outerRadius;
		this.fillColor = fillColor;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		int width = (int) getWidth();
		int height = (int) getHeight();

		Paint fillPaint = new Paint();
		fillPaint.setColor(fillColor);

		// The centre uses integer halves, so a width of 101 gives an x of 50.
		ShapeDrawables.drawSpokes(canvas, fillPaint, width / 2, height / 2, outerRadius, innerRadius);
	}

}
