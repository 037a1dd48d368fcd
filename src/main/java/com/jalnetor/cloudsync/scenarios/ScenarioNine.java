/*
 * Gives both overloads 1.txt with the same contentOne field; only ThrowingCallback also receives
 * 2.txt with contentTwo, so that file is one-sided.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L: 1 F(1)
 * R: 1 F(1) 2 F(2)
 */
class ScenarioNine extends SyncVisitor {
	final SyncScenarios	owner;

	ScenarioNine( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( LocalSnapshotUploader m ) {
		m.addPath( "1.txt", owner.contentOne );
	}

	@Override
	public void visit( ThrowingCallback m ) {
		m.addPath( "1.txt", owner.contentOne );
		m.addPath( "2.txt", owner.contentTwo );
	}
}
