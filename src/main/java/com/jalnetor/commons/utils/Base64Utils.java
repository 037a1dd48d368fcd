package com.jalnetor.commons.utils;

import android.util.Base64;

/**
 * Text to Base64 (UTF-8, no line breaks, no padding-free variants) and back.
 */
public class Base64Utils {

	public static String encode(String text) {
		// NO_WRAP gives one line with no newline; padding is kept.
		return Base64.encodeToString(text.getBytes(Charsets.UTF8), Base64.NO_WRAP);
	}

	public static String decode(String base64) {
		// Input that is not valid Base64 throws IllegalArgumentException.
		return new String(Base64.decode(base64, Base64.NO_WRAP), Charsets.UTF8);
	}
}
