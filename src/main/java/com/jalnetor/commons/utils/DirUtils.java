package com.jalnetor.commons.utils;

import java.io.File;

public class DirUtils {

	/**
	 * Deletes what the directory holds and keeps the directory.
	 */
	public static void cleanDirectory(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null when dir is not a directory or cannot be read; then nothing is
		// deleted.
		if (files != null) {
			for (File file : files) {
				deleteDirectory(file);
			}
		}
	}

	/**
	 * Deletes a file, or a directory with all it holds.
	 */
	public static boolean deleteDirectory(File file) {
		if (file.isDirectory()) {
			cleanDirectory(file);
		}
		// If any child stayed, the directory is not empty and this returns false.
		return file.delete();
	}
}
