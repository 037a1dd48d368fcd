/*
 * Supplies three root files only through the ThrowingCallback overload, 1.txt with contentFive,
 * 2.txt with contentTwo and 3.txt with contentThree, while the LocalSnapshotUploader overload is
 * left empty.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: 1 F(5) 2 F(2) 3 F(3)
 */
class ScenarioEight extends SyncVisitor {
	final SyncScenarios	owner;

	ScenarioEight( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( LocalSnapshotUploader m ) {
	}

	@Override
	public void visit( ThrowingCallback m ) {
		m.addPath( "1.txt", owner.contentFive );
		m.addPath( "2.txt", owner.contentTwo );
		m.addPath( "3.txt", owner.contentThree );
	}
}
