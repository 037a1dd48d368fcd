/*
 * Declares package-private visit overloads for the uploader, callback and entry-list types.
 */
package com.jalnetor.cloudsync.scenarios;

public class SyncVisitor {

	void visit(LocalSnapshotUploader loc) {
	}

	void visit(ThrowingCallback loc) {
	}

	void visit(EntryList loc) {
	}

}
