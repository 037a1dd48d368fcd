/*
 * Listener for the "Test # B" button: each click calls testMkdirInExternalDirs on the activity
 * handed to its constructor.
 */
package com.jalnetor.cloudsync.activity;

import android.view.View;

class StorageExperimentsActivity$4 implements View.OnClickListener {

	StorageExperimentsActivity$4(StorageExperimentsActivity storageExperimentsActivity) {
		this.activity = storageExperimentsActivity;
	}

	public void onClick(View view) {
		activity.testMkdirInExternalDirs();
	}
	// field
	final StorageExperimentsActivity activity;
}
