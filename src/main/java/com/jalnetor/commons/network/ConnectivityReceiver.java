/*
 * Decides from a connectivity broadcast whether the device is connected and calls the matching
 * ConnectivityDetector method. The active network reported by ConnectivityManager is preferred.
 * The network info carried in the broadcast is used only when there is no active network.
 */
package com.jalnetor.commons.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;

import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;

public class ConnectivityReceiver extends BroadcastReceiver {
	private ConnectivityDetector detector;
	private ConnectivityManager connectivityManager;

	public ConnectivityReceiver(ConnectivityDetector detector) {
		this.detector = detector;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		logDebug("onReceive()");

		Bundle extras = intent.getExtras();
		// While any network is active, its state decides the outcome, whichever network the
		// broadcast is about.
		NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
		if (info != null) {
			logDebug("onReceive() / ConnectivityManager / info");
		}
		if (info == null && extras != null) {
			info = (NetworkInfo) extras.get(ConnectivityManager.EXTRA_NETWORK_INFO);
			if (info != null) {
				logDebug("onReceive() / EXTRA_NETWORK_INFO / info");
			}
		}
		if (info != null) {
			logDebug("onReceive() / info { state = %s, type = %s, typeName = %s }", info.getState(), info.getType(), info.getTypeName());
		} else {
			logDebug("onReceive() / info / NULL");
		}

		// No network info at all counts as disconnected.
		if (info == null) {
			detector.disconnected2();
			return;
		}

		State netstate = info.getState();
		// The CONNECTING, DISCONNECTING, SUSPENDED and UNKNOWN states call neither method.
		if (netstate == State.CONNECTED) {
			detector.connected2(info.getType());
		} else if (netstate == State.DISCONNECTED) {
			detector.disconnected2();
		}
	}

	/**
	 * Fetched lazily from the shared context rather than the broadcast's context, and reused on
	 * later broadcasts.
	 */
	private ConnectivityManager getConnectivityManager() {
		if (connectivityManager == null)
			connectivityManager = (ConnectivityManager) CommonUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager;
	}

	private static void logDebug(String message, Object... args) {
		if (Track.isDisabled("NetworkStatus")) {
			return;
		}

		Track.me("NetworkStatus", "[ConnectivityReceiver] " + message, args);
	}
}
