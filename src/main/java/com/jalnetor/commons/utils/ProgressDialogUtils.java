/*
 * Installs a show listener that hides the progress percentage and count, replacing any
 * OnShowListener already set on the dialog.
 */
package com.jalnetor.commons.utils;

import android.app.ProgressDialog;

public class ProgressDialogUtils {
	public static void fixProgressFormat(ProgressDialog dialog) {
		dialog.setOnShowListener(new ProgressDialogShowListener(dialog));
	}
}
