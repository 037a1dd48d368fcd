/*
 * Converts between pixels and dp with the system display density; convert returns its argument
 * unchanged.
 */
package com.jalnetor.commons.utils;

import android.content.res.Resources;

public class NumberUtils {

	public static float pxToDip(int px) {
		return px / Resources.getSystem().getDisplayMetrics().density;
	}

	public static int dipToPx(int dip) {
		return Dimens.dpToPx(dip);
	}

	public static int convert(int value) {
		return value;
	}
}
