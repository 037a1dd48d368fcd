/*
 * LocalSnapshotUploader gets 1.txt (contentFour), 3.txt (contentThree) and 4.txt (contentSeven);
 * ThrowingCallback gets only 4.txt with the same contentSeven, leaving 1.txt and 3.txt one-sided.
 */
package com.jalnetor.cloudsync.scenarios;

/**
 * L: 1 F(4) 3 F(3) 4 F(7)
 * R:               4 F(7)
 */
class ThreeFilesMixedP extends SyncVisitor {

	final SyncScenarios	owner;

	ThreeFilesMixedP( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( LocalSnapshotUploader m ) {
		m.addPath( "1.txt", owner.contentFour );
		m.addPath( "3.txt", owner.contentThree );
		m.addPath( "4.txt", owner.contentSeven );
	}

	@Override
	public void visit( ThrowingCallback m ) {
		m.addPath( "4.txt", owner.contentSeven );
	}
}
