/*
 * Converts between collections, arrays and lists; the array converters and toArrayList pass null
 * through as null, while asList turns null into an empty list.
 */
package com.jalnetor.commons.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CollectionUtils {

	/**
	 * The array is made at exactly the collection's size, so toArray fills it in place rather than
	 * allocating another.
	 */
	public static <T> T[] toTypedArray(Class<T> elementType, Collection<T> collection) {
		if (collection == null)
			return null;
		T[] array = ReflectionUtils.newArray(elementType, collection.size());
		collection.toArray(array);
		return array;
	}

	public static String[] toStringArray(Collection<String> collection) {
		if (collection == null)
			return null;
		String[] array = new String[collection.size()];
		collection.toArray(array);
		return array;
	}

	public static <T> ArrayList<T> toArrayList(T... values) {
		if (values == null)
			return null;

		ArrayList<T> list = new ArrayList<T>();
		for (T v : values)
			list.add(v);
		return list;
	}

	/**
	 * Arrays.asList gives a fixed-size list backed by values, and the empty list cannot be
	 * modified either.
	 */
	public static <T> List<T> asList(T... values) {
		if (values == null)
			return Collections.emptyList();
		return Arrays.asList(values);
	}

}
