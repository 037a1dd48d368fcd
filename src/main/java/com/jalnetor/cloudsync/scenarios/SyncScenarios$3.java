package com.jalnetor.cloudsync.scenarios;

/**
 * Uploader holds 1.txt with expectedV4; callback expects 1.txt with expectedV5 and two more files.
 */
class SyncScenarios$3 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$3(SyncScenarios owner) {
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
		callback.addPath("3.txt", owner.expectedV3);
	}
}
