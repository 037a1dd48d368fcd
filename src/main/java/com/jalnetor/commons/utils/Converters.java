package com.jalnetor.commons.utils;

import java.util.Date;

/**
 * Database values to Java values.
 */
public class Converters {

	public static Date toDate(long millis) {
		// The value is milliseconds since the epoch, in UTC.
		return new Date(millis);
	}

	/**
	 * "1" or "true" (any case) is true, "0" or "false" false; anything else gives the default.
	 */
	public static Boolean toBoolean(String value, Boolean defaultValue) {
		// A null value matches nothing and gets the default, and so do "yes" and "01".
		if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
			return Boolean.TRUE;
		}
		if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
			return Boolean.FALSE;
		}
		return defaultValue;
	}
}
