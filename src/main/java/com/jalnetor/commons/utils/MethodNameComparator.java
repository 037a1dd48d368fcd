/*
 * Orders reflected methods by simple name only, through Comparisons.compareStringsCase, after
 * casting both arguments; parameter types play no part.
 */
package com.jalnetor.commons.utils;

import java.lang.reflect.Method;
import java.util.Comparator;

class MethodNameComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		Method a = (Method) o1;
		Method b = (Method) o2;
		return compareMethods(a, b);
	}

	public int compareMethods(Method a, Method b) {
		return Comparisons.compareStringsCase(a.getName(), b.getName());
	}

}
