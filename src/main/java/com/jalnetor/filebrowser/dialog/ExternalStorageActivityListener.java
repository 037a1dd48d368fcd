/*
 * Passes activity results to ActivityResultParser, which delivers a chosen path to the dialog's
 * selectionCallback.
 */
package com.jalnetor.filebrowser.dialog;

import android.content.Intent;

import com.jalnetor.activity.ActivityResultListener;
import com.jalnetor.filebrowser.menu.results.ActivityResultParser;

class ExternalStorageActivityListener implements ActivityResultListener {

	final SelectExternalStorageDialog dialog;

	ExternalStorageActivityListener(SelectExternalStorageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onResult(int requestCode, int resultCode, Intent intent) {
		// eventBus is set by startSelection and cleared in onDismiss, so results arriving after
		// dismissal are dropped before selectionCallback, also cleared then, is touched.
		if (dialog.eventBus != null) {
			new ActivityResultParser().parseResult(requestCode, resultCode, intent, dialog.selectionCallback);
		}
	}

}
