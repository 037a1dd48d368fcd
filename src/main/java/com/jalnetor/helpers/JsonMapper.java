/*
 * Converts objects to JSON by reflection over their public fields, and copies JSON values back
 * into public fields. toJson chooses a branch for each field: arrays and collections go through
 * iterableToJson, maps through mapToJson, strings, primitives and wrappers are stored unchanged,
 * and any other object recurses into toJson. The helpers call toJson again for elements that are
 * not plain. fromJson fills only fields whose type is plain, JSONObject or JSONArray, and leaves
 * array, map, collection and other fields untouched. Null values are skipped when writing, and
 * missing keys leave fields unchanged when reading.
 */
package com.jalnetor.helpers;

import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.ReflectionUtils;
import com.jalnetor.reflection.FieldAccess;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

import my.org.json.JSONArray;
import my.org.json.JSONObject;

public class JsonMapper {
	public static JSONObject toJson(Object o) throws Exception {
		if (o == null) {
			return null;
		}
		JSONObject out = new JSONObject();
		// getFields returns only public fields, inherited ones included, and static fields are
		// filtered out here.
		Field[] fields = o.getClass().getFields();
		for (Field field : fields) {
			if (!ReflectionUtils.isPublic(field) || Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			String fieldName = field.getName();
			Object value = FieldAccess.getValue(o, field);
			Class<?> fieldType;
			// The runtime class is used when there is a value, so a field declared as Object that
			// holds a List takes the Collection branch.
			if (value != null) {
				fieldType = value.getClass();
			} else {
				fieldType = field.getType();
			}
			if (value == null) {
			} else if (fieldType.isArray()) {
				// Elements are copied one by one, so primitive arrays such as int[] are boxed.
				Object[] values = new Object[Array.getLength(value)];
				for (int i = 0; i < values.length; i++) {
					values[i] = Array.get(value, i);
				}
				Iterable<?> values2 = CommonUtils.arrayAsIterable(values);
				JSONArray jsonArray = iterableToJson(values2);
				out.put(fieldName, jsonArray);
			} else if (ReflectionUtils.isAssignable(fieldType, Map.class)) {
				Map<?, ?> values = (Map<?, ?>) CommonUtils.cast(value);
				JSONObject jsonObject = mapToJson(values);
				out.put(fieldName, jsonObject);
			} else if (ReflectionUtils.isAssignable(fieldType, Collection.class)) {
				Collection<?> values = (Collection<?>) value;
				JSONArray jsonArray = iterableToJson(values);
				out.put(fieldName, jsonArray);
			} else if (isPlainType(fieldType)) {
				out.put(fieldName, value);
			} else {
				JSONObject jsonObject = toJson(value);
				out.put(fieldName, jsonObject);
			}
		}
		return out;
	}

	public static void fromJson(JSONObject json, Object o) throws Exception {

		Field[] fields = o.getClass().getFields();
		for (Field field : fields) {
			// Unlike toJson, static fields are not skipped here, so a matching key can also set a
			// public static field.
			if (!ReflectionUtils.isPublic(field)) {
				continue;
			}
			String fieldName = field.getName();
			Class<?> fieldType = field.getType();

			Object jsonValue = null;
			if (json.has(fieldName)) {
				jsonValue = json.get(fieldName);
			}

			if (jsonValue == null) {
			} else if (fieldType.isArray()) {
			} else if (ReflectionUtils.isAssignable(fieldType, Map.class)) {
			} else if (ReflectionUtils.isAssignable(fieldType, Collection.class)) {
			} else if (isPlainType(fieldType)) {
				// The value is passed on exactly as the JSON parser produced it, with no
				// conversion to the field's type here.
				FieldAccess.setValue(o, field, jsonValue);
			} else if (JSONObject.class.equals(fieldType)) {
				FieldAccess.setValue(o, field, jsonValue);
			} else if (JSONArray.class.equals(fieldType)) {
				FieldAccess.setValue(o, field, jsonValue);
			} else {
			}
		}
	}

	private static JSONObject mapToJson(Map<?, ?> map) throws Exception {
		JSONObject out = new JSONObject();
		for (Map.Entry<?, ?> pair : map.entrySet()) {
			// Keys become strings, and a value that is not plain, including a nested list or
			// array, is converted with toJson as if it were an object.
			String key = CommonUtils.toStringOrNull(pair.getKey());
			Object value = pair.getValue();
			if (value == null) {
				out.put(key, value);
			} else if (isPlainType(value.getClass())) {
				out.put(key, value);
			} else {
				JSONObject jsonObject = toJson(value);
				out.put(key, jsonObject);
			}
		}
		return out;
	}

	private static JSONArray iterableToJson(Iterable<?> iterable) throws Exception {
		JSONArray out = new JSONArray();
		for (Object value : iterable) {
			if (value == null) {
				out.put(value);
			} else if (isPlainType(value.getClass())) {
				out.put(value);
			} else {
				JSONObject jsonObject = toJson(value);
				out.put(jsonObject);
			}
		}
		return out;
	}

	/**
	 * Plain means String, a primitive class, or a class whose public static TYPE field holds a
	 * primitive class, such as Integer, whose TYPE is int.class.
	 */
	public static boolean isPlainType(Class<?> clazz) {
		return CommonUtils.areEqual(clazz, String.class) || (clazz.isPrimitive()) || isPrimitiveWrapper(clazz);
	}

	public static boolean isPrimitiveWrapper(Class<?> clazz) {
		try {
			// A class without a TYPE field throws here and counts as not a wrapper; Void counts as
			// one, because its TYPE is void.class, which is primitive.
			Class<?> typeField = (Class<?>) clazz.getField("TYPE").get(null);
			boolean primitive = typeField.isPrimitive();
			if (primitive) {
				return true;
			}
		} catch (Exception e) {
			System.nanoTime();
		}
		return false;
	}
}
