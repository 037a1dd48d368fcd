/*
 * Adds one root path "a" carrying the owner's contentThree, with no bare entries.
 */
package com.jalnetor.cloudsync.scenarios;

class SingleFileA extends SyncVisitor {

	final SyncScenarios	owner;

	SingleFileA( SyncScenarios p ) {
		owner = p;
	}

	@Override
	void visit( EntryList m ) {
		m.addPath( "a", owner.contentThree );
	}
}
