package com.jalnetor.cloudsync.scenarios;

/**
 * Expects folder 1 holding 1.txt; the folder path is added before its child.
 */
class SyncScenarios$108 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$108(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	void visit(EntryList entries) {
		entries.addPath("1");
		entries.addPath("1/1.txt", owner.expectedV1);
	}
}
