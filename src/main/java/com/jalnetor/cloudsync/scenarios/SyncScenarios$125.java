package com.jalnetor.cloudsync.scenarios;

/**
 * Like the layout with 1.txt under b, but its content is expectedV2.
 */
class SyncScenarios$125 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$125(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	void visit(EntryList entries) {
		entries.addPath("a");
		entries.addPath("b");
		entries.addPath("b/1.txt", owner.expectedV2);
	}
}
