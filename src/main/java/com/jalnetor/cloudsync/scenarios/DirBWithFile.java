/*
 * Adds the bare path "b" to an EntryList, then "b/1.txt" with the owner's contentOne.
 */
package com.jalnetor.cloudsync.scenarios;

class DirBWithFile extends SyncVisitor {

	final SyncScenarios	owner;

	DirBWithFile( SyncScenarios p ) {
		owner = p;
	}

	@Override
	void visit( EntryList m ) {
		m.addPath( "b" );
		m.addPath( "b/1.txt", owner.contentOne );
	}
}
