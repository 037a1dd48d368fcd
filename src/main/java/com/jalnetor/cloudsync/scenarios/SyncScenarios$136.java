package com.jalnetor.cloudsync.scenarios;

/**
 * Expects a containing 1.txt plus a sibling path b added without content.
 */
class SyncScenarios$136 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$136(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(EntryList entries) {
		entries.addPath("a");
		entries.addPath("a/1.txt", owner.expectedV1);
		entries.addPath("b");
	}
}
