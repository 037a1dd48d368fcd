/*
 * Casts both arguments to String and delegates to Comparisons.compareStringsCase; the Comparators
 * constant stringCase is its shared instance.
 */
package com.jalnetor.commons.utils;

import java.util.Comparator;

class StringCaseComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		String a = (String) o1;
		String b = (String) o2;
		return compareStringsCase(a, b);
	}

	public int compareStringsCase(String a, String b) {
		return Comparisons.compareStringsCase(a, b);
	}

}
