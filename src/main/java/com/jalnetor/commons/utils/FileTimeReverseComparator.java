/*
 * Orders files by lastModified through Comparisons.compareTimesReverse after casting both
 * arguments; a file that does not exist is compared with time 0.
 */
package com.jalnetor.commons.utils;

import java.io.File;
import java.util.Comparator;

class FileTimeReverseComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		File a = (File) o1;
		File b = (File) o2;
		return compareFileTimesReverse(a, b);
	}

	public int compareFileTimesReverse(File a, File b) {
		return Comparisons.compareTimesReverse(a.lastModified(), b.lastModified());
	}

}
