/*
 * Gives an EntryList the bare path "a" with no content, then "a/1.txt" holding the owner's
 * contentOne.
 */
package com.jalnetor.cloudsync.scenarios;

class DirAWithFile1 extends SyncVisitor {

	final SyncScenarios	owner;

	DirAWithFile1( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "a" );
		m.addPath( "a/1.txt", owner.contentOne );
	}
}
