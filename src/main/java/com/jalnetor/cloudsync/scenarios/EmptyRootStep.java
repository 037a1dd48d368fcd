/*
 * Sync step that adds no expected entries; testListDeleted uses it.
 */
package com.jalnetor.cloudsync.scenarios;

class EmptyRootStep extends SyncVisitor {
	
	final DropboxTests owner;

	EmptyRootStep( DropboxTests owner) {
		this.owner = owner;
	}
	
	@Override
	void visit( EntryList expected) {
	}

}
