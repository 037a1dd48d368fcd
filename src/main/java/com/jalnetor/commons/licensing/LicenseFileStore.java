/*
 * Persists one license record as a two-line text file, license.dat, in the app's files directory,
 * with the signed data on the first line and the signature on the second. Both methods lock the
 * instance, so a read through this store cannot interleave with a write through it.
 */
package com.jalnetor.commons.licensing;

import android.content.Context;

import com.jalnetor.commons.ioc.ServiceLocator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class LicenseFileStore {
	private String licenseFilePath;

	public LicenseFileStore() {
		Context context = ServiceLocator.getService(Context.class);
		File licenseFile = new File(context.getFilesDir(), "license.dat");
		licenseFilePath = licenseFile.getPath();
	}

	public synchronized void writeRecord(LicenseRecord record) throws IOException {
		// A record with a missing field is skipped without error, and any earlier file stays in
		// place.
		if (record.signedData == null || record.signature == null) {
			return;
		}
		File licenseFile = new File(licenseFilePath);
		// FileWriter truncates the file, so each write replaces the previous record.
		FileWriter writer = new FileWriter(licenseFile);
		try {
			writer.write(record.signedData);
			writer.write("\n");
			writer.write(record.signature);
			writer.write("\n");
		} finally {
			writer.close();
		}
	}

	public synchronized LicenseRecord readRecord() throws IOException {
		LicenseRecord record = new LicenseRecord();

		File licenseFile = new File(licenseFilePath);
		// A missing file makes FileReader throw FileNotFoundException, an IOException that
		// LicenseManager reads as "no license".
		BufferedReader reader = new BufferedReader(new FileReader(licenseFile));
		try {
			// On an empty or one-line file, readLine returns null for the missing fields instead
			// of failing.
			record.signedData = reader.readLine();
			record.signature = reader.readLine();
		} finally {
			reader.close();
		}
		return record;
	}
}
