/*
 * One request: the package name, a random nonce widened from an int, and the forwarding callback.
 */
package com.jalnetor.commons.licensing;

public class LicenseRequest {
	public String packageName;
	public long nonce;
	public LicenseCallback callback;
}
