/*
 * Listener for the "Dump URI permissions" button: each click calls dumpUriPermissions on the
 * activity handed to its constructor.
 */
package com.jalnetor.cloudsync.activity;

import android.view.View;

class StorageExperimentsActivity$6 implements View.OnClickListener {

	StorageExperimentsActivity$6(StorageExperimentsActivity storageExperimentsActivity) {
		this.activity = storageExperimentsActivity;
	}

	public void onClick(View view) {
		activity.dumpUriPermissions();
	}
	// field
	final StorageExperimentsActivity activity;
}
