/*
 * Sync step expecting only 1.txt at the root, holding the owner's first expected content.
 */
package com.jalnetor.cloudsync.scenarios;

class FileAt1Step extends SyncVisitor {
	
	final DropboxTests owner;

	FileAt1Step( DropboxTests owner) {
		this.owner = owner;
	}

	@Override
	void visit( EntryList expected) {
		expected.addPath("1.txt", owner.expectedV1);
	}

}
