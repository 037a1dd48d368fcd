/*
 * Fills an EntryList across two levels, passing bare "a" and "a/b" before the files beneath them:
 * "a/1.txt" with contentOne and "a/b/2.txt" with contentTwo.
 */
package com.jalnetor.cloudsync.scenarios;

class DirAWithTwo extends SyncVisitor {

	final SyncScenarios	owner;

	DirAWithTwo( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "a" );
		m.addPath( "a/1.txt", owner.contentOne );
		m.addPath( "a/b" );
		m.addPath( "a/b/2.txt", owner.contentTwo );
	}
}
