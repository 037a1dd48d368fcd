/*
 * Leaves the LocalSnapshotUploader overload empty and gives ThrowingCallback two root files: 1.txt
 * with contentOne, 2.txt with contentTwo.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: 1 F(1) 2 F(2)
 */

class ScenarioFive extends SyncVisitor {
	final SyncScenarios	owner;

	ScenarioFive( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( LocalSnapshotUploader m ) {
	}

	@Override
	public void visit( ThrowingCallback m ) {
		m.addPath( "1.txt", owner.contentOne );
		m.addPath( "2.txt", owner.contentTwo );
	}
}
