package com.jalnetor.cloudsync.scenarios;

/**
 * Visitor whose entry-list hook adds nothing, so the expected list stays empty.
 */
class SyncScenarios$141 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$141(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	void visit(EntryList entries) {
	}
}
