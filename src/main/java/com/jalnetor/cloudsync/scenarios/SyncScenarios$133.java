package com.jalnetor.cloudsync.scenarios;

/**
 * Expects a/c with child d and two files, plus sibling b.
 */
class SyncScenarios$133 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$133(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(EntryList entries) {
		// Parents a, a/c and a/c/d are added before the files and b.
		entries.addPath("a");
		entries.addPath("a/c");
		entries.addPath("a/c/d");
		entries.addPath("a/c/1.txt", owner.expectedV1);
		entries.addPath("a/c/2.txt", owner.expectedV2);
		entries.addPath("b");
	}
}
