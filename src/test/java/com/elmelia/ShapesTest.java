/*
 * Renders an ExpandArrowShape into a 24 by 24 bitmap under Robolectric and reads two pixels, one
 * above and one below the middle, to tell which way the arrow points and which colour it drew.
 */
package com.elmelia;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Canvas really rasterise into the bitmap, so getPixel returns drawn
 * colours.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapesTest {
	private static final int COLOR = 0xFFE0E0E0;
	private static final int PRESSED = 0xFFFF0000;

	private static Bitmap draw(Drawable d, int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Bounds must be set before drawing; a drawable with empty bounds draws nothing.
		d.setBounds(0, 0, w, h);
		d.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static Bitmap arrow(boolean up, boolean pressed) {
		// as the start screen builds its expand/collapse icons
		return draw(new ShapeDrawable(new ExpandArrowShape(24, COLOR, PRESSED, up, pressed)), 24, 24);
	}

	@Test
	public void expandArrowPointsUpOrDownInItsStateColour() {
		Bitmap up = arrow(true, false);
		assertEquals(COLOR, up.getPixel(4, 10));
		// 0 is fully transparent ARGB, the value a new bitmap's pixels start with, so this pixel
		// was left undrawn.
		assertEquals(0, up.getPixel(4, 14));

		Bitmap down = arrow(false, true);
		assertEquals(0, down.getPixel(4, 10));
		assertEquals(PRESSED, down.getPixel(4, 14));
	}
}
