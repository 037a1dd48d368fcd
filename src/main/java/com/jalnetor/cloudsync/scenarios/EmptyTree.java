/*
 * Leaves the EntryList untouched: visit adds no paths and reads no owner field.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R:    -
 */
class EmptyTree extends SyncVisitor {

	final SyncScenarios	owner;

	EmptyTree( SyncScenarios p ) {
		owner = p;
	}

	@Override
	public void visit( EntryList m ) {
	}
}
