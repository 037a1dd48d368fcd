package com.jalnetor.commons.utils;

import java.io.File;

public class DirectoryUtils {

	/**
	 * Leaves the directory empty, creating it if needed.
	 */
	public static void reset(File dir) {
		DirUtils.cleanDirectory(dir);
		// This also creates missing parents, and it runs after cleaning, so a new directory starts
		// empty.
		dir.mkdirs();
	}
}
