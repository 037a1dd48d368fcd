/*
 * Orders files by their last path element using Comparisons.compareStringsCaseReverse; both
 * arguments are cast to File, so other element types throw ClassCastException.
 */
package com.jalnetor.commons.utils;

import java.io.File;
import java.util.Comparator;

class FileNameReverseComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		File a = (File) o1;
		File b = (File) o2;
		return compareFileNamesReverse(a, b);
	}

	public int compareFileNamesReverse(File a, File b) {
		return Comparisons.compareStringsCaseReverse(a.getName(), b.getName());
	}

}
