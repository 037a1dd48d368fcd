/*
 * Keeps the app's license status current. Status is derived from the record in LicenseStore and
 * cached until a new license is stored. Requests go out through LicenseClient. Qualifying
 * responses come back through the hub's LicenseStoredListener, which saves the record, clears the
 * cache, notifies LicenseChangeListener and sets a timer for the refresh time. Connectivity and
 * background-data events send a silent request when the record is missing or its refresh time has
 * passed.
 */
package com.jalnetor.commons.licensing;

import android.os.RemoteException;

import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.network.BackgroundDataListener;
import com.jalnetor.commons.network.ConnectListener;
import com.jalnetor.commons.utils.DateUtils;
import com.elmelia.eventing.EventBus2;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

/*
 * LicenseManager
 * - Schedules license refreshing when a valid license is stored
 * - Requests license (requestLicense, requestLicenseSilently, waitForLicense)
 * - Listens for network connectivity and background data changes and requests
 *   a license when the stored one is missing or due for refresh
 * - Provides synchronous/blocking method to wait until a license response arrives.
 * - Stores license and determines its status (Valid, Invalid or ExpiredOrMissed)
 */

public class LicenseManager {

	/**
	 * Holds the one pending refresh timer; each reschedule cancels it before replacing it.
	 */
	private TimerTaskScheduler refreshTimer;
	private EventBus2 eventDispatcher = new EventBus2();

	/**
	 * Null means "recompute". Only storeLicense resets it, so a cached value is not rechecked
	 * against the clock until another license is stored.
	 */
	private com.jalnetor.commons.licensing.LicenseStatus cachedStatus = null;

	private EventHub eventBus = ServiceLocator.getService(EventHub.class);
	private LicenseStore store = ServiceLocator.getService(LicenseStore.class);
	private LicenseClient licenseClient = ServiceLocator.getService(LicenseClient.class);

	/**
	 * Listeners are registered in the constructor, so hub events can reach the instance as soon as
	 * it exists.
	 */
	public LicenseManager() {
		registerListeners();
	}

	public void update() {
		scheduleRefresh();
	}

	public void requestLicense(LicenseCallback callback) {
		licenseClient.requestLicense(callback);
	}

