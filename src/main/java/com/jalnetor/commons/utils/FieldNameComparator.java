/*
 * Orders reflected fields by name through Comparisons.compareStringsCase; compare casts both
 * arguments, so other element types throw ClassCastException.
 */
package com.jalnetor.commons.utils;

import java.lang.reflect.Field;
import java.util.Comparator;

class FieldNameComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		Field a = (Field) o1;
		Field b = (Field) o2;
		return compareFields(a, b);
	}

	public int compareFields(Field a, Field b) {
		return Comparisons.compareStringsCase(a.getName(), b.getName());
	}

}
