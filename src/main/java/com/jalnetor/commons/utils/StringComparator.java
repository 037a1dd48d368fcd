/*
 * Casts both arguments to String and delegates to Comparisons.compareStrings;
 * Comparators.stringNatural and its alias STRINGS share one instance.
 */
package com.jalnetor.commons.utils;

import java.util.Comparator;

class StringComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		String a = (String) o1;
		String b = (String) o2;
		return compareStrings(a, b);
	}

	public int compareStrings(String a, String b) {
		return Comparisons.compareStrings(a, b);
	}

}
