package com.jalnetor.cloudsync.scenarios;

/**
 * Root holds a, plus 1.txt and 2.txt with contents expectedV2 and expectedV1, swapped.
 */
class SyncScenarios$30 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$30(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(EntryList entries) {
		entries.addPath("a");
		entries.addPath("1.txt", owner.expectedV2);
		entries.addPath("2.txt", owner.expectedV1);
	}
}
