package com.jalnetor.cloudsync.scenarios;

/**
 * Expects a/c holding 2.txt with expectedV4 and 3.txt with expectedV3, no 1.txt.
 */
class SyncScenarios$134 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$134(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	void visit(EntryList entries) {
		entries.addPath("a");
		entries.addPath("a/c");
		entries.addPath("a/c/2.txt", owner.expectedV4);
		entries.addPath("a/c/3.txt", owner.expectedV3);
	}
}
