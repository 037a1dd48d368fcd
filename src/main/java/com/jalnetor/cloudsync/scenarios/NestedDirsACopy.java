/*
 * Adds the same chain as NestedDirsA: bare "a", bare "a/b", then "a/b/1.txt" with the owner's
 * contentOne.
 */
package com.jalnetor.cloudsync.scenarios;

class NestedDirsACopy extends SyncVisitor {
	final SyncScenarios	owner;

	NestedDirsACopy( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "a" );
		m.addPath( "a/b" );
		m.addPath( "a/b/1.txt", owner.contentOne );
	}
}
