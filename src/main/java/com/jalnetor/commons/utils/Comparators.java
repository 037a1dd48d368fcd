/*
 * Holds shared comparator instances, created once when the interface is initialised; each wraps a
 * field-less class that casts its arguments and delegates to Comparisons.
 */
package com.jalnetor.commons.utils;

import com.jalnetor.commons.intents.ResolvedActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Comparator;

public interface Comparators {

	/**
	 * The raw Comparator classes are assigned to generic types, so element types are checked only
	 * by casts at compare time.
	 */
	Comparator<String> stringNatural = new StringComparator();

	/**
	 * The name callers use for stringNatural.
	 */
	Comparator<String> STRINGS = stringNatural;

	Comparator<String> stringCase = new StringCaseComparator();

	Comparator<String> stringCaseReverse = new StringCaseReverseComparator();

	Comparator<Integer> intNatural = new IntComparator();

	Comparator<Integer> intReverse = new IntReverseComparator();

	Comparator<Integer> intAlt = new IntAltComparator();

	Comparator<Integer> intReverseAlt = new IntReverseAltComparator();

	Comparator<File> fileNameNatural = new FileNameComparator();

	Comparator<File> fileNameReverse = new FileNameReverseComparator();

	/**
	 * Orders by each item's label, not by the ResolvedActivity as a whole.
	 */
	Comparator<ResolvedActivity> namedItemOrder = new NamedItemComparator();

	Comparator<Field> fieldNameOrder = new FieldNameComparator();

	Comparator<Method> methodNameOrder = new MethodNameComparator();

	Comparator<File> fileTimeAscending = new FileTimeComparator();

	Comparator<File> fileTimeDescending = new FileTimeReverseComparator();

}
