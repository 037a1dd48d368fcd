package com.jalnetor.cloudsync.scenarios;

/**
 * Uploader holds three files; the callback lists only 2.txt, both using expectedV5.
 */
class SyncScenarios$135 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$135(SyncScenarios owner) {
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
		callback.addPath("2.txt", owner.expectedV5);
	}
}
