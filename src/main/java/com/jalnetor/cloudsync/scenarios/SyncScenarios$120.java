package com.jalnetor.cloudsync.scenarios;

/**
 * Expects folder a holding 1.txt; the folder path precedes its child.
 */
class SyncScenarios$120 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$120(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	void visit(EntryList entries) {
		entries.addPath("a");
		entries.addPath("a/1.txt", owner.expectedV1);
	}
}
