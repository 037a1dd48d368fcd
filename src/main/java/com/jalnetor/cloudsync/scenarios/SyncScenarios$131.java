package com.jalnetor.cloudsync.scenarios;

/**
 * Expects nested a/c holding 1.txt and a sibling b; each parent precedes its children.
 */
class SyncScenarios$131 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$131(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(EntryList entries) {
		entries.addPath("a");
		entries.addPath("a/c");
		entries.addPath("a/c/1.txt", owner.expectedV1);
		entries.addPath("b");
	}
}
