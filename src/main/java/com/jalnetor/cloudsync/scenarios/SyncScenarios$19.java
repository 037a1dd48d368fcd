package com.jalnetor.cloudsync.scenarios;

/**
 * Visitor whose entry-list hook adds nothing, so the expected list stays empty.
 */
class SyncScenarios$19 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$19(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(EntryList entries) {
	}
}
