package com.jalnetor.cloudsync.scenarios;

/**
 * Expects 3.txt with expectedV1 and 2.txt with expectedV2, added in that order.
 */
class SyncScenarios$116 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$116(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	void visit(EntryList entries) {

		entries.addPath("3.txt", owner.expectedV1);
		entries.addPath("2.txt", owner.expectedV2);
	}
}
