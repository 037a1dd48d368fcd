/*
 * Same as SingleDir: adds only the bare path "cD" to the EntryList.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: cD/
 */
class SingleDirCopy extends SyncVisitor {

	final SyncScenarios	owner;

	SingleDirCopy( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "cD" );
	}
}
