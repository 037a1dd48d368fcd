/*
 * Converts dp to pixels with the current density, rounded: 48 dp at density 1.5 gives 72 px.
 * setVisible hides with GONE, so the view leaves no space.
 */
package com.jalnetor.filebrowser.utils;

import android.view.View;

public class DensityUtils {
	public static int dpToPx(int dp) {
		return Math.round(dp * LayoutResolver.getDisplayMetrics().density);
	}

	public static int toPixels(int dp) {
		return dpToPx(dp);
	}

	public static void setVisible(View view, boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
