package com.jalnetor.cloudsync.scenarios;

/*
 * L: 1 F(4), 2 F(5), 3 F(3), 4 F(7)
 * R:          2 F(5)         4 F(7)
 */
class FourFilesMixedP extends SyncVisitor {

	final SyncScenarios	owner;

	FourFilesMixedP( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( LocalSnapshotUploader m ) {
		m.addFile( "1.txt", owner.contentFour );
		m.addFile( "2.txt", owner.contentFive );
		m.addFile( "3.txt", owner.contentThree );
		m.addFile( "4.txt", owner.contentSeven );
	}

	@Override
	public void visit( ThrowingCallback m ) {
		// Both remote entries equal their local counterparts in name and content.
		m.addFile( "2.txt", owner.contentFive );
		m.addFile( "4.txt", owner.contentSeven );
	}
}
