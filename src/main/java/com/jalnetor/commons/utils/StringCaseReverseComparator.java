/*
 * Casts both arguments to String and delegates to Comparisons.compareStringsCaseReverse;
 * Comparators.stringCaseReverse holds its shared instance.
 */
package com.jalnetor.commons.utils;

import java.util.Comparator;

class StringCaseReverseComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		String a = (String) o1;
		String b = (String) o2;
		return compareStringsCaseReverse(a, b);
	}

	public int compareStringsCaseReverse(String a, String b) {
		return Comparisons.compareStringsCaseReverse(a, b);
	}

}
