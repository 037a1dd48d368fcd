package com.jalnetor.cloudsync.scenarios;

/**
 * Expects one root file, aB.txt, with mixed letter case, holding expectedV1.
 */
class SyncScenarios$34 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$34(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(EntryList entries) {
		entries.addPath("aB.txt", owner.expectedV1);
	}
}
