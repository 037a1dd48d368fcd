/*
 * Same as EmptyTreeVoid: a package-access visit that adds no paths and reads nothing from owner.
 */
package com.jalnetor.cloudsync.scenarios;

/*
 * L:    -
 * R:    -
 */
class EmptyTreeVoid2 extends SyncVisitor {

	final SyncScenarios	owner;

	EmptyTreeVoid2( SyncScenarios p ) {
		owner = p;
	}

	@Override
	void visit( EntryList m ) {
	}
}
