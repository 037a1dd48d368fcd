package com.jalnetor.commons.licensing;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play's licence server, which is not rebuilt: it refuses every request
 * (NOT_LICENSED, with nothing signed). Answers are handled on the service's own thread.
 */
public class LicenseService {
	static final int NOT_LICENSED = 1;

	final Handler handler;
	final Set<LicenseRequest> pendingRequests = Collections.synchronizedSet(new HashSet<LicenseRequest>());

	public LicenseService() {
		HandlerThread thread = new HandlerThread("LicenseService");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	public void submit(LicenseRequest request) {
		pendingRequests.add(request);
		new LicenseResponseHandler(this, request).a(NOT_LICENSED, null, null);
	}

	void finishRequest(LicenseRequest request) {
		pendingRequests.remove(request);
	}
}
