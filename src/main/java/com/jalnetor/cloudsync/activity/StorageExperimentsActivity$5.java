/*
 * Listener for the "Revoke all URI permissions" button: each click calls releaseAllUriPermissions
 * on the activity from its constructor.
 */
package com.jalnetor.cloudsync.activity;

import android.view.View;

class StorageExperimentsActivity$5 implements View.OnClickListener {

	StorageExperimentsActivity$5(StorageExperimentsActivity storageExperimentsActivity) {
		this.activity = storageExperimentsActivity;
	}

	public void onClick(View view) {
		activity.releaseAllUriPermissions();
	}
	// field
	final StorageExperimentsActivity activity;
}
