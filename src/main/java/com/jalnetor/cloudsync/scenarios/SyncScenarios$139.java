package com.jalnetor.cloudsync.scenarios;

/**
 * Expects an entry-less a beside b, whose 1.txt has content expectedV2.
 */
class SyncScenarios$139 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$139(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	void visit(EntryList entries) {
		entries.addPath("a");
		entries.addPath("b");
		entries.addPath("b/1.txt", owner.expectedV2);
	}
}
