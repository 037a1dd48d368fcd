package com.jalnetor.cloudsync.scenarios;

/**
 * Expects path a and its child a/b, both added without content.
 */
class SyncScenarios$27 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$27(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(EntryList entries) {
		entries.addPath("a");
		entries.addPath("a/b");
	}
}
