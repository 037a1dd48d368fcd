/*
 * Returns NumberUtils.convert(x) cast back to int.
 */
package com.jalnetor.commons.utils;

public class ValueUtils {

	public static int toInt(int x) {
		return (int) NumberUtils.convert(x);
	}

}
