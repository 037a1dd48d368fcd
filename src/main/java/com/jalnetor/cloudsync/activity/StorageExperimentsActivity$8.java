/*
 * Listener for the "Request Documents Tree" button: each click calls requestDocumentsTree on the
 * activity handed to its constructor.
 */
package com.jalnetor.cloudsync.activity;

import android.view.View;

class StorageExperimentsActivity$8 implements View.OnClickListener {

	StorageExperimentsActivity$8(StorageExperimentsActivity storageExperimentsActivity) {
		this.activity = storageExperimentsActivity;
	}

	public void onClick(View view) {
		activity.requestDocumentsTree();
	}
	// field
	final StorageExperimentsActivity activity;
}
