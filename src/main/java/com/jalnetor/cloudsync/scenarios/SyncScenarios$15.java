package com.jalnetor.cloudsync.scenarios;

/**
 * Uploader holds 1.txt while the callback lists only 2.txt.
 */
class SyncScenarios$15 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$15(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(LocalSnapshotUploader uploader) {
		uploader.addPath("1.txt", owner.expectedV4);
	}

	@Override
	public void visit(ThrowingCallback callback) {
		callback.addPath("2.txt", owner.expectedV2);
	}
}
