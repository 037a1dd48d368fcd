/*
 * Gives LocalSnapshotUploader 1.txt, 2.txt and 3.txt with contentOne, contentTwo, contentThree;
 * ThrowingCallback gets only 2.txt with contentTwo, the one file both sides share with matching
 * content.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L: 1 F(1) 2 F(2) 3 F(3)
 * R: 2 F(2)
 */
class ThreeFilesLocalSplit extends SyncVisitor {
	final SyncScenarios	owner;

	ThreeFilesLocalSplit( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( LocalSnapshotUploader m ) {
		m.addPath( "1.txt", owner.contentOne );
		m.addPath( "2.txt", owner.contentTwo );
		m.addPath( "3.txt", owner.contentThree );
	}

	@Override
	public void visit( ThrowingCallback m ) {
		m.addPath( "2.txt", owner.contentTwo );
	}
}
