package com.jalnetor.cloudsync.helpers;

import my.org.json.JSONObject;

public class JsonUtils {

	/**
	 * The value at the path of names, or null where a step is missing.
	 */
	public static Object getNested(JSONObject aJson, String... aPath) {
		// With no names, aJson itself is returned.
		return JsonMapper.nested(aJson, aPath);
	}
}
