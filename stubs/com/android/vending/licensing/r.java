package com.android.vending.licensing;

/**
 * Stand-in for the licensing library's parsed licence response under the obfuscated name the code
 * uses: the fields of "responseCode|nonce|packageName|versionCode|userId|timestamp:extra".
 */
public class r {
	public int responseCode;
	public String packageName;
	public long timestamp;
	public String extra;
}
