/*
 * Shows a one-button message dialog with no dismiss callback.
 */
package com.jalnetor.commons.utils;

import android.content.Context;

public class MessageUtils {

	public static void show(Context context, String message) {
		Dialogs.showMessage(context, message, null);
	}
}
