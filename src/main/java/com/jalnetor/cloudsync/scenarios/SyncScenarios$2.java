package com.jalnetor.cloudsync.scenarios;

/**
 * Uploader adds three files, 2.txt with expectedV5, while the callback adds nothing.
 */
class SyncScenarios$2 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$2(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(LocalSnapshotUploader uploader) {
		uploader.addPath("1.txt", owner.expectedV4);
		uploader.addPath("2.txt", owner.expectedV5);
		uploader.addPath("3.txt", owner.expectedV3);
	}

	@Override
	public void visit(ThrowingCallback callback) {
	}
}
