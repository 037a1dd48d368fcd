/*
 * Listener for the "Request Documents" button: each click calls requestDocument on the activity
 * handed to its constructor.
 */
package com.jalnetor.cloudsync.activity;

import android.view.View;

class StorageExperimentsActivity$9 implements View.OnClickListener {

	StorageExperimentsActivity$9(StorageExperimentsActivity storageExperimentsActivity) {
		this.activity = storageExperimentsActivity;
	}

	public void onClick(View view) {
		activity.requestDocument();
	}
	// field
	final StorageExperimentsActivity activity;
}
