/*
 * Adds the bare path "1" to an EntryList, then "1/some.txt" with the owner's contentOne.
 */
package com.jalnetor.cloudsync.scenarios;

class DirOneWithFile extends SyncVisitor {

	final SyncScenarios	owner;

	DirOneWithFile( SyncScenarios p ) {
		owner = p;
	}

	@Override
	void visit( EntryList m ) {
		m.addPath( "1" );
		m.addPath( "1/some.txt", owner.contentOne );
	}
}
