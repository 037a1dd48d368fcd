/*
 * Same names as ThreeFilesAltN, but 1.txt takes contentSix instead of contentFour; 3.txt and 4.txt
 * keep contentThree and contentFive.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: 1.txt F(6) 3.txt F(3) 4.txt
 */
class ThreeFilesAltO extends SyncVisitor {
	final SyncScenarios	owner;

	ThreeFilesAltO( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "1.txt", owner.contentSix );
		m.addPath( "3.txt", owner.contentThree );
		m.addPath( "4.txt", owner.contentFive );
	}
}
