/*
 * Adds only "2.txt" with contentOne, like SingleSecondFile, but its visit override has package
 * access.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: 2.txt
 */
class SingleSecondFileVoid extends SyncVisitor {

	final SyncScenarios	owner;

	SingleSecondFileVoid( SyncScenarios p ) {
		owner = p;
	}

	@Override
	void visit( EntryList m ) {
		m.addPath( "2.txt", owner.contentOne );
	}
}
