/*
 * Caches the license record in memory in front of LicenseFileStore. The file is read once, on the
 * first load, and every save replaces the cached record.
 */
package com.jalnetor.commons.licensing;

import com.jalnetor.commons.ioc.ServiceLocator;

import java.io.IOException;

public class LicenseStore {
	private LicenseRecord cachedRecord;
	private LicenseFileStore fileStore = ServiceLocator.getService(LicenseFileStore.class);

	public synchronized void save(LicenseRecord record) throws IOException {
		fileStore.writeRecord(record);
		// Replaced even when the file store skipped writing a record with a null field, so load
		// then returns that record.
		cachedRecord = record;
	}

	public synchronized LicenseRecord load() throws IOException {
		if (cachedRecord == null) {
			cachedRecord = fileStore.readRecord();
		}
		return cachedRecord;
	}
}
