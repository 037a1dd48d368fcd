package com.jalnetor.plugins.purchase.core;

/**
 * The app's Google Play public key (Base64), set by the app at start; purchases are checked
 * against it.
 */
public class LicenseKeys {
	/**
	 * Null until the app sets it at start.
	 */
	public static String publicKey;
}
