package com.jalnetor.cloudsync.scenarios;

/**
 * Expects one path, x, added without content, as folders are elsewhere.
 */
class SyncScenarios$16 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$16(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(EntryList entries) {
		entries.addPath("x");
	}
}