	/**
	 * Blocks the calling thread until the request ends in any one of the four callbacks. Responses
	 * are posted to the license service's handler, so calling this on that handler's thread would
	 * wait forever.
	 */
	public void waitForLicense() {
		// The count is one, so the first callback to fire releases the waiting thread.
		final CountDownLatch latch = new CountDownLatch(1);
		LicenseCallback callback = new LicenseCallback() {
			@Override
			public void onRemoteException(RemoteException ex) {
				latch.countDown();
			}

			@Override
			public void onResponse(int responseCode, String signedData, String signature) {
				latch.countDown();
			}

			@Override
			public void onFailure() {
				// The latch is counted down first, so the waiter is released even though this
				// callback then throws on the delivering thread.
				latch.countDown();
				throw new RuntimeException();
			}

			@Override
			public void onLicensingError(com.android.vending.licensing.k e) {
				latch.countDown();
				throw new RuntimeException(e.toString());
			}
		};
		requestLicense(callback);
		try {
			// An interrupt ends the wait with a RuntimeException instead of returning.
			latch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs when the refresh timer fires. It asks for a license silently only when the status is
	 * ExpiredOrMissed.
	 */
	protected void handleExpiry() {
		LicenseStatus status = getStatus();
		if (status == LicenseStatus.ExpiredOrMissed) {
			requestLicenseSilently();
		} else if (status != LicenseStatus.Valid) {
			LicenseStatus invalid = LicenseStatus.Invalid;
		}
	}

	protected void onConnectivityRestored() {
		LicenseRecord record = readStoredRecord();
		if (needsRefresh(record)) {
			requestLicenseSilently();
		}
	}

	/**
	 * True when nothing is stored or the refresh time is not after now. For example, an expiry of
	 * 20:00 gives a refresh time of 12:00, so from 12:00 on a request is due.
	 */
	private boolean needsRefresh(LicenseRecord record) {
		return record == null || !record.getRefreshTime().after(DateUtils.now());
	}

	/**
	 * The license is saved before update runs, so update schedules from the record just saved.
	 */
	protected void onLicenseStored(String signedData, String signature) {
		storeLicense(signedData, signature);
		update();
	}

	/**
	 * Computed lazily; a missing or unreadable file yields ExpiredOrMissed.
	 */
	public LicenseStatus getStatus() {
		if (cachedStatus == null) {
			cachedStatus = computeStatus();
		}
		return cachedStatus;
	}

	private LicenseStatus computeStatus() {
		return statusOf(readStoredRecord());
	}

	/**
	 * Order matters. The signature is checked before expiry, so a record that fails verification
	 * is Invalid rather than a trigger for a refresh. A verified, unexpired record is Valid only
	 * if isValid also agrees.
	 */
	private LicenseStatus statusOf(LicenseRecord record) {
		return record == null ? LicenseStatus.ExpiredOrMissed : //
				!record.verifySignature() ? LicenseStatus.Invalid : //
						record.isExpired() ? LicenseStatus.ExpiredOrMissed : //
								record.isValid() ? LicenseStatus.Valid : //
										LicenseStatus.Invalid;
	}

	/**
	 * Each listener forwards to a protected method of this instance, so a subclass can override
	 * the reaction. The LicenseStoredListener is what LicenseCallbackForwarder reaches through the
	 * hub.
	 */
	private void registerListeners() {
		eventBus.register(eventDispatcher, new ConnectListener() {
			@Override
			public void onConnected() {
				onConnectivityRestored();
			}
		});
		eventBus.register(eventDispatcher, new BackgroundDataListener() {
			@Override
			public void onBackgroundDataChanged(boolean enabled) {
				LicenseManager.this.onBackgroundDataChanged(enabled);
			}
		});
		eventBus.register(eventDispatcher, new LicenseStoredListener() {
			@Override
			public void onLicenseStored(String signedData, String signature) {
				LicenseManager.this.onLicenseStored(signedData, signature);
			}
		});
	}

	/**
	 * Only a change to enabled can start a request; disabling does nothing here.
	 */
	protected void onBackgroundDataChanged(boolean enabled) {
		if (enabled) {
			LicenseRecord record = readStoredRecord();
			if (needsRefresh(record)) {
				requestLicenseSilently();
			}
		}
	}

	/**
	 * Only a record that passes isValid gets a timer. An IOException from the store leaves any
	 * existing timer as it is.
	 */
	private void scheduleRefresh() {
		try {
			LicenseRecord record = store.load();
			if (record.isValid()) {
				scheduleRefreshAt(record.getRefreshTime());
			}
		} catch (IOException e) {
			// license file missing or unreadable
		}
	}

	/**
	 * Clearing cachedStatus after the save makes the next getStatus recompute from the new record.
	 * A failed save is rethrown unchecked and leaves the cache and the listeners untouched.
	 */
	private void storeLicense(String signedData, String signature) {
		LicenseRecord record = new LicenseRecord();
		record.signedData = signedData;
		record.signature = signature;

		try {
			store.save(record);
			cachedStatus = null;
			eventBus.getListener(LicenseChangeListener.class).onLicenseChanged();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A TimerTaskScheduler can be scheduled only once, so each call builds a new one.
	 * java.util.Timer runs a task whose date is already past immediately, so an overdue refresh
	 * time fires handleExpiry at once.
	 */
	private void scheduleRefreshAt(Date exp) {
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}

		refreshTimer = new TimerTaskScheduler(new Runnable() {
			@Override
			public void run() {
				handleExpiry();
			}
		});
		refreshTimer.scheduleAt(exp);
	}

	/**
	 * With a null callback, LicenseCallbackForwarder only stores qualifying responses.
	 */
	private void requestLicenseSilently() {
		requestLicense(null);
	}

	/**
	 * Turns an IOException into null, which both the status check and the refresh check read as
	 * "no license".
	 */
	private LicenseRecord readStoredRecord() {
		LicenseRecord record = null;
		try {
			record = store.load();
		} catch (IOException e) {//Ignore
		}
		return record;
	}

}
