package com.jalnetor.cloudsync.scenarios;

/**
 * Both a and b hold 1.txt, with contents expectedV1 and expectedV2 respectively.
 */
class SyncScenarios$126 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$126(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	void visit(EntryList entries) {
		entries.addPath("a");
		entries.addPath("b");
		entries.addPath("b/1.txt", owner.expectedV1);
		entries.addPath("a/1.txt", owner.expectedV2);
	}
}
