/*
 * Builds partial wake locks, which keep the CPU running while the screen may be off, all under one
 * fixed tag. The PowerManager comes from the Context that ServiceLocator returns at each call.
 */
package com.elmelia.alarms;

import android.content.Context;
import android.os.PowerManager;

import com.jalnetor.commons.ioc.ServiceLocator;

public class WakeLocks {

	private static final String WAKE_LOCK_TAG = "com.elmelia.alarm.lock";

	// Creates a non-reference-counted partial wake lock; the caller acquires it.
	public static PowerManager.WakeLock acquire() {
		return newWakeLock2(WAKE_LOCK_TAG);
	}

	private static PowerManager.WakeLock newWakeLock2(String wakeLockTag) {
		PowerManager powerManager = getPowerManager();
		PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
		// Because the lock is not reference counted, one release frees it however many times it
		// was acquired.
		wl.setReferenceCounted(false);
		return wl;
	}

	private static PowerManager getPowerManager() {
		return (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
	}

	private static Context getContext() {
		return ServiceLocator.get(Context.class);
	}

}
