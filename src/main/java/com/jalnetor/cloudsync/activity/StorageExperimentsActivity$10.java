/*
 * Listener for the "Test # C" button: each click calls probeStorageDirectories on the activity
 * handed to its constructor.
 */
package com.jalnetor.cloudsync.activity;

import android.view.View;

class StorageExperimentsActivity$10 implements View.OnClickListener {

	StorageExperimentsActivity$10(StorageExperimentsActivity storageExperimentsActivity) {
		this.activity = storageExperimentsActivity;
	}

	public void onClick(View view) {
		activity.probeStorageDirectories();
	}
	// field
	final StorageExperimentsActivity activity;
}
