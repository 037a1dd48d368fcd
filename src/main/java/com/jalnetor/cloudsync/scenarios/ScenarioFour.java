/*
 * Splits files between the overloads with no name in common: LocalSnapshotUploader gets 1.txt with
 * contentFour, ThrowingCallback gets 2.txt with contentTwo and 3.txt with contentThree.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L: 1 F(4)
 * R: 2 F(2) 3 F(3)
 */
class ScenarioFour extends SyncVisitor {
	final SyncScenarios	owner;

	ScenarioFour( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( LocalSnapshotUploader m ) {
		m.addPath( "1.txt", owner.contentFour );
	}

	@Override
	public void visit( ThrowingCallback m ) {
		m.addPath( "2.txt", owner.contentTwo );
		m.addPath( "3.txt", owner.contentThree );
	}
}
