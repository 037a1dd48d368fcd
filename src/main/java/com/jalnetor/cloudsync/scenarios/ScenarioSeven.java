/*
 * Leaves LocalSnapshotUploader empty and hands ThrowingCallback 1.txt with contentFour, 2.txt with
 * contentTwo and 3.txt with contentThree; unlike ScenarioSix, 1.txt uses contentFour.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: 1 F(4) 2 F(2) 3 F(3)
 */
class ScenarioSeven extends SyncVisitor {
	final SyncScenarios	owner;

	ScenarioSeven( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( LocalSnapshotUploader m ) {
	}

	@Override
	public void visit( ThrowingCallback m ) {
		m.addPath( "1.txt", owner.contentFour );
		m.addPath( "2.txt", owner.contentTwo );
		m.addPath( "3.txt", owner.contentThree );
	}
}
