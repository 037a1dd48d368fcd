/*
 * Listener for the "Test # E" button: each click calls dumpStorageVolumes on the activity handed
 * to its constructor.
 */
package com.jalnetor.cloudsync.activity;

import android.view.View;

class StorageExperimentsActivity$2 implements View.OnClickListener {

	StorageExperimentsActivity$2(StorageExperimentsActivity storageExperimentsActivity) {
		this.activity = storageExperimentsActivity;
	}

	public void onClick(View view) {
		activity.dumpStorageVolumes();
	}
	// field
	final StorageExperimentsActivity activity;
}
