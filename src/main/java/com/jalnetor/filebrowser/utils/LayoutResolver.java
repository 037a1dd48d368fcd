package com.jalnetor.filebrowser.utils;

import android.util.DisplayMetrics;

import com.jalnetor.commons.utils.CommonUtils;

/**
 * View mode 1 is the compact row (no date column) for screens under 480 dp wide; 2 is the full row.
 */
public class LayoutResolver {
	public static DisplayMetrics getDisplayMetrics() {
		return CommonUtils.getContext().getResources().getDisplayMetrics();
	}

	public static int getDensityDpi() {
		return getDisplayMetrics().densityDpi;
	}

	public static int getViewMode() {
		DisplayMetrics metrics = getDisplayMetrics();
		// Width in dp for the current orientation, so rotating can switch modes. Example: 1080 px
		// at density 3 is 360 dp, giving mode 1.
		return metrics.widthPixels / metrics.density < 480 ? 1 : 2;
	}

	public static int resolveMode() {
		return getViewMode();
	}
}
