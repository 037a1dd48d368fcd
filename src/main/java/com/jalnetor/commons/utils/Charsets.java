/*
 * Shared Charset constants; DEFAULT is the same UTF-8 instance as UTF8.
 */
package com.jalnetor.commons.utils;

import java.nio.charset.Charset;

public class Charsets {
	public static final Charset UTF8 = Charset.forName("UTF-8");
	public static final Charset DEFAULT = UTF8;
}
