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
		uploader.addFile("1.txt", owner.expectedV4);
		uploader.addFile("2.txt", owner.expectedV5);
		uploader.addFile("3.txt", owner.expectedV3);
	}

	@Override
	public void visit(ThrowingCallback callback) {
	}
}
