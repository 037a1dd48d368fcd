/*
 * Sync step adding nothing, run after folder x was moved to the trash.
 */
package com.jalnetor.cloudsync.scenarios;

class EmptyTreeStep extends SyncVisitor {
	
	final DropboxTests owner;

	EmptyTreeStep( DropboxTests owner) {
		this.owner = owner;
	}
	
	@Override
	void visit( ThrowingCallback expected) {
	}

}
