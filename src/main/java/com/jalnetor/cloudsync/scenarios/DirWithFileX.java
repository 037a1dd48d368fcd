/*
 * Gives an EntryList the bare path "x" followed by "x/1.txt", which carries the owner's
 * contentOne.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: x/ x/1.txt
 */
class DirWithFileX extends SyncVisitor {

	final SyncScenarios	owner;

	DirWithFileX( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "x" );
		m.addPath( "x/1.txt", owner.contentOne );
	}
}
