/*
 * Listener for the "Test # D (SAF)" button: each click calls dumpMountedVolumes on the activity
 * handed to its constructor.
 */
package com.jalnetor.cloudsync.activity;

import android.view.View;

class StorageExperimentsActivity$11 implements View.OnClickListener {

	StorageExperimentsActivity$11(StorageExperimentsActivity storageExperimentsActivity) {
		this.activity = storageExperimentsActivity;
	}

	public void onClick(View view) {
		activity.dumpMountedVolumes();
	}

	// field
	final StorageExperimentsActivity activity;
}
