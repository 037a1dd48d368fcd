/*
 * Splits files with no common name: LocalSnapshotUploader gets 1.txt with contentFour and 3.txt
 * with contentThree, while ThrowingCallback gets only 2.txt with contentTwo.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L: 1 F(4) 3 F(3)
 * R: 2 F(2)
 */
class TwoFilesAltLocal extends SyncVisitor {

	final SyncScenarios	owner;

	TwoFilesAltLocal( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( LocalSnapshotUploader m ) {
		m.addPath( "1.txt", owner.contentFour );
		m.addPath( "3.txt", owner.contentThree );
	}

	@Override
	public void visit( ThrowingCallback m ) {
		m.addPath( "2.txt", owner.contentTwo );
	}
}
