/*
 * Behaves like EmptyTree: visit adds no paths to the EntryList and reads nothing from owner.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R:    -
 */
class EmptyTreeCopy extends SyncVisitor {

	final SyncScenarios	owner;

	EmptyTreeCopy( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
	}
}
