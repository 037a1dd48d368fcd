/*
 * Adds a single bare path "2" to the EntryList, with no content.
 */
package com.jalnetor.cloudsync.scenarios;

class SingleDirTwo extends SyncVisitor {

	final SyncScenarios	owner;

	SingleDirTwo( SyncScenarios p ) {
		owner = p;
	}

	@Override
	void visit( EntryList m ) {
		m.addPath( "2" );
	}
}
