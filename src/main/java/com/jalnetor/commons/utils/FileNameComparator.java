/*
 * Orders files by their last path element through Comparisons.compareStringsCase; compare casts
 * both arguments, so non-File elements throw ClassCastException.
 */
package com.jalnetor.commons.utils;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		File a = (File) o1;
		File b = (File) o2;
		return compareFileNames(a, b);
	}

	public int compareFileNames(File a, File b) {
		return Comparisons.compareStringsCase(a.getName(), b.getName());
	}

}
