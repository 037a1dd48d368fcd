/*
 * Adds bare "1" with "1/some.txt" holding contentOne, then a second bare path "2" with nothing
 * beneath it.
 */
package com.jalnetor.cloudsync.scenarios;

class TwoDirsOneFile extends SyncVisitor {

	final SyncScenarios	owner;

	TwoDirsOneFile( SyncScenarios p ) {
		owner = p;
	}

	@Override
	void visit( EntryList m ) {
		m.addPath( "1" );
		m.addPath( "1/some.txt", owner.contentOne );
		m.addPath( "2" );
	}
}
