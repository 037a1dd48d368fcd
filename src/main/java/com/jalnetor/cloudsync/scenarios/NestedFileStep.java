/*
 * Sync step for any SyncScenarios owner, expecting folder 1 holding 1.txt with the first expected
 * content.
 */
package com.jalnetor.cloudsync.scenarios;

class NestedFileStep extends SyncVisitor {
	
	final SyncScenarios owner;

	NestedFileStep( SyncScenarios owner) {
		this.owner = owner;
	}
	
	@Override
	void visit( EntryList expected) {
		expected.addPath("1");
		expected.addPath("1/1.txt", owner.expectedV1);
	}

}
