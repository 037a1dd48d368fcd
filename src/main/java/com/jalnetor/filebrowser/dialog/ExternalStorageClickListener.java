/*
 * Sends the dialog's button and image clicks to dismiss, startSelection or onImageClicked. It
 * matches the clicked view by reference.
 */
package com.jalnetor.filebrowser.dialog;

import android.view.View;

class ExternalStorageClickListener implements View.OnClickListener {

	final SelectExternalStorageDialog dialog;

	ExternalStorageClickListener(SelectExternalStorageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v == dialog.cancelButton) {
			dialog.dismiss();
		}
		if (v == dialog.okButton) {
			dialog.startSelection();
		}
		if (v == dialog.imageView) {
			dialog.onImageClicked();
		}
	}

}
