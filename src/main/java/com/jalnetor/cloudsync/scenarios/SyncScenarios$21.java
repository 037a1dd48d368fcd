package com.jalnetor.cloudsync.scenarios;

/**
 * Expects three nested paths a, a/b, a/b/c, each parent added first.
 */
class SyncScenarios$21 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$21(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(EntryList entries) {
		entries.addPath("a");
		entries.addPath("a/b");
		entries.addPath("a/b/c");
	}
}
