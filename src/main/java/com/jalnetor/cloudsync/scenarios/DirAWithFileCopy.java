/*
 * Adds to an EntryList the same two paths as DirAWithFile1: bare "a", then "a/1.txt" with
 * contentOne.
 */
package com.jalnetor.cloudsync.scenarios;

class DirAWithFileCopy extends SyncVisitor {

	final SyncScenarios	owner;

	DirAWithFileCopy( SyncScenarios p ) {
		owner = p;
	}

	@Override
	void visit( EntryList m ) {
		m.addPath( "a" );
		m.addPath( "a/1.txt", owner.contentOne );
	}
}
