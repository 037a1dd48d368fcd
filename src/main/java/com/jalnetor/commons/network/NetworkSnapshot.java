/*
 * Fixed view of the network state returned by NetworkStatus.getSnapshot2. "Wi-Fi" means the type
 * equals ConnectivityManager.TYPE_WIFI.
 */
package com.jalnetor.commons.network;

import android.net.ConnectivityManager;

public class NetworkSnapshot {

	private boolean up = false;
	private int type;

	public NetworkSnapshot(boolean up, int type) {
		this.up = up;
		this.type = type;
	}

	public boolean isUp() {
		return up;
	}

	public boolean isWifi() {
		return type == ConnectivityManager.TYPE_WIFI;
	}

	public boolean isWifiUp() {
		return isWifi() && isUp();
	}

	public int getType() {
		return type;
	}

	public boolean isDown() {
		return !isUp();
	}
}
