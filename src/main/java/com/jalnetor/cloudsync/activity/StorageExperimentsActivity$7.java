/*
 * Listener for the "Request Documents Tree permissions" button: each click calls
 * requestTreePermissions on the activity from its constructor.
 */
package com.jalnetor.cloudsync.activity;

import android.view.View;

class StorageExperimentsActivity$7 implements View.OnClickListener {

	StorageExperimentsActivity$7(StorageExperimentsActivity storageExperimentsActivity) {
		this.activity = storageExperimentsActivity;
	}

	public void onClick(View view) {
		activity.requestTreePermissions();
	}
	// field
	final StorageExperimentsActivity activity;
}
