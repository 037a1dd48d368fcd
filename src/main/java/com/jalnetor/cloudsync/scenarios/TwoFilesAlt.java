/*
 * Adds two root files to the EntryList, skipping 2.txt: 1.txt with contentFour and 3.txt with
 * contentThree.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: 1.txt F(4) 3.txt
 */
class TwoFilesAlt extends SyncVisitor {

	final SyncScenarios	owner;

	TwoFilesAlt( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "1.txt", owner.contentFour );
		m.addPath( "3.txt", owner.contentThree );
	}
}
