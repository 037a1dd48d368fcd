package com.jalnetor.commons.licensing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.licensing.ILicensingService;
import com.jalnetor.commons.ioc.ServiceLocator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Client side of Google Play's licensing service: binds to it at the first request and hands it
 * each request; a request stays pending until its answer, which is handled on this service's own
 * thread.
 */
public class LicenseService implements ServiceConnection {

	final Handler handler;
	/**
	 * Synchronized because answers are handled on the service's own thread, outside this object's
	 * lock.
	 */
	final Set<LicenseRequest> pendingRequests = Collections.synchronizedSet(new HashSet<LicenseRequest>());

	/** Requests made before the service is connected. */
	private final List<LicenseRequest> waiting = new ArrayList<LicenseRequest>();
	private ILicensingService service;
	private boolean bound;

	public LicenseService() {
		HandlerThread thread = new HandlerThread("LicenseService");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	public synchronized void submit(LicenseRequest request) {
		// Added first, so every path that ends a request can remove it through finishRequest.
		pendingRequests.add(request);
		if (service != null) {
			check(request);
			return;
		}
		waiting.add(request);
		// Binds once: later requests wait in waiting for the same connection.
		if (!bound) {
			// bindService needs an explicit intent, hence the package.
			Intent intent = new Intent("com.android.vending.licensing.ILicensingService").setPackage("com.android.vending");
			bound = ServiceLocator.getService(Context.class).bindService(intent, this, Context.BIND_AUTO_CREATE);
			// No licensing service on this device
			if (!bound) {
				// Nothing will connect, so this request fails now; bound stays false, so the next
				// submit tries binding again.
				waiting.remove(request);
				finishRequest(request);
				request.callback.onFailure();
			}
		}
	}

	@Override
	public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
		service = ILicensingService.Stub.asInterface(binder);
		// Sent in the order they came, under the lock, so a submit cannot slip in between.
		for (LicenseRequest request : waiting) {
			check(request);
		}
		waiting.clear();
	}

	/**
	 * The binding stays: the system connects the service again, and requests wait till then.
	 */
	@Override
	public synchronized void onServiceDisconnected(ComponentName name) {
		// Requests sent before the loss and not yet answered stay pending.
		service = null;
	}

	private void check(LicenseRequest request) {
		try {
			// Called under the lock with service set; the handler gets the answer later.
			service.checkLicense(request.nonce, request.packageName, new LicenseResponseHandler(this, request));
		} catch (RemoteException e) {
			finishRequest(request);
			request.callback.onRemoteException(e);
		}
	}

	void finishRequest(LicenseRequest request) {
		pendingRequests.remove(request);
	}
}
