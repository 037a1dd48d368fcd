/*
 * Adds three root files to the EntryList, each paired with its matching content field: 1.txt
 * contentOne, 2.txt contentTwo, 3.txt contentThree.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: 1.txt, 2.txt, 3.txt
 */
class ThreeFilesTrio  extends SyncVisitor {

	final SyncScenarios	owner;

	ThreeFilesTrio( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "1.txt", owner.contentOne );
		m.addPath( "2.txt", owner.contentTwo );
		m.addPath( "3.txt", owner.contentThree );
	}
}
