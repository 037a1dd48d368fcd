package com.jalnetor.cloudsync.scenarios;

/**
 * Expects folder x holding 1.txt; the folder path precedes its child.
 */
class SyncScenarios$17 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$17(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(EntryList entries) {
		entries.addPath("x");
		entries.addPath("x/1.txt", owner.expectedV1);
	}
}
