package com.jalnetor.cloudsync.scenarios;

/**
 * Expects folder a holding 1.txt with content expectedV2 instead of expectedV1.
 */
class SyncScenarios$130 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$130(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	void visit(EntryList entries) {
		entries.addPath("a");
		entries.addPath("a/1.txt", owner.expectedV2);
	}
}
