/*
 * Probes how the Drive provider's computeHash handles two local edge cases, a directory and a
 * zero-length file. Both tests place their target under a fresh UUID-named path in the app's
 * experiments folder. createExperimentDir makes only the parent directories, so each test decides
 * whether the target becomes a directory or a file.
 */
package com.jalnetor.cloudsync.scenarios;

import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.FileUtils;
import com.elmelia.UnexpectedException;

import java.io.File;
import java.io.FileNotFoundException;

public class FileSystemExperiments2 {

	public static void testDeleteDirectory() throws Exception {
		File testDir = createExperimentDir();

		SyncUtils.assertEquals(true, testDir.mkdirs());

		// Hashing a directory is expected to fail with FileNotFoundException.
		try {
			SyncUtils.assertEquals(true, testDir.isDirectory());
			CloudProviders.googleDrive.computeHash(testDir);
			throw new UnexpectedException();
		} catch (FileNotFoundException e) {
			// Ok
		}
	}

	public static void testEmptyFile() throws Exception {
		File testFile = createExperimentDir();
		FileUtils.writeString("", testFile);

		SyncUtils.assertEquals(true, testFile.isFile());
		SyncUtils.assertEquals(0, CommonUtils.fileLength(testFile));

		String content = CloudProviders.googleDrive.computeHash(testFile);
		// Even zero bytes must yield a 32-character hash string.
		SyncUtils.assertEquals(32, CommonUtils.lengthOf(content));
	}

	private static File createExperimentDir() {
		String relativePath = "cloud-sync/experiments-filesystem/" + CommonUtils.generateUuid();
		File dir = SyncUtils.getAppFile(relativePath);
		CommonUtils.createParentDirs(dir);
		return dir;
	}
}
