/*
 * Feeds LocalSnapshotUploader four root files, 1.txt to 4.txt, paired with contentFour,
 * contentTwo, contentThree and contentFive; the ThrowingCallback overload adds nothing.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L: 1 F(4) 2 F(2), 3 F(3), 4 F(5)
 * R:
 */
class FourFilesLocalOnly extends SyncVisitor {

	final SyncScenarios	owner;

	FourFilesLocalOnly( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( LocalSnapshotUploader m ) {
		m.addPath( "1.txt", owner.contentFour );
		m.addPath( "2.txt", owner.contentTwo );
		m.addPath( "3.txt", owner.contentThree );
		m.addPath( "4.txt", owner.contentFive );
	}

	@Override
	public void visit( ThrowingCallback m ) {
	}
}
