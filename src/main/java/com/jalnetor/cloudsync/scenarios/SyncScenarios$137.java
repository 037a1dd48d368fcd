package com.jalnetor.cloudsync.scenarios;

/**
 * Folder b holds 1.txt and a second copy named 1 (g1).txt.
 */
class SyncScenarios$137 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$137(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	void visit(EntryList entries) {
		entries.addPath("a");
		entries.addPath("b");
		entries.addPath("b/1.txt", owner.expectedV1);
		// The (g1) suffixed name carries expectedV2, the original keeps expectedV1.
		entries.addPath("b/1 (g1).txt", owner.expectedV2);
	}
}
