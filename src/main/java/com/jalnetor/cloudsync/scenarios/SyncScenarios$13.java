package com.jalnetor.cloudsync.scenarios;

/**
 * Uploader adds 1.txt and 2.txt while the callback hook adds nothing at all.
 */
class SyncScenarios$13 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$13(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(LocalSnapshotUploader uploader) {
		uploader.addPath("1.txt", owner.expectedV1);
		uploader.addPath("2.txt", owner.expectedV2);
	}

	@Override
	public void visit(ThrowingCallback callback) {
	}
}
