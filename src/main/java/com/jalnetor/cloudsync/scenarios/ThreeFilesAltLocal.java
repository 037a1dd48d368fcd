/*
 * Gives LocalSnapshotUploader 1.txt with contentFour, 2.txt with contentTwo and 3.txt with
 * contentThree; ThrowingCallback receives only 2.txt with the same contentTwo, so 1.txt and 3.txt
 * are one-sided.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L: 1 F(4) 2 F(2), 3 F(3)
 * R: 2 F(2)
 */
class ThreeFilesAltLocal extends SyncVisitor {

	final SyncScenarios	owner;

	ThreeFilesAltLocal( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( LocalSnapshotUploader m ) {
		m.addPath( "1.txt", owner.contentFour );
		m.addPath( "2.txt", owner.contentTwo );
		m.addPath( "3.txt", owner.contentThree );
	}

	@Override
	public void visit( ThrowingCallback m ) {
		m.addPath( "2.txt", owner.contentTwo );
	}
}
