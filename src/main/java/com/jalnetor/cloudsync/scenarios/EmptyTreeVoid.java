/*
 * Adds no paths to the EntryList; unlike EmptyTree, this override keeps package access instead of
 * public.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R:    -
 */
class EmptyTreeVoid extends SyncVisitor {

	final SyncScenarios	owner;

	EmptyTreeVoid( SyncScenarios p ) {
		owner = p;
	}

	@Override
	void visit( EntryList m ) {
	}
}
