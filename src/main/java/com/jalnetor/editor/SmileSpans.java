/*
 * Turns an image URI into an ImageSpan. Images smaller than 200 on both sides are shown as they
 * are. Larger ones are resized with ImageLoader and stacked under a label giving their original
 * width and height. When loading throws SecurityException, the bundled drawable named "image" in
 * the app's own package is loaded instead.
 */
package com.jalnetor.editor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.style.ImageSpan;

import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.ImageLoader;

public class SmileSpans {

	public static ImageSpan createSpan(String uri) {
		Drawable d = loadDrawable(uri);
		// The URI becomes the span's source string, and 1 is DynamicDrawableSpan.ALIGN_BASELINE. A
		// null drawable gives a null span.
		return d == null ? null : new ImageSpan(d, uri, 1);
	}

	public static Drawable loadDrawable(String uri) {
		Drawable dr = null;
		try {
			dr = buildDrawable(uri);
		} catch (SecurityException ex) {
			// Without access to the image, fall back to the bundled placeholder image.
			String uri2 = String.format("android.resource://%s/drawable/image", CommonUtils.getPackageName3());
			// The fallback load is not wrapped, so an exception here reaches the caller.
			dr = buildDrawable(uri2);
		}
		return dr;
	}

	private static Drawable buildDrawable(String uri) {
		Drawable dr;
		ImageLoader il = new ImageLoader().load(uri);
		final int w = il.getWidth();
		final int h = il.getHeight();
		// A 150x180 image takes this branch unchanged, while 250x100 goes to the resize branch
		// because one side is 200 or more.
		if (h < 200 && w < 200) {
			Bitmap bm = il.getBitmap();
			if (bm == null) {
				dr = null;
			} else {
				BitmapDrawable bmDrawable = new BitmapDrawable(bm);
				dr = bmDrawable;
				bmDrawable.setBounds(0, 0, bm.getWidth(), bm.getHeight());
			}
		} else {
			Bitmap bm = il.resize(200, 200).getBitmap();
			int h2 = bm.getHeight();
			int w2 = bm.getWidth();

			Drawable bmDrawable = new BitmapDrawable(bm);

			// The label uses the size before resizing, for example "640x480".
			String text = String.format("%sx%s", w, h);
			DimensionLabelDrawable textDrawable = new DimensionLabelDrawable(text);
			// The label is right-aligned 10 pixels in from the scaled bitmap's right edge, with
			// its baseline 20 pixels from the top.
			textDrawable.setPosition(w2 - 10, 20);
			Drawable[] args = CommonUtils.arrayOf(bmDrawable, textDrawable);
			LayerDrawable lDrawable = new LayerDrawable(args);
			// The layer is at least 100 wide. With w2=80 its bounds span 0..100.
			lDrawable.setBounds(0, 0, Math.max(w2, 100), h2);
			// Setting the layer's bounds also resizes its layers, so the bitmap bounds are set
			// again afterwards to keep its true size.
			bmDrawable.setBounds(0, 0, w2, h2);
			dr = lDrawable;
		}
		return dr;
	}

	/**
	 * Returns the varargs array itself.
	 */
	public static int[] asArray(int... textPrefix) {
		return textPrefix;
	}

}
