package com.elmelia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jalnetor.commons.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads an image from a content://, android.resource:// or file:// URI; the size is read first, so
 * a large image is only decoded at the scale that fits the requested box.
 */
public class ImageLoader {
	private Uri uri;
	private int width;
	private int height;
	private int maxWidth;
	private int maxHeight;

	/**
	 * Call this before getBitmap: it sets the URI and reads the source size.
	 */
	public ImageLoader load(String uri) {
		this.uri = Uri.parse(uri);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass: no pixels are allocated. Width and height stay non-positive when the
		// stream can't be read, which turns off the subsampling in getBitmap.
		options.inJustDecodeBounds = true;
		decode(options);
		width = options.outWidth;
		height = options.outHeight;
		return this;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * The bitmap, scaled down to fit inside the box given to resize (keeping its ratio), or null
	 * when it can't be decoded.
	 */
	public Bitmap getBitmap() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		if (maxWidth > 0 && maxHeight > 0 && width > 0 && height > 0) {
			float fit = Math.min(maxWidth / (float) width, maxHeight / (float) height);
			// Doubles the sample size while the decoded image would still be at least twice the
			// box. E.g. 4000 px into 1000 gives fit 0.25 and sample 4.
			while (fit * options.inSampleSize * 2 <= 1) {
				options.inSampleSize *= 2;
			}
		}
		Bitmap bitmap = decode(options);
		if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
			return bitmap;
		}
		// k is capped at 1, so a smaller image is never enlarged; this exact fit follows the
		// coarse power-of-two sampling.
		float k = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
		// At least 1 px, since createScaledBitmap rejects a zero size.
		int w = Math.max(1, Math.round(bitmap.getWidth() * k));
		int h = Math.max(1, Math.round(bitmap.getHeight() * k));
		return w == bitmap.getWidth() && h == bitmap.getHeight() ? bitmap : Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	public ImageLoader resize(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		return this;
	}

	private Bitmap decode(BitmapFactory.Options options) {
		try {
			InputStream input = CommonUtils.getContext().getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(input, null, options);
			} finally {
				input.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
