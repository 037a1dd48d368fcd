/*
 * Adds one root path "a" carrying contentOne, differing from SingleFileA only in content.
 */
package com.jalnetor.cloudsync.scenarios;

class SingleFileAJ extends SyncVisitor {

	final SyncScenarios	owner;

	SingleFileAJ( SyncScenarios p ) {
		owner = p;
	}

	@Override
	void visit( EntryList m ) {
		m.addPath( "a", owner.contentOne );
	}
}
