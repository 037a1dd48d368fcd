/*
 * Draws two circles around the centre of a square of the given size through
 * ShapeDrawables.drawCircle, first the outer one and then the inner one. Each circle uses a 6 dp
 * stroke and its own padding.
 */
package com.elmelia;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

import com.jalnetor.commons.utils.Dimens;

public class DoubleRingShape extends Shape {
	private int outerPadding;
	private int innerPadding;
	private int outerStrokeWidth;
	private int innerStrokeWidth;
	private int size;

	public DoubleRingShape(int size, int outerPadding, int innerPadding) {
		this.size = size;
		this.outerPadding = outerPadding;
		this.innerPadding = innerPadding;
		outerStrokeWidth = Dimens.dpToPx(6);
		innerStrokeWidth = Dimens.dpToPx(6);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// The centre comes from size, not from the bounds: a size of 96 gives 48,48 whatever the
		// shape's actual width.
		int cx = size / 2;
		int cy = size / 2;
		ShapeDrawables.drawCircle(canvas, cx, cy, outerStrokeWidth, outerPadding, false);
		// The only difference from the outer call, apart from the padding, is the final flag.
		ShapeDrawables.drawCircle(canvas, cx, cy, innerStrokeWidth, innerPadding, true);
	}
}
