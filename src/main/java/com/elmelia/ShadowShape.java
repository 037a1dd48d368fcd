package com.elmelia;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

/**
 * A drop shadow: a translucent strip shadowWidth wide along the right edge and shadowHeight high
 * along the bottom edge. Without sizes it draws nothing.
 */
public class ShadowShape extends Shape {
	private static final int SHADOW_COLOR = 0x40000000;

	private final int shadowWidth;
	private final int shadowHeight;

	public ShadowShape() {
		this(0, 0);
	}

	public ShadowShape(int shadowWidth, int shadowHeight) {
		this.shadowWidth = shadowWidth;
		this.shadowHeight = shadowHeight;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		Paint p = new Paint();
		p.setColor(SHADOW_COLOR);
		float w = getWidth();
		float h = getHeight();
		// The right strip starts below shadowHeight and the bottom strip stops shadowWidth short
		// of each end, so the translucent corner isn't painted twice.
		if (shadowWidth > 0) {
			canvas.drawRect(w - shadowWidth, shadowHeight, w, h, p);
		}
		if (shadowHeight > 0) {
			canvas.drawRect(shadowWidth, h - shadowHeight, w - shadowWidth, h, p);
		}
	}
}
