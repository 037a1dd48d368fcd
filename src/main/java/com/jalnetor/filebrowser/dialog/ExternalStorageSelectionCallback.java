/*
 * Handles the path chosen for external storage: it saves the path to preferences, logs it, and
 * hands it with the dialog's target to the activity's PathSelectedListener.
 */
package com.jalnetor.filebrowser.dialog;

import com.jalnetor.commons.callback.ResultCallback;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.filebrowser.entity.PathSelectedListener;
import com.jalnetor.filebrowser.preference.BrowserPreferences;

class ExternalStorageSelectionCallback implements ResultCallback<String> {

	final SelectExternalStorageDialog dialog;

	ExternalStorageSelectionCallback(SelectExternalStorageDialog dialog2) {
		dialog = dialog2;
	}

	@Override
	public void onResult(String result) {
		// Saved before notifying, so the listener already sees the new preference.
		BrowserPreferences.getInstance().setExternalStoragePath(result);
		Track.me("Dev", "OnSelectExternalStoragePathListener(%s, %s)", result, dialog.target);
		// pass the selected path back to the target
		PathSelectedListener handler = dialog.getServices()
				.getListener(PathSelectedListener.class);
		handler.onPathSelected(result, dialog.target);
		// Dismissing last keeps dialog.target readable above, since onDismiss clears it.
		dialog.dismiss();
	}

}
