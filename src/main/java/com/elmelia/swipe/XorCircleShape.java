/*
 * Draws a translucent white disc with an inner shape cut into it by XOR blending. The result is
 * rendered once into a bitmap and reused until the shape's size changes.
 */
package com.elmelia.swipe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

import com.elmelia.ShapeDrawables;

class XorCircleShape extends Shape {
	private final Shape shape;
	private float width;
	private float height;
	private Bitmap mask;

	XorCircleShape(Shape shape) {
		this.shape = shape;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		float w = getWidth();
		float h = getHeight();

		// Width and height start at 0, so a first draw at 0 by 0 leaves mask null and draws
		// nothing.
		boolean changedSize = width != w || height != h;

		if (changedSize) {
			width = w;
			height = h;
			mask = renderMask((int) getWidth(), (int) getHeight(), shape);
		}

		if (mask != null) {
			canvas.drawBitmap(mask, 0, 0, paint);
		}
	}

	private Bitmap renderMask(int w, int h, Shape shape) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);

		// The base is centred at half the width and height, with a radius of half the shorter
		// side; integer division rounds odd sizes down.
		ShapeDrawables.drawCircle(c, w / 2, h / 2, Math.min(w, h) / 2, 0xccffffff, true);

		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

		// Example: w 100 and h 100 give sx 60 and dx 20, so the inner shape is clipped to 20..80
		// on each axis.
		float s = 0.6f;
		float sx = w * s;
		float sy = w * s;
		float dx = (w - sx) / 2;
		float dy = (h - sy) / 2;
		c.clipRect(new RectF(dx, dy, dx + sx, dy + sy));
		// With this paint's default opaque colour, XOR leaves the pixels where the shape overlaps
		// the disc mostly transparent, so the shape appears cut out.
		shape.draw(c, paint);

		return bitmap;
	}

}
