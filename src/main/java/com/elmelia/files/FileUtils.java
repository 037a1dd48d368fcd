/*
 * Picks a random UUID-named child of a folder and formats byte counts with 1024-based units.
 */
package com.elmelia.files;

import java.io.File;
import java.util.UUID;

public class FileUtils {
	public static File randomChild(File folder) {
		File file = new File(folder, UUID.randomUUID().toString());
		return file;
	}

	// GB, MB, KB thresholds
	private static long[] sizeUnits = new long[] { 1073741824L, 1048576L, 1024L, 0L };
	private static String[] sizeLabels = new String[] { "GB", "MB", "KB", "B" };

	public static final String formatSize(long length) {
		// Below 1024 the size prints as whole bytes, e.g. 500 gives "500 B".
		if (length >= sizeUnits[2]) {
			for (int i = 0; i < sizeUnits.length; i++) {
				if (length >= sizeUnits[i]) {
					// E.g. 1536 first meets the KB threshold, giving "1.50 KB".
					String result = String.format("%.2f %s", (float) length / sizeUnits[i], sizeLabels[i]);
					return result;
				}
			}
			return null;
		}

		String result = String.format("%d %s", length, sizeLabels[3]);
		return result;
	}
}
