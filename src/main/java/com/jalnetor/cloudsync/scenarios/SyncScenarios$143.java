package com.jalnetor.cloudsync.scenarios;

/**
 * Uploader holds 1.txt and 3.txt; callback lists those plus 2.txt with expectedV2.
 */
class SyncScenarios$143 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$143(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(LocalSnapshotUploader uploader) {
		uploader.addFile("1.txt", owner.expectedV1);
		uploader.addFile("3.txt", owner.expectedV3);
	}

	@Override
	public void visit(ThrowingCallback callback) {
		callback.addFile("1.txt", owner.expectedV1);
		callback.addFile("2.txt", owner.expectedV2);
		callback.addFile("3.txt", owner.expectedV3);
	}
}
