/*
 * Provides a static pass-through that returns its String argument unchanged, including null.
 */
package com.jalnetor.extras;

public class Identity {

	public static String identity(String s) {
		return s;
	}
}
