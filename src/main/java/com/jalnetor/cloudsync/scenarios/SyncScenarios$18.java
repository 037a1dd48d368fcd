package com.jalnetor.cloudsync.scenarios;

/**
 * Expects x with 1.txt and nested x/a/b holding 2.txt.
 */
class SyncScenarios$18 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$18(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(EntryList entries) {
		entries.addPath("x");
		entries.addPath("x/1.txt", owner.expectedV1);
		// Each parent, x/a then x/a/b, is added before the file below.
		entries.addPath("x/a");
		entries.addPath("x/a/b");
		entries.addPath("x/a/b/2.txt", owner.expectedV2);
	}
}
