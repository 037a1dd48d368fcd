/*
 * Same as SingleSecondFile: adds only "2.txt" to the EntryList, holding the owner's contentOne.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: 2.txt
 */
class SingleSecondFileCopy extends SyncVisitor {

	final SyncScenarios	owner;

	SingleSecondFileCopy( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "2.txt", owner.contentOne );
	}
}
