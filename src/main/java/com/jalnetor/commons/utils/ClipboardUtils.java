/*
 * Fetches the clipboard service from a Context, cast to the older android.text.ClipboardManager
 * type.
 */
package com.jalnetor.commons.utils;

import android.content.Context;
import android.text.ClipboardManager;

public class ClipboardUtils {

	@SuppressWarnings("deprecation")
	public static ClipboardManager getManager(Context context) {
		return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	}
}
