package com.android.vending.licensing;

/**
 * Stand-in for the licensing library's result listener under the obfuscated name the code uses:
 * the licence service hands its answer to a(responseCode, signedData, signature).
 */
public abstract class d {
	public abstract void a(int responseCode, String signedData, String signature);
}
