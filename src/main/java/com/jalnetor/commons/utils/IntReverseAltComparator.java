/*
 * Casts both arguments to Integer and passes them unchanged to Comparisons.compareIntsReverseAlt;
 * other element types throw ClassCastException.
 */
package com.jalnetor.commons.utils;

import java.util.Comparator;

class IntReverseAltComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		Integer a = (Integer) o1;
		Integer b = (Integer) o2;
		return compareIntsReverseAlt(a, b);
	}

	public int compareIntsReverseAlt(Integer a, Integer b) {
		return Comparisons.compareIntsReverseAlt(a, b);
	}

}
