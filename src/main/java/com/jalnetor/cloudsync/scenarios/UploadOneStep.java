/*
 * Sync step expecting just 1.txt at the root with the first expected content.
 */
package com.jalnetor.cloudsync.scenarios;

class UploadOneStep extends SyncVisitor {
	
	final DropboxTests owner;

	UploadOneStep( DropboxTests owner) {
		this.owner = owner;
	}
	
	@Override
	void visit( EntryList expected) {
		expected.addPath("1.txt", owner.expectedV1);
	}

}
