/*
 * Listener for the "Test # A" button: each click calls logStorageInfo on the activity handed to
 * its constructor.
 */
package com.jalnetor.cloudsync.activity;

import android.view.View;

class StorageExperimentsActivity$1 implements View.OnClickListener {

	StorageExperimentsActivity$1(StorageExperimentsActivity storageExperimentsActivity) {
		this.activity = storageExperimentsActivity;
	}

	public void onClick(View view) {
		activity.logStorageInfo();
	}
	
	// field
	final StorageExperimentsActivity activity;
}
