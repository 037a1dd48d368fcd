/*
 * Three-way comparisons for ints, longs, boxed Integers, Strings and times, each reduced to -1, 0
 * or 1. Null handling goes through one helper whose nullOrder decides whether null sorts before or
 * after a value; the reverse variants swap the operands.
 */
package com.jalnetor.commons.utils;

/**
 * Comparison rules behind the Comparators; every result is -1, 0 or 1. Null sorts first, except in
 * the "Alt" int orders, where it sorts last. "Case" string orders ignore case.
 */
public class Comparisons {

	public static int compare(int a, int b) {
		// Explicit comparison avoids the overflow of a - b: compare(Integer.MIN_VALUE, 1) is -1,
		// where subtraction would wrap to a positive number.
		return a < b ? -1 : (a == b ? 0 : 1);
	}

	public static int compare(long a, long b) {
		return a < b ? -1 : (a == b ? 0 : 1);
	}

	/**
	 * Called only when at least one side is null. With nullOrder 1, (null, x) gives -1 so null
	 * sorts first, (x, null) gives 1 and (null, null) gives 0; nullOrder -1 flips the signs so
	 * null sorts last.
	 */
	private static int nulls(Object a, Object b, int nullOrder) {
		if (a == null) {
			return b == null ? 0 : -nullOrder;
		}
		return nullOrder;
	}

	public static int compareInts(Integer a, Integer b) {
		return a == null || b == null ? nulls(a, b, 1) : compare(a.intValue(), b.intValue());
	}

	public static int compareIntsReverse(Integer a, Integer b) {
		// Only non-null values are reversed; nulls still sort first, since nulls is called with 1.
		return a == null || b == null ? nulls(a, b, 1) : compare(b.intValue(), a.intValue());
	}

	public static int compareIntsAlt(Integer a, Integer b) {
		return a == null || b == null ? nulls(a, b, -1) : compare(a.intValue(), b.intValue());
	}

	public static int compareIntsReverseAlt(Integer a, Integer b) {
		return a == null || b == null ? nulls(a, b, -1) : compare(b.intValue(), a.intValue());
	}

	public static int compareStrings(String a, String b) {
		return a == null || b == null ? nulls(a, b, 1) : Integer.signum(a.compareTo(b));
	}

	public static int compareStringsCase(String a, String b) {
		return a == null || b == null ? nulls(a, b, 1) : Integer.signum(a.compareToIgnoreCase(b));
	}

	public static int compareStringsCaseReverse(String a, String b) {
		return a == null || b == null ? nulls(a, b, 1) : Integer.signum(b.compareToIgnoreCase(a));
	}

	public static int compareTimes(long a, long b) {
		return compare(a, b);
	}

	public static int compareTimesReverse(long a, long b) {
		return compare(b, a);
	}
}
