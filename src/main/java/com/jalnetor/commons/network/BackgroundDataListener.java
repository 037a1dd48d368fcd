package com.jalnetor.commons.network;

/**
 * Receives the system background-data setting each time it is read.
 */
public interface BackgroundDataListener {
	void onBackgroundDataChanged(boolean enabled);
}
