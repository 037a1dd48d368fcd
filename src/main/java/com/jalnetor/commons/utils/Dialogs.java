package com.jalnetor.commons.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs with one OK button.
 */
public class Dialogs {

	/**
	 * The runnable, if any, runs when the dialog goes away.
	 */
	public static AlertDialog showMessage(Context context, String message, final Runnable onDismiss) {
		// A null button listener still dismisses the dialog when OK is tapped.
		AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).create();
		if (onDismiss != null) {
			// This fires whichever way the dialog goes: OK, the back key, or a dismiss() call in
			// code.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					onDismiss.run();
				}
			});
		}
		dialog.show();
		return dialog;
	}
}
