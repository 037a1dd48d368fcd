package com.jalnetor.cloudsync.scenarios;

/**
 * Uploader adds 1.txt, 2.txt and 3.txt while the callback hook adds nothing.
 */
class SyncScenarios$24 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$24(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(LocalSnapshotUploader uploader) {
		uploader.addPath("1.txt", owner.expectedV1);
		uploader.addPath("2.txt", owner.expectedV2);
		uploader.addPath("3.txt", owner.expectedV3);
	}

	@Override
	public void visit(ThrowingCallback callback) {
	}
}
