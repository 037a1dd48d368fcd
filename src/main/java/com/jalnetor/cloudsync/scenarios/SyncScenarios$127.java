package com.jalnetor.cloudsync.scenarios;

/**
 * Both paths a and b come first, then 1.txt under a.
 */
class SyncScenarios$127 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$127(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(EntryList entries) {
		entries.addPath("a");
		entries.addPath("b");
		entries.addPath("a/1.txt", owner.expectedV1);
	}
}
