/*
 * Casts both arguments to Integer and passes them unchanged to Comparisons.compareIntsReverse;
 * other element types throw ClassCastException.
 */
package com.jalnetor.commons.utils;

import java.util.Comparator;

class IntReverseComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		Integer a = (Integer) o1;
		Integer b = (Integer) o2;
		return compareIntsReverse(a, b);
	}

	public int compareIntsReverse(Integer a, Integer b) {
		return Comparisons.compareIntsReverse(a, b);
	}

}
