/*
 * Turns drawables into bitmaps and writes bitmaps to files as PNG.
 */
package com.jalnetor.helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

	/**
	 * The drawable drawn at its intrinsic size (1 x 1 pixel when it has none).
	 */
	public static Bitmap toBitmap(Drawable drawable) {
		// A BitmapDrawable's own bitmap is returned as it is, not copied, so changes to it show in
		// the drawable too.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// The intrinsic size is -1 for drawables without one, such as plain colours; the floor of
		// 1 keeps createBitmap from rejecting the size.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// setBounds changes the drawable's own bounds, which stay set after this call.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * As PNG.
	 */
	public static void save(Bitmap bitmap, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality of 100 has no effect; the stream closes in finally
			// even when compressing throws.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
