/*
 * Adds two root files to the EntryList, 1.txt with contentOne and 2.txt with contentTwo.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: 1.txt, 2.txt
 */
class TwoFilesPair extends SyncVisitor {

	final SyncScenarios	owner;

	TwoFilesPair( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "1.txt", owner.contentOne );
		m.addPath( "2.txt", owner.contentTwo );
	}
}
