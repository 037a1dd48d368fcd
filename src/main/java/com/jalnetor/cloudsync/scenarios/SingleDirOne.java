/*
 * Adds a single bare path "1" to the EntryList, with no content.
 */
package com.jalnetor.cloudsync.scenarios;

class SingleDirOne extends SyncVisitor {

	final SyncScenarios	owner;

	SingleDirOne( SyncScenarios p ) {
		owner = p;
	}

	@Override
	void visit( EntryList m ) {
		m.addPath( "1" );
	}
}
