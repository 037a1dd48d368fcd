/*
 * Listener for the "Test # F" button: each click calls dumpDocumentsContractUris on the activity
 * handed to its constructor.
 */
package com.jalnetor.cloudsync.activity;

import android.view.View;

class StorageExperimentsActivity$3 implements View.OnClickListener {

	StorageExperimentsActivity$3(StorageExperimentsActivity storageExperimentsActivity) {
		this.activity = storageExperimentsActivity;
	}

	public void onClick(View view) {
		activity.dumpDocumentsContractUris();
	}
	// field
	final StorageExperimentsActivity activity;
}
