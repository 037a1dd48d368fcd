package com.jalnetor.cloudsync.scenarios;

class TrashFileStep extends SyncVisitor {
	
	final DropboxTests owner;

	TrashFileStep( DropboxTests owner) {
		this.owner = owner;
	}
	
	@Override
	void visit( ThrowingCallback expected) {
		// After x was trashed and recreated, only 3.txt is expected inside it.
		expected.addPath("x");
		expected.addPath("x/3.txt", owner.expectedV3);
	}

}
