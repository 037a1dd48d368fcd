package com.jalnetor.cloudsync.scenarios;

/**
 * Uploader and callback sets differ: the callback also lists 2.txt, which the uploader lacks.
 */
class SyncScenarios$11 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$11(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	public void visit(LocalSnapshotUploader uploader) {
		uploader.addFile("1.txt", owner.expectedV4);
		uploader.addFile("3.txt", owner.expectedV3);
	}

	@Override
	public void visit(ThrowingCallback callback) {
		callback.addFile("1.txt", owner.expectedV4);
		callback.addFile("2.txt", owner.expectedV2);
		callback.addFile("3.txt", owner.expectedV3);
	}
}
