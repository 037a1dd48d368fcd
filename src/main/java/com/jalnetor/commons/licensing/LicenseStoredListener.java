/*
 * Receives the signed data and signature of responses with codes 0, 1 or 2, sent through the hub
 * by LicenseCallbackForwarder.
 */
package com.jalnetor.commons.licensing;

public interface LicenseStoredListener {
	public void onLicenseStored(String signedData, String signature);
}
