/*
 * LocalSnapshotUploader gets 1.txt (contentFour), 3.txt (contentThree) and 4.txt (contentSix);
 * ThrowingCallback gets 2.txt (contentTwo) and 4.txt (contentSix), so only 4.txt is shared, with
 * matching content.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L: 1 F(4) 3 F(3) 4 F(6)
 * R: 2 F(2) 4 F(6)
 */
class ThreeFilesMixed extends SyncVisitor {

	final SyncScenarios	owner;

	ThreeFilesMixed( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( LocalSnapshotUploader m ) {
		m.addPath( "1.txt", owner.contentFour );
		m.addPath( "3.txt", owner.contentThree );
		m.addPath( "4.txt", owner.contentSix );
	}

	@Override
	public void visit( ThrowingCallback m ) {
		m.addPath( "2.txt", owner.contentTwo );
		m.addPath( "4.txt", owner.contentSix );
	}
}
