package com.jalnetor.cloudsync.scenarios;

/**
 * Expects an entry-less a beside b, with 1.txt placed under b.
 */
class SyncScenarios$122 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$122(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	void visit(EntryList entries) {
		entries.addPath("a");
		entries.addPath("b");
		entries.addPath("b/1.txt", owner.expectedV1);
	}
}
