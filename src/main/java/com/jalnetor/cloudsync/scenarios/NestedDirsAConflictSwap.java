/*
 * Reverses NestedDirsAConflict: "a/b (g1)" is now bare with "a/b (g1)/1.txt" holding contentOne,
 * while "a/b" takes contentTwo.
 */
package com.jalnetor.cloudsync.scenarios;

class NestedDirsAConflictSwap extends SyncVisitor {

	final SyncScenarios	owner;

	NestedDirsAConflictSwap( SyncScenarios p ) {
		owner = p;
	}

	@Override
	void visit( EntryList m ) {
		m.addPath( "a" );
		m.addPath( "a/b (g1)" );
		m.addPath( "a/b (g1)/1.txt", owner.contentOne );
		m.addPath( "a/b", owner.contentTwo );
	}
}
