/*
 * Reads and writes fields reflectively, calling setAccessible(true) before each access so private
 * fields work too, and rethrows IllegalAccessException as an unchecked IllegalStateException; get
 * is the same as getValue.
 */
package com.jalnetor.reflection;

import java.lang.reflect.Field;

/**
 * Field reads and writes that turn access errors into IllegalStateException.
 */
public class FieldAccess {

	public static Object get(Object target, Field field) {
		return getValue(target, field);
	}

	public static Object getValue(Object target, Field field) {
		try {
			field.setAccessible(true);
			return field.get(target);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void setValue(Object target, Field field, Object value) {
		try {
			field.setAccessible(true);
			field.set(target, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
