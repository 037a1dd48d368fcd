/*
 * Adds a single bare path, mixed-case "cD", to the EntryList, with no content.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: cD/
 */
class SingleDir extends SyncVisitor {

	final SyncScenarios	owner;

	SingleDir( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "cD" );
	}
}
