/*
 * Adds a single upper-case root file "AB.txt" to the EntryList, paired with the owner's
 * contentOne.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: AB.txt
 */
class SingleUpperFileCopy extends SyncVisitor {

	final SyncScenarios	owner;

	SingleUpperFileCopy( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "AB.txt", owner.contentOne );
	}
}
