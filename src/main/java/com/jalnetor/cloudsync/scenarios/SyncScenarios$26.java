package com.jalnetor.cloudsync.scenarios;

/**
 * Expects one path, a, added without content, as folders are elsewhere.
 */
class SyncScenarios$26 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$26(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(EntryList entries) {
		entries.addPath("a");
	}
}
