/*
 * Filters, searches, indexes and updates lists by reading and writing fields reflectively, so the
 * items need no getters. Criteria are flat name/value pairs that matches checks one by one with
 * equals, and fieldOf resolves each name through the class and its superclasses and makes it
 * accessible. An unknown field name throws IllegalArgumentException.
 */
package com.jalnetor.data.query;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Queries over lists of objects by field name: an item matches when each named field equals
 * (null-safe, boxed) the value given with it.
 */
public class ListIndex {

	/**
	 * Pairs alternate name and value, e.g. filter(list, "id", 5, "name", "a"); with no pairs every
	 * item matches.
	 */
	public static <T> List<T> filter(List<T> items, Object... nameValuePairs) {
		return where(items, nameValuePairs);
	}

	public static <T> List<T> filter(List<T> items, String field, Object value) {
		return where(items, new Object[] { field, value });
	}

	public static <T> List<T> where(List<T> items, String field, Object value) {
		return where(items, new Object[] { field, value });
	}

	public static <T> List<T> where(List<T> items, Object[] nameValuePairs) {
		// A new list in input order; the input list is not changed.
		List<T> result = new ArrayList<T>();
		for (T item : items) {
			if (matches(item, nameValuePairs)) {
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * Stops at the first item matching both pairs; null when none does.
	 */
	public static <T> T findFirst(List<T> items, String field1, Object value1, String field2, Object value2) {
		Object[] pairs = { field1, value1, field2, value2 };
		for (T item : items) {
			if (matches(item, pairs)) {
				return item;
			}
		}
		return null;
	}

	public static <T> T findByField(List<T> items, String field, Object value) {
		// Builds the whole filtered list and takes its head, so it scans every item; null means no
		// match.
		List<T> found = where(items, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	public static <T> int indexOf(List<T> items, String field, Object value) {
		for (int i = 0; i < items.size(); i++) {
			if (matches(items.get(i), new Object[] { field, value })) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Items with the same key overwrite each other, so the last wins, and a null field value
	 * becomes a null key. The cast to K is unchecked, so a wrong K only fails where the keys are
	 * used.
	 */
	@SuppressWarnings("unchecked")
	public static <K, T> Map<K, T> indexBy(List<T> items, String field) {
		Map<K, T> result = new HashMap<K, T>();
		for (T item : items) {
			result.put((K) valueOf(item, field), item);
		}
		return result;
	}

	public static <T> void removeWhere(List<T> items, String field, Object value) {
		// The iterator's remove lets the list shrink during the walk; the list must support
		// removal.
		for (Iterator<T> it = items.iterator(); it.hasNext();) {
			if (matches(it.next(), new Object[] { field, value })) {
				it.remove();
			}
		}
	}

	public static <T> void setField(List<T> items, String field, Object value) {
		for (T item : items) {
			try {
				// Every item gets the same value; a value of the wrong type makes Field.set throw
				// IllegalArgumentException.
				fieldOf(item.getClass(), field).set(item, value);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static boolean matches(Object item, Object[] pairs) {
		// i + 1 < length stops before a trailing name with no value, so an odd last entry is
		// ignored.
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			Object actual = valueOf(item, (String) pairs[i]);
			Object expected = pairs[i + 1];
			// A null field matches only a null value; otherwise equals decides, so types must
			// agree: a Long field holding 5 does not match an Integer 5.
			if (actual == null ? expected != null : !actual.equals(expected)) {
				return false;
			}
		}
		return true;
	}

	private static Object valueOf(Object item, String field) {
		try {
			// Field.get boxes primitive fields, so an int field 5 comes back as Integer 5.
			return fieldOf(item.getClass(), field).get(item);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field fieldOf(Class<?> type, String name) {
		// Walks up from the runtime class and returns the first declaration found, so a subclass
		// field hides a superclass field of the same name.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException(type.getName() + " has no field " + name);
	}
}
