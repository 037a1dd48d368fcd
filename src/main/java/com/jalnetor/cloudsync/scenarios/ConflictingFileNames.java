/*
 * Gives an EntryList two root-level files: "1 (g1).txt" with the owner's contentTwo and "1.txt"
 * with contentThree.
 */
package com.jalnetor.cloudsync.scenarios;

class ConflictingFileNames extends SyncVisitor {
	final SyncScenarios	owner;

	ConflictingFileNames( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "1 (g1).txt", owner.contentTwo );
		m.addPath( "1.txt", owner.contentThree );
	}
}
