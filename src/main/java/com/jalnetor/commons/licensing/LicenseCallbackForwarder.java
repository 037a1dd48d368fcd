/*
 * Wraps the caller's callback for each request that LicenseClient builds. Responses with codes 0,
 * 1 or 2 are first handed to the hub's LicenseStoredListener, which LicenseManager registers in
 * order to save the license. Every event is then passed on to the wrapped callback, if one was
 * given.
 */
package com.jalnetor.commons.licensing;

import android.os.RemoteException;

class LicenseCallbackForwarder implements LicenseCallback {

	final LicenseClient client;
	/**
	 * Null for silent requests made through LicenseManager.requestLicenseSilently, so every method
	 * checks it before forwarding.
	 */
	private LicenseCallback callback;

	public LicenseCallbackForwarder(LicenseClient client, LicenseCallback callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onRemoteException(RemoteException e) {
		if (callback != null) {
			callback.onRemoteException(e);
		}
	}

	@Override
	public void onResponse(int responseCode, String signedData, String signature) {

		// response codes whose signed data gets stored
		switch (responseCode) {
			// Storage is triggered before the wrapped callback is told; any other code reaches
			// only the callback.
			case 0:
			case 1:
			case 2:
				LicenseStoredListener listener = client.eventBus.getListener(LicenseStoredListener.class);
				listener.onLicenseStored(signedData, signature);
				break;
		}

		if (callback != null) {
			callback.onResponse(responseCode, signedData, signature);
		}
	}

	@Override
	public void onLicensingError(com.android.vending.licensing.k e) {
		if (callback != null) {
			callback.onLicensingError(e);
		}
	}

	@Override
	public void onFailure() {
		if (callback != null) {
			callback.onFailure();
		}
	}
}
