package com.jalnetor.cloudsync.scenarios;

/**
 * Expects a/b holding 1.txt; parents a and a/b precede the file.
 */
class SyncScenarios$28 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$28(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(EntryList entries) {
		entries.addPath("a");
		entries.addPath("a/b");
		entries.addPath("a/b/1.txt", owner.expectedV1);
	}
}
