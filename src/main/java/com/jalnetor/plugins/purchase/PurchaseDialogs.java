/*
 * Shows a cancelable plain-text alert. showMessageThen runs a callback when the alert closes, and
 * showMessage passes a callback that does nothing.
 */
package com.jalnetor.plugins.purchase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalnetor.commons.utils.ThemeContexts;

public class PurchaseDialogs {
	public static void showMessage(Context context, String message) {
		showMessageThen(context, message, new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public static void showMessageThen(Context context, String message, final Runnable runnable) {
		ThemeContexts.wrapWithDialogTheme(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();
		// Android calls onDismiss after a cancel as well, so the runnable runs however the dialog
		// closes. A null runnable would throw at that point.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				runnable.run();
			}
		});
		dialog.show();
	}
}
