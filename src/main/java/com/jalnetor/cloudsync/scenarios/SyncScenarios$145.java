package com.jalnetor.cloudsync.scenarios;

/**
 * Uploader holds only 1.txt; callback lists 1.txt plus 2.txt and 3.txt.
 */
class SyncScenarios$145 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$145(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(LocalSnapshotUploader uploader) {
		uploader.addPath("1.txt", owner.expectedV4);
	}

	@Override
	public void visit(ThrowingCallback callback) {
		callback.addPath("1.txt", owner.expectedV4);
		callback.addPath("2.txt", owner.expectedV2);
		callback.addPath("3.txt", owner.expectedV3);
	}
}
