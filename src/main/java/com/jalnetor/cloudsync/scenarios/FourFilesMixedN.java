/*
 * Gives LocalSnapshotUploader four root files and ThrowingCallback only 2.txt and 4.txt, each with
 * the same content field on both sides (contentFive, contentSix), so 1.txt and 3.txt appear on the
 * uploader side alone.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L: 1 F(4), 2 F(5), 3 F(3), 4 F(6)
 * R:          2 F(5)         4 F(6)
 */
class FourFilesMixedN extends SyncVisitor {

	final SyncScenarios	owner;

	FourFilesMixedN( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( LocalSnapshotUploader m ) {
		m.addPath( "1.txt", owner.contentFour );
		m.addPath( "2.txt", owner.contentFive );
		m.addPath( "3.txt", owner.contentThree );
		m.addPath( "4.txt", owner.contentSix );
	}

	@Override
	public void visit( ThrowingCallback m ) {
		m.addPath( "2.txt", owner.contentFive );
		m.addPath( "4.txt", owner.contentSix );
	}
}
