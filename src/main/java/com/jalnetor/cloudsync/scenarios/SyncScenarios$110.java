package com.jalnetor.cloudsync.scenarios;

/**
 * Visitor that expects exactly one root file, 1.txt, with content expectedV1.
 */
class SyncScenarios$110 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$110(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	void visit(EntryList entries) {
		entries.addPath("1.txt", owner.expectedV1);
	}
}
