package com.jalnetor.cloudsync.scenarios;

/**
 * Expects path a beside root 2.txt, which carries content expectedV2.
 */
class SyncScenarios$32 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$32(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(EntryList entries) {
		entries.addPath("a");
		entries.addPath("2.txt", owner.expectedV2);
	}
}
