/*
 * Told when a connection is made.
 */
package com.jalnetor.commons.network;

public interface ConnectListener {
	void onConnected();
}
