/*
 * Tracks whether the network is up. The constructor registers disconnect and connect listeners,
 * reads the current state from the NetworkStatus service and reports it once. Each later event
 * sets connected and reports again through onConnectionChanged.
 */
package com.elmelia.dispatch;

import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.network.ConnectListener;
import com.jalnetor.commons.network.DisconnectListener;
import com.jalnetor.commons.network.NetworkStatus;
import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.eventing.EventBus2;

public class NetworkMonitor {

	private EventHub networkObserver = CommonUtils.getSettingsService();
	private EventBus2 eventBus = CommonUtils.newEventBus();

	boolean connected;

	public NetworkMonitor() {
		registerListeners();
		connected = ServiceLocator.getService(NetworkStatus.class).isUp();
		// Subclass overrides of onConnectionChanged run here, during construction, before the
		// subclass's own field initializers.
		notifyConnectionState();
	}

	private void registerListeners() {
		this.networkObserver.register(this.eventBus, new DisconnectListener() {
			@Override
			public void onDisconnected() {
				connected = false;
				notifyConnectionState();
			}
		});
		this.networkObserver.register(this.eventBus, new ConnectListener() {
			@Override
			public void onConnected() {
				connected = true;
				notifyConnectionState();
			}
		});
	}

	final void notifyConnectionState() {
		onConnectionChanged(connected);
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isDisconnected() {
		return !connected;
	}

	/**
	 * Empty hook for subclasses; it receives the state on every report, even when the state is
	 * unchanged.
	 */
	protected void onConnectionChanged(boolean connected) {

	}
}
