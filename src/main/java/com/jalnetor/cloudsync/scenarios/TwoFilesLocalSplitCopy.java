/*
 * Same as TwoFilesLocalSplit: LocalSnapshotUploader receives 1.txt and 2.txt, ThrowingCallback
 * only 2.txt, each with matching content fields.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L: 1 F(1) 2 F(2)
 * R: 2 F(2)
 */
class TwoFilesLocalSplitCopy extends SyncVisitor {

	final SyncScenarios	owner;

	TwoFilesLocalSplitCopy( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( LocalSnapshotUploader m ) {
		m.addPath( "1.txt", owner.contentOne );
		m.addPath( "2.txt", owner.contentTwo );
	}

	@Override
	public void visit( ThrowingCallback m ) {
		m.addPath( "2.txt", owner.contentTwo );
	}
}
