/*
 * Passes bare "2", then bare "2/1", then "2/1/some.txt" with contentOne, each parent ahead of its
 * child.
 */
package com.jalnetor.cloudsync.scenarios;

class NestedDirTwo extends SyncVisitor {
	final SyncScenarios	owner;

	NestedDirTwo( SyncScenarios p ) {
		owner = p;
	}

	@Override
	void visit( EntryList m ) {
		m.addPath( "2" );
		m.addPath( "2/1" );
		m.addPath( "2/1/some.txt", owner.contentOne );
	}
}
