package com.jalnetor.cloudsync.scenarios;

/**
 * Expects folder 1 holding only 2.txt with expectedV2, not 1.txt.
 */
class SyncScenarios$109 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$109(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	void visit(EntryList entries) {
		entries.addPath("1");
		entries.addPath("1/2.txt", owner.expectedV2);
	}
}
