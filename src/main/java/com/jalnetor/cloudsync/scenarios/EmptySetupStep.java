/*
 * Sync step with no expected entries, run after the synced folder moves.
 */
package com.jalnetor.cloudsync.scenarios;

class EmptySetupStep extends SyncVisitor {
	
	final DropboxTests owner;

	EmptySetupStep( DropboxTests owner) {
		this.owner = owner;
	}
	
	@Override
	void visit( EntryList expected) {
		
	}

}
