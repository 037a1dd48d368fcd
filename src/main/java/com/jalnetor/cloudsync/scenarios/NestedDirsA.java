/*
 * Builds a two-level chain in an EntryList: bare "a", bare "a/b", then "a/b/1.txt" with
 * contentOne.
 */
package com.jalnetor.cloudsync.scenarios;

class NestedDirsA extends SyncVisitor {

	final SyncScenarios	owner;

	NestedDirsA( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "a" );
		m.addPath( "a/b" );
		m.addPath( "a/b/1.txt", owner.contentOne );
	}
}
