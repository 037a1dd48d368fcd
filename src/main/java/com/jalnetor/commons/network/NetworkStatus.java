/*
 * Shared holder of the latest connectivity state, written by ConnectivityDetector and
 * BackgroundDataSettingMonitor. The network state is read under the instance lock. It assumes the
 * network is up until told otherwise.
 */
package com.jalnetor.commons.network;

import android.net.ConnectivityManager;

import com.jalnetor.commons.debug.DebugDump;
import com.jalnetor.commons.diagnostic.Track;

public class NetworkStatus {

	private boolean up = true;
	private int type;
	/**
	 * Set only by setUp, and never cleared; setDown leaves it and the last type unchanged.
	 */
	private boolean initialized;
	private boolean backgroundDataEnabled;

	public NetworkStatus() {
	}

	public synchronized void setUp(int type) {
		logDebug("setIsUp(type = %s)", DebugDump.connectivityTypeName(type));
		this.up = true;
		this.type = type;
		this.initialized = true;
	}

	public synchronized void setDown() {
		logDebug("setIsDown()");
		this.up = false;
	}

	public synchronized boolean isUp() {
		return up;
	}

	public synchronized boolean isWifiUp() {
		// After setDown the old type remains, but up is false, so this reports false.
		return up && type == ConnectivityManager.TYPE_WIFI;
	}

	public synchronized boolean isDown() {
		return !isUp();
	}

	public void setBackgroundDataEnabled(boolean enabled) {
		// Written by BackgroundDataSettingMonitor before its listeners are notified; it stays
		// false until that first happens.
		this.backgroundDataEnabled = enabled;
	}

	public boolean isBackgroundDataEnabled() {
		return backgroundDataEnabled;
	}

	private static void logDebug(String message, Object... args) {
		if (Track.isDisabled("NetworkStatus")) {
			return;
		}

		Track.me("NetworkStatus", "[NetworkStatus] " + message, args);
	}

	public synchronized NetworkSnapshot getSnapshot2() {
		logDebug("getSnapshot() / initialized = %s / type = %s / isUp = %s", initialized, type, up);
		// Null until setUp has run once, even if setDown was called, so callers can tell "no
		// reading yet" apart from "network down".
		return initialized ? new NetworkSnapshot(up, type) : null;
	}
}
