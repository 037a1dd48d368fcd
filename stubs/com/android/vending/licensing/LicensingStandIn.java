package com.android.vending.licensing;

/**
 * Stand-in for Google Play's licence server, which is not rebuilt: it refuses every request,
 * answering NOT_LICENSED, with nothing signed, through the request's listener.
 */
public class LicensingStandIn extends ILicensingService.Stub {
	static final int NOT_LICENSED = 1;

	@Override
	public void checkLicense(long nonce, String packageName, d listener) {
		listener.a(NOT_LICENSED, null, null);
	}
}
