/*
 * Adds the same entries as LowerFileAndDir: "aB.txt" with contentOne, then the bare path "cD"
 * without content.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: aB.txt cD/
 */
class LowerFileAndDirCopy extends SyncVisitor {

	final SyncScenarios	owner;

	LowerFileAndDirCopy( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "aB.txt", owner.contentOne );
		m.addPath( "cD" );
	}
}
