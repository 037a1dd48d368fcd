/*
 * Draws a filled arrow from a fixed eight-point outline. The outline is scaled so its larger side
 * equals size, centred in the shape, rotated about the centre, then filled and stroked in one
 * colour.
 */
package com.elmelia;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

public class ArrowShape extends Shape {
	private int size;
	private float rotation;
	private int color;

	public ArrowShape(int size, float rotation, int color) {
		super();

		this.size = size;
		this.rotation = rotation;
		this.color = color;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// The tip (3, -7) has the smallest y, so unrotated the arrow points up the screen. The
		// last point repeats the first to close the outline.
		float[][] vertices = new float[][] {
		{ 2, -1 },
				{ 2, -4 },
				{ 0, -4 },
				{ 3, -7 },
				{ 6, -4 },
				{ 4, -4 },
				{ 4, -1 },
				{ 2, -1 },
		};

		int cx = (int) getWidth();
		int cy = (int) getHeight();

		RectF bounds = ShapeDrawables.getBounds(vertices);

		// The outline spans 6 by 6, so size 60 gives k = 10 and a 60-pixel arrow.
		float k = 1f / Math.max(bounds.height(), bounds.width());
		k = k * size;
		ShapeDrawables.scalePoints(vertices, k);

		ShapeDrawables.centerInBounds(vertices, cx, cy);
		Path path = ShapeDrawables.createPath(vertices);

		Matrix m = new Matrix();
		// Turns by 90 - rotation degrees, clockwise on screen. Rotation 90 leaves the arrow
		// pointing up, 0 turns it right and 180 turns it left.
		m.postRotate((-90f + rotation) * -1, cx / 2, cy / 2);
		path.transform(m);

		paint.setAntiAlias(true);
		ShapeDrawables.drawFilledPath(canvas, path, color, color);
	}
}
