/*
 * Provides static readers for optional JSON fields that return a given fallback, or null, when a
 * key is absent.
 */
package com.jalnetor.json;

import my.org.json.JSONArray;
import my.org.json.JSONException;
import my.org.json.JSONObject;

public class JsonHelper {
	public static Integer getInteger(JSONObject jsoObject, String strName) throws JSONException {
		return getInteger(jsoObject, strName, null);
	}

	public static Integer getInteger(JSONObject jsoObject, String strName, Integer nVal) throws JSONException {
		// A key that is present is always read with getInt, so any JSONException from that read
		// propagates. The fallback applies only when the key is missing.
		return jsoObject.has(strName)? Integer.valueOf(jsoObject.getInt(strName)) : nVal;
	}

	public static int getInt(JSONObject jsoObject, String strName, int nVal) throws JSONException {
		return jsoObject.has(strName)? jsoObject.getInt(strName) : nVal;
	}

	public static String getString(JSONObject jsoObject, String strName) throws JSONException {
		return getString(jsoObject, strName, null);
	}

	public static String getString(JSONObject jsoObject, String strName, String strVal) throws JSONException {
		return jsoObject.has(strName)? jsoObject.getString(strName) : strVal;
	}

	public static JSONArray getJSONArray(JSONObject jsoObject, String strName) throws JSONException {
		// Returns null for a missing key instead of throwing.
		return jsoObject.has(strName)? jsoObject.getJSONArray(strName) : null;
	}

	/**
	 * Walks a path of nested objects and returns null at the first step whose object is null or
	 * whose key is missing or null. For example, ("a","b") on {"a":{"b":{}}} yields the inner {},
	 * while ("a","b") on {"a":null} yields null. With no names, the input object is returned
	 * unchanged.
	 */
	public static JSONObject getJSONObject(JSONObject jsoObject, String... arrNames) throws JSONException {
		for (String strName : arrNames) {
			if (jsoObject != null && !jsoObject.isNull(strName))
				jsoObject = jsoObject.getJSONObject(strName);
			else
				return null;
		}

		return jsoObject;
	}

	public static boolean getBoolean(JSONObject jsoObject, String strName, boolean fVal) throws JSONException {
		return jsoObject.has(strName)? jsoObject.getBoolean(strName) : fVal;
	}
}
