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
		uploader.addPath("1.txt", owner.expectedV4);
		uploader.addPath("3.txt", owner.expectedV3);
	}

	@Override
	public void visit(ThrowingCallback callback) {
		callback.addPath("1.txt", owner.expectedV4);
		callback.addPath("2.txt", owner.expectedV2);
		callback.addPath("3.txt", owner.expectedV3);
	}
}
