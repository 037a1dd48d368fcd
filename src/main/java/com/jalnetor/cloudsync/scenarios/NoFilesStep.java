/*
 * Sync step that adds no expected entries, usable with any SyncScenarios owner.
 */
package com.jalnetor.cloudsync.scenarios;

class NoFilesStep extends SyncVisitor {
	
	final SyncScenarios owner;

	NoFilesStep( SyncScenarios owner) {
		this.owner = owner;
	}
	
	@Override
	void visit( EntryList expected) {
	}

}
