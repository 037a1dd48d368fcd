package com.jalnetor.cloudsync.scenarios;

/**
 * Uploader holds 1.txt only; the callback additionally lists 2.txt with expectedV2.
 */
class SyncScenarios$12 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$12(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(LocalSnapshotUploader uploader) {
		uploader.addPath("1.txt", owner.expectedV4);
	}

	@Override
	public void visit(ThrowingCallback callback) {
		callback.addPath("1.txt", owner.expectedV4);
		callback.addPath("2.txt", owner.expectedV2);
	}
}
