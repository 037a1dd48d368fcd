/*
 * Adds a single root file "1.txt" to the EntryList, paired with the owner's contentOne.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: 1.txt
 */
class SingleFirstFile extends SyncVisitor {

	final SyncScenarios	owner;

	SingleFirstFile( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "1.txt", owner.contentOne );
	}
}
