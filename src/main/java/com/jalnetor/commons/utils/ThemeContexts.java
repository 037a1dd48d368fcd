/*
 * Wraps a context in the dialog theme resolved from its own theme, and creates empty themes from
 * Resources.
 */
package com.jalnetor.commons.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.view.ContextThemeWrapper;

public class ThemeContexts {

	public static Context wrapWithDialogTheme(Context context) {
		return new ContextThemeWrapper(context, dialogThemeAttr(context));
	}

	private static int dialogThemeAttr(Context context) {
		// From SDK 11 the theme's dialogTheme attribute is resolved, giving -1 if it is unset;
		// older releases use the platform Theme_Dialog style.
		return SdkVersion.getSdkVersion() >= 11 ? ThemeUtils.getResourceIdAttr(context
				.getTheme(), android.R.attr.dialogTheme)
				: android.R.style.Theme_Dialog;
	}

	public static Theme newTheme(Resources res) {
		return res.newTheme();
	}

}
