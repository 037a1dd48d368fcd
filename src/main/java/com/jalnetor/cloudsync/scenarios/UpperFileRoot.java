/*
 * Adds one upper-case root file "AB.txt" to the EntryList, holding contentOne; matches
 * SingleUpperFileCopy.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: AB.txt
 */
class UpperFileRoot extends SyncVisitor {

	final SyncScenarios	owner;

	UpperFileRoot( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "AB.txt", owner.contentOne );
	}
}
