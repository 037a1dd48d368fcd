package com.jalnetor.cloudsync.scenarios;

/**
 * Uploader holds 1.txt with expectedV4, but the callback expects 1.txt with expectedV5.
 */
class SyncScenarios$14 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$14(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(LocalSnapshotUploader uploader) {
		uploader.addPath("1.txt", owner.expectedV4);
	}

	@Override
	public void visit(ThrowingCallback callback) {
		callback.addPath("1.txt", owner.expectedV5);
		callback.addPath("2.txt", owner.expectedV2);
	}
}
