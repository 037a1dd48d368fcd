package com.jalnetor.commons;

import java.io.File;

/**
 * File operations limited to the app's own storage.
 */
public interface FileChecker {
	/**
	 * Deleting a missing file is up to the implementation; the interface does not say.
	 */
	boolean deleteFile(File file);

	/**
	 * Returns a count rather than a flag, unlike the other deletes.
	 */
	int deleteUri(String uri);

	boolean deleteDirectory(File file);

	boolean isAccessible(File file);

	boolean isWritable(File file);
}
