package com.jalnetor.commons.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.jalnetor.commons.debug.DebugDump;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.utils.CommonUtils;
import com.google.inject.Inject;

/**
 * Owns the connectivity receiver and publishes connect and disconnect events to NetworkStatus and
 * the listeners.
 */
public class ConnectivityDetector {

	private EventHub eventBus = ServiceLocator.getService(EventHub.class);
	private ConnectivityReceiver receiver;
	private NetworkStatus networkStatus;

	@Inject
	public ConnectivityDetector() {
		Context context = CommonUtils.getContext();
		// The receiver keeps a reference back to this detector to report state changes.
		receiver = new ConnectivityReceiver(this);
		networkStatus = ServiceLocator.getService(NetworkStatus.class);
		// Until the first broadcast arrives, NetworkStatus keeps its defaults.
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	protected void connected2(int type) {
		logDebug("connected(type = %s)", DebugDump.connectivityTypeName(type));
		// Status is set before listeners run so they see the new state.
		networkStatus.setUp(type);
		eventBus.getListener(ConnectListener.class).onConnected();
	}

	protected void disconnected2() {
		logDebug("disconnected()");
		networkStatus.setDown();
		eventBus.getListener(DisconnectListener.class).onDisconnected();
	}

	private static void logDebug(String message, Object... args) {
		if (Track.isDisabled("NetworkStatus")) {
			return;
		}

		Track.me("NetworkStatus", "[ConnectivityDetector] " + message, args);
	}
}
