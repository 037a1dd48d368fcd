/*
 * Like LowerFileAndDir but the bare path is upper-case "CD"; "aB.txt" still carries the owner's
 * contentOne.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: aB.txt CD/
 */
class LowerFileAndUpperDir extends SyncVisitor {

	final SyncScenarios	owner;

	LowerFileAndUpperDir( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "aB.txt", owner.contentOne );
		m.addPath( "CD" );
	}
}
