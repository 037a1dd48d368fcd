package com.jalnetor.commons.network;

/**
 * Told of every change of the connection, up or down.
 */
public interface NetworkListener {
	void onChange();
}
