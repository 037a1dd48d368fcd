/*
 * Sync step expecting folder x holding 1.txt and 2.txt, with the owner's first and second expected
 * contents.
 */
package com.jalnetor.cloudsync.scenarios;

class MoveSetupStep extends SyncVisitor {
	
	final DropboxTests owner;

	MoveSetupStep( DropboxTests owner) {
		this.owner = owner;
	}
	
	@Override
	void visit( ThrowingCallback expected) {
		expected.addPath("x");
		expected.addPath("x/1.txt", owner.expectedV1);
		expected.addPath("x/2.txt", owner.expectedV2);
	}

}
