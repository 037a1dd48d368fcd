/*
 * Adds the root file "aB.txt" with contentOne to an EntryList, then the bare path "cD" with no
 * content.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: aB.txt cD/
 */
class LowerFileAndDir extends SyncVisitor {

	final SyncScenarios	owner;

	LowerFileAndDir( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "aB.txt", owner.contentOne );
		m.addPath( "cD" );
	}
}
