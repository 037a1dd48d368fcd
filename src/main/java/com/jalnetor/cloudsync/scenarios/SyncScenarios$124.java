package com.jalnetor.cloudsync.scenarios;

/**
 * Uploader has 1.txt and 3.txt; the callback lists only 2.txt.
 */
class SyncScenarios$124 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$124(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(LocalSnapshotUploader uploader) {
		uploader.addPath("1.txt", owner.expectedV4);
		uploader.addPath("3.txt", owner.expectedV3);
	}

	@Override
	public void visit(ThrowingCallback callback) {
		callback.addPath("2.txt", owner.expectedV2);
	}
}
