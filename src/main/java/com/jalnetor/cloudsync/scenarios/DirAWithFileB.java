/*
 * Gives an EntryList the bare path "a", then "a/b" as a content path carrying the owner's
 * contentThree.
 */
package com.jalnetor.cloudsync.scenarios;

class DirAWithFileB extends SyncVisitor {

	final SyncScenarios	owner;

	DirAWithFileB( SyncScenarios p ) {
		owner = p;
	}

	@Override
	void visit( EntryList m ) {
		m.addPath( "a" );
		m.addPath( "a/b", owner.contentThree );
	}
}
