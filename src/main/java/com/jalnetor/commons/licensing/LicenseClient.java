package com.jalnetor.commons.licensing;

import android.content.Context;

import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.ioc.ServiceLocator;

import java.security.SecureRandom;

/**
 * requestLicense() submits a license request for this package. Responses with
 * response codes 0, 1 and 2 are forwarded to LicenseStoredListener via the event hub,
 * then every result is passed on to the given callback, if any.
 */
public class LicenseClient {
	EventHub eventBus = ServiceLocator.getService(EventHub.class);

	private static final SecureRandom RANDOM = new SecureRandom();

	private Context context;
	private LicenseService licenseService;

	public LicenseClient() {
		context = ServiceLocator.getService(Context.class);
		licenseService = ServiceLocator.getService(LicenseService.class);
	}

	/**
	 * Each request gets a fresh random nonce and is wrapped so that storing happens even with a
	 * null callback.
	 */
	public void requestLicense(LicenseCallback callback) {
		LicenseRequest request = new LicenseRequest();
		request.packageName = context.getPackageName();
		// nextInt gives a 32-bit value, which is widened into the long field.
		request.nonce = RANDOM.nextInt();
		request.callback = new LicenseCallbackForwarder(this, callback);
		licenseService.submit(request);
	}
}
