package com.jalnetor.cloudsync.scenarios;

/**
 * Expects a single root file named 3.txt, carrying expectedV1 rather than expectedV3.
 */
class SyncScenarios$114 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$114(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	void visit(EntryList entries) {
		entries.addPath("3.txt", owner.expectedV1);
	}
}
