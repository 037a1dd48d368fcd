/*
 * Passes an EntryList bare "cD", then "cD/aB.txt" with contentOne, differing from
 * DirContainingEfFile only in the file name.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: cD/ cD/aB.txt
 */
class DirContainingLowerFile extends SyncVisitor {

	final SyncScenarios	owner;

	DirContainingLowerFile( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "cD" );
		m.addPath( "cD/aB.txt", owner.contentOne );
	}
}
