/*
 * Adds the same entries as LowerFileAndUpperDir: "aB.txt" with contentOne, then bare upper-case
 * "CD" without content.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: aB.txt CD/
 */
class LowerFileAndUpperDirCopy extends SyncVisitor {

	final SyncScenarios	owner;

	LowerFileAndUpperDirCopy( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "aB.txt", owner.contentOne );
		m.addPath( "CD" );
	}
}
