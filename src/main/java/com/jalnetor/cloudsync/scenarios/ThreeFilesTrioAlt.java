/*
 * Same three files as ThreeFilesTrio, except 1.txt takes contentFour; 2.txt and 3.txt keep
 * contentTwo and contentThree.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: 1.txt F(4), 2.txt, 3.txt
 */
class ThreeFilesTrioAlt extends SyncVisitor {

	final SyncScenarios	owner;

	ThreeFilesTrioAlt( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "1.txt", owner.contentFour );
		m.addPath( "2.txt", owner.contentTwo );
		m.addPath( "3.txt", owner.contentThree );
	}
}
