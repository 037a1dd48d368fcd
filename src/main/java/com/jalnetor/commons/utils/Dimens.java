package com.jalnetor.commons.utils;

import android.content.res.Resources;

/**
 * dp to pixel conversion with the screen's density. It needs no Context, so static initialisers
 * may call it.
 */
public class Dimens {

	public static int dpToPx(int dp) {
		// The result is rounded, not truncated: at density 1.5, 1 dp is 2 px and 3 dp is 5 px (4.5
		// rounds up).
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * These methods are all aliases of dpToPx.
	 */
	public static int dimen(int dp) {
		return dpToPx(dp);
	}

	public static int dp(int dp) {
		return dpToPx(dp);
	}

	public static int dipToPx(int dp) {
		return dpToPx(dp);
	}

	public static int toPx(int dp) {
		return dpToPx(dp);
	}

	public static int toPixels(int dp) {
		return dpToPx(dp);
	}
}
