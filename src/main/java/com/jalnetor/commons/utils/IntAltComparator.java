/*
 * Casts both arguments to Integer and passes them unchanged to Comparisons.compareIntsAlt; other
 * element types throw ClassCastException.
 */
package com.jalnetor.commons.utils;

import java.util.Comparator;

class IntAltComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		Integer a = (Integer) o1;
		Integer b = (Integer) o2;
		return compareIntsAlt(a, b);
	}

	public int compareIntsAlt(Integer a, Integer b) {
		return Comparisons.compareIntsAlt(a, b);
	}

}
