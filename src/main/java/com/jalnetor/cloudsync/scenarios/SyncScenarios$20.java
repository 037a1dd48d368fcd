package com.jalnetor.cloudsync.scenarios;

/**
 * A file a and folder a (g1) coexist; the suffixed folder holds 1.txt.
 */
class SyncScenarios$20 extends SyncVisitor {
	final SyncScenarios owner;

	SyncScenarios$20(SyncScenarios owner) {
		this.owner = owner;
    }

	@Override
	void visit(LocalSnapshotUploader uploader) {
		uploader.addPath("a (g1)");
		uploader.addPath("a (g1)/1.txt", owner.expectedV1);
	}

	@Override
	void visit(ThrowingCallback callback) {
		// File a and folder a (g1) both appear here, but only the folder on the uploader side.
		callback.addPath("a", owner.expectedV1);
		callback.addPath("a (g1)");
		callback.addPath("a (g1)/1.txt", owner.expectedV1);
	}
}
