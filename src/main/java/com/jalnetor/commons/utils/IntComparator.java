/*
 * Casts both arguments to Integer and passes them unchanged to Comparisons.compareInts; other
 * element types throw ClassCastException.
 */
package com.jalnetor.commons.utils;

import java.util.Comparator;

class IntComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		Integer a = (Integer) o1;
		Integer b = (Integer) o2;
		return compareInts(a, b);
	}

	public int compareInts(Integer a, Integer b) {
		return Comparisons.compareInts(a, b);
	}

}
