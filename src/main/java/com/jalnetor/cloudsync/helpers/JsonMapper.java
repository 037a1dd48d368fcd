/*
 * Fills model objects from parsed JSON by reflection. fromJson builds the instance, walks its
 * public fields and hands each present value to convert. convert returns raw JSON for JSON-typed
 * or Object fields, builds lists item by item, recurses into fromJson for nested objects, and
 * coerces numbers, text and booleans. elementClass tells convert what a list holds, and columnName
 * picks each field's key.
 */
package com.jalnetor.cloudsync.helpers;

import com.jalnetor.annotations.Column;
import com.jalnetor.annotations.JsonIgnore;
import com.jalnetor.cloudsync.annotations.ProviderFor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import my.org.json.JSONArray;
import my.org.json.JSONObject;

/**
 * Deep JSON to model mapping: public non-final fields are filled by name (or by the name of their
 * Column annotation), nested models and lists of models included; fields marked JsonIgnore and
 * keys absent from the JSON are left as they are.
 */
public class JsonMapper {

	/**
	 * Returns null for a null object. Otherwise the class needs a public no-argument constructor,
	 * because newInstance builds it before any key is read.
	 */
	public static <T> T fromJson(JSONObject aJson, Class<T> aClass) throws Exception {
		if (aJson == null) {
			return null;
		}
		T result = aClass.newInstance();
		for (Field field : aClass.getFields()) {
			int modifiers = field.getModifiers();
			if (Modifier.isFinal(modifiers) || Modifier.isStatic(modifiers) || field.isAnnotationPresent(JsonIgnore.class)) {
				continue;
			}
			String name = columnName(field);
			if (!aJson.has(name)) {
				continue;
			}
			// A JSON null becomes Java null here, and convert then gives zero or false to a
			// primitive field, so {"size": null} sets a long to 0.
			Object value = aJson.isNull(name) ? null : aJson.get(name);
			field.set(result, convert(value, field.getType(), elementClass(field)));
		}
		return result;
	}

	private static Object convert(Object aValue, Class<?> aType, Class<?> aElement) throws Exception {
		if (aValue == null) {
			return aType.isPrimitive() ? defaultOf(aType) : null;
		}
		// JSON and Object targets take the raw value before the list and object branches run, so a
		// JSONArray field keeps the array untouched; a value that fits no branch is returned as
		// is.
		if (aType == JSONObject.class || aType == JSONArray.class || aType == Object.class) {
			return aValue;
		}
		if (List.class.isAssignableFrom(aType)) {
			List<Object> list = new ArrayList<Object>();
			for (Object item : iterate((JSONArray) aValue)) {
				list.add(convert(item, aElement, Object.class));
			}
			return list;
		}
		if (aValue instanceof JSONObject) {
			return fromJson((JSONObject) aValue, aType);
		}
		if (aType == String.class) {
			return String.valueOf(aValue);
		}
		if (aType == int.class || aType == Integer.class) {
			// A Number is narrowed, so 3.9 becomes 3 for an int. Anything else goes through its
			// text, so "42" parses to 42 and "4x" throws NumberFormatException.
			return (aValue instanceof Number) ? ((Number) aValue).intValue() : Integer.valueOf(aValue.toString());
		}
		if (aType == long.class || aType == Long.class) {
			return (aValue instanceof Number) ? ((Number) aValue).longValue() : Long.valueOf(aValue.toString());
		}
		if (aType == double.class || aType == Double.class) {
			return (aValue instanceof Number) ? ((Number) aValue).doubleValue() : Double.valueOf(aValue.toString());
		}
		if (aType == boolean.class || aType == Boolean.class) {
			return (aValue instanceof Boolean) ? aValue : Boolean.valueOf(aValue.toString());
		}
		return aValue;
	}

	private static Object defaultOf(Class<?> aType) {
		if (aType == boolean.class) {
			return false;
		}
		if (aType == long.class) {
			return 0L;
		}
		if (aType == double.class) {
			return 0d;
		}
		return 0;
	}

	/**
	 * A ProviderFor annotation names the element class and wins over the declared type. Otherwise
	 * List<Foo> gives Foo, while a raw List or a non-class argument gives Object, which keeps the
	 * items raw.
	 */
	private static Class<?> elementClass(Field aField) {
		ProviderFor provider = aField.getAnnotation(ProviderFor.class);
		if (provider != null) {
			return provider.value();
		}
		Type type = aField.getGenericType();
		if (type instanceof ParameterizedType) {
			Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
			if (argument instanceof Class) {
				return (Class<?>) argument;
			}
		}
		return Object.class;
	}

	/**
	 * The JSON name of a field: the name given by its Column annotation, if any.
	 */
	public static String columnName(Field aField) {
		Column column = aField.getAnnotation(Column.class);
		return (column != null) ? column.name() : aField.getName();
	}

	public static Iterable<Object> iterate(final JSONArray aArray) {
		return new Iterable<Object>() {
			@Override
			public Iterator<Object> iterator() {
				return new Iterator<Object>() {
					int index;

					@Override
					public boolean hasNext() {
						return aArray != null && index < aArray.length();
					}

					@Override
					public Object next() {
						return aArray.opt(index++);
					}

					@Override
					public void remove() {
						throw new UnsupportedOperationException();
					}
				};
			}
		};
	}

	/**
	 * The value at the path of names, or null where a step is missing or is not an object.
	 */
	public static Object nested(JSONObject aJson, String[] aPath) {
		// The walk starts at the object itself, so an empty path returns aJson. {"a":{"b":1}}
		// gives 1 for the path a, b and null for a, b, c.
		Object value = aJson;
		for (String name : aPath) {
			if (!(value instanceof JSONObject)) {
				return null;
			}
			value = ((JSONObject) value).opt(name);
		}
		return (value == JSONObject.NULL) ? null : value;
	}
}
