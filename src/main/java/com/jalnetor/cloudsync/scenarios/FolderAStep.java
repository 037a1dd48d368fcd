/*
 * Sync step expecting one entry: the folder a at the storage root.
 */
package com.jalnetor.cloudsync.scenarios;

class FolderAStep extends SyncVisitor {
	
	final DropboxTests owner;

	FolderAStep( DropboxTests owner) {
		this.owner = owner;
	}
	
	@Override
	void visit( EntryList expected) {
		expected.addPath("a");
	}

}
