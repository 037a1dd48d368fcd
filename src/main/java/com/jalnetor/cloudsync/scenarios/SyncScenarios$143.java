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
		uploader.addPath("1.txt", owner.expectedV1);
		uploader.addPath("3.txt", owner.expectedV3);
	}

	@Override
	public void visit(ThrowingCallback callback) {
		callback.addPath("1.txt", owner.expectedV1);
		callback.addPath("2.txt", owner.expectedV2);
		callback.addPath("3.txt", owner.expectedV3);
	}
}
