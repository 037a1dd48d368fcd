/*
 * When the dialog is shown, hides the percentage and count text of the ProgressDialog it holds. It
 * acts on that stored dialog and not on the callback's argument.
 */
package com.jalnetor.commons.utils;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

class ProgressDialogShowListener implements DialogInterface.OnShowListener {
	private final ProgressDialog dialog;

	ProgressDialogShowListener(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// From API 11 on, passing null to these format setters hides the matching text.
		if (Build.VERSION.SDK_INT >= 11) {
			this.dialog.setProgressPercentFormat(null);
			this.dialog.setProgressNumberFormat(null);
		} else {
			// Older platforms have no format setters; hide the views through reflection.
			final View progressPercentField = (View) ReflectionUtils.readDeclaredField(ProgressDialog.class, this.dialog, "mProgressPercent");
			final View progressNumberField = (View) ReflectionUtils.readDeclaredField(ProgressDialog.class, this.dialog, "mProgressNumber");
			progressPercentField.setVisibility(View.GONE);
			progressNumberField.setVisibility(View.GONE);
		}
	}
}
