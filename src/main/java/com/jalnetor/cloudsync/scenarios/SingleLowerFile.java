/*
 * Adds a single mixed-case root file "aB.txt" to the EntryList, paired with contentOne.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: aB.txt
 */
class SingleLowerFile extends SyncVisitor {

	final SyncScenarios	owner;

	SingleLowerFile( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "aB.txt", owner.contentOne );
	}
}
