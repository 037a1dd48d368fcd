/*
 * Adds only the bare path "x" to the EntryList, with no file beneath it.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: x/
 */
class SingleDirX extends SyncVisitor {

	final SyncScenarios	owner;

	SingleDirX( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "x" );
	}
}
