/*
 * Same as SingleDirX: adds only the bare path "x" to the EntryList.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: x/
 */
class SingleDirXCopy extends SyncVisitor {

	final SyncScenarios	owner;

	SingleDirXCopy( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "x" );
	}
}
