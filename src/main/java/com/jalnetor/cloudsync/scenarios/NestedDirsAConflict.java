/*
 * Adds bare "a" and "a/b", the file "a/b/1.txt" with contentOne, and the sibling "a/b (g1)" as a
 * content path holding contentTwo.
 */
package com.jalnetor.cloudsync.scenarios;

class NestedDirsAConflict extends SyncVisitor {

	final SyncScenarios	owner;

	NestedDirsAConflict( SyncScenarios p ) {
		owner = p;
	}

	@Override
	void visit( EntryList m ) {
		m.addPath( "a" );
		m.addPath( "a/b" );
		m.addPath( "a/b/1.txt", owner.contentOne );
		m.addPath( "a/b (g1)", owner.contentTwo );
	}
}
