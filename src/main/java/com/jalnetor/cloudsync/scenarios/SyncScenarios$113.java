package com.jalnetor.cloudsync.scenarios;

/**
 * Uploader holds three files while the callback expects only 2.txt with expectedV2.
 */
class SyncScenarios$113 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$113(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(LocalSnapshotUploader uploader) {
		uploader.addPath("1.txt", owner.expectedV4);
		uploader.addPath("2.txt", owner.expectedV2);
		uploader.addPath("3.txt", owner.expectedV3);
	}

	@Override
	public void visit(ThrowingCallback callback) {
		callback.addPath("2.txt", owner.expectedV2);
	}
}
