/*
 * Receives a response and reposts it to the license service's handler. There it is delivered only
 * if its request is still pending, and then the request is finished.
 */
package com.jalnetor.commons.licensing;

import android.util.Log;

class LicenseResponseHandler extends com.android.vending.licensing.d {

	final LicenseService owner;
	/**
	 * Holds the LicenseRequest; that request's own callback field is the LicenseCallbackForwarder.
	 */
	final LicenseRequest callback;

	public LicenseResponseHandler(LicenseService owner, LicenseRequest callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void a(final int responseCode, final String signedData, final String signature) {
		owner.handler.post(new Runnable() { // Handle the response on the service handler
			public void run() {
				Log.i("LicenseServer", "Received response.");
				// A response for a request that is already finished is dropped. If onResponse
				// throws, finishRequest is not reached.
				if (owner.pendingRequests.contains(callback)) {
					callback.callback.onResponse(responseCode, signedData, signature);
					owner.finishRequest(callback);
				}
			}
		});
	}
}
