/*
 * Builds error texts for a failed delete or directory creation, quoting the File's path as
 * constructed, not resolved.
 */
package com.jalnetor.cloudsync.dropboxtest;

import java.io.File;

public class FileMessages {
	public static String deleteFailureMessage(File dir) {
		return String.format("Failed to delete '%s'.", dir.getPath());
	}

	public static String createDirFailureMessage(File dir) {
		return String.format("Failed to create directory '%s'.", dir.getPath());
	}
}
