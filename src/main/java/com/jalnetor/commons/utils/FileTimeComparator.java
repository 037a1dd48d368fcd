/*
 * Orders files by lastModified through Comparisons.compareTimes; a file that does not exist
 * reports 0, so it is compared with time 0.
 */
package com.jalnetor.commons.utils;

import java.io.File;
import java.util.Comparator;

class FileTimeComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		File a = (File) o1;
		File b = (File) o2;
		return compareFileTimes(a, b);
	}

	public int compareFileTimes(File a, File b) {
		return Comparisons.compareTimes(a.lastModified(), b.lastModified());
	}

}
