package com.jalnetor.cloudsync.scenarios;

/**
 * Expects one path, a, added without content, as folders are elsewhere.
 */
class SyncScenarios$132 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$132(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	void visit(EntryList entries) {
		entries.addPath("a");
	}
}
