/*
 * Resolves string resource ids through the application context, so no activity is needed;
 * getString does the same as get.
 */
package com.jalnetor.filebrowser.utils;

import com.jalnetor.commons.utils.CommonUtils;

public class Strings {
	public static String get(int resId) {
		return CommonUtils.getContext().getString(resId);
	}

	public static String getString(int resId) {
		return get(resId);
	}
}
