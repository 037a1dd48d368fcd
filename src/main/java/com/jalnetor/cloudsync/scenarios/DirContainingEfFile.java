/*
 * Passes an EntryList the bare mixed-case path "cD" before "cD/eF.txt", which takes the owner's
 * contentOne.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R: cD/ cD/eF.txt
 */
class DirContainingEfFile extends SyncVisitor {

	final SyncScenarios	owner;

	DirContainingEfFile( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "cD" );
		m.addPath( "cD/eF.txt", owner.contentOne );
	}
}
