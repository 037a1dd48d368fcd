/*
 * Adds two root files to the EntryList, 3.txt with contentThree and 4.txt with contentFive.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: 3.txt F(3) 4.txt F(5)
 */
class TwoFilesLN extends SyncVisitor {

	final SyncScenarios	owner;

	TwoFilesLN( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "3.txt", owner.contentThree );
		m.addPath( "4.txt", owner.contentFive );
	}
}
