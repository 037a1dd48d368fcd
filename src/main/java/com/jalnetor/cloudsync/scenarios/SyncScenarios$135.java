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
		uploader.addFile("1.txt", owner.expectedV4);
		uploader.addFile("2.txt", owner.expectedV5);
		uploader.addFile("3.txt", owner.expectedV3);
	}

	@Override
	public void visit(ThrowingCallback callback) {
		callback.addFile("2.txt", owner.expectedV5);
	}
}
