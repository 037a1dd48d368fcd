/*
 * Adds the same entries, in the same order, as NestedDirsX: bare "x", "x/1.txt" with contentOne,
 * bare "x/a" and "x/a/b", then "x/a/b/2.txt" with contentTwo.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:         -
 * R: x/ x/1.txt x/a/b/2.txt
 */
class NestedDirsXCopy extends SyncVisitor {

	final SyncScenarios	owner;

	NestedDirsXCopy( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
		m.addPath( "x" );
		m.addPath( "x/1.txt", owner.contentOne );
		m.addPath( "x/a" );
		m.addPath( "x/a/b" );
		m.addPath( "x/a/b/2.txt", owner.contentTwo );
	}
}
