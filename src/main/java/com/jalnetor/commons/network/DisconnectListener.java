package com.jalnetor.commons.network;

/**
 * Fired after NetworkStatus has been set to down.
 */
public interface DisconnectListener {
	void onDisconnected();
}
