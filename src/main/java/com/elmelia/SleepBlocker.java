/*
 * Holds one partial wake lock from the injected context, which keeps the CPU running while the
 * screen may turn off. Acquire and release are logged under "Sleep" and synchronized on the
 * instance.
 */
package com.elmelia;

import android.content.Context;
import android.os.PowerManager;

import com.jalnetor.commons.diagnostic.Track;
import com.google.inject.Inject;

public class SleepBlocker {

	private static final String WAKE_LOCK_TAG = "com.elmelia.preventSleepMode";
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;

	@Inject
	public SleepBlocker(Context context) {
		powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);
		// With reference counting off, two acquires followed by one release free the lock.
		wakeLock.setReferenceCounted(false);
	}

	private void logEvent(String msg, Object... parameters) {
		Track.me("Sleep", msg, parameters);
	}

	public synchronized void acquireWakeLock() {
		logEvent("stayAwake");
		wakeLock.acquire();
	}

	public synchronized void releaseWakeLock() {
		logEvent("allowToSleep");
		wakeLock.release();
	}
}
