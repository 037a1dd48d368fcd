package org.chromium.customtabsclient.shared;

import android.content.ComponentName;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;

/**
 * Stand-in for the custom-tabs sample's helper module: passes the service connection events on to
 * a ServiceConnectionCallback.
 */
public class ServiceConnection extends CustomTabsServiceConnection {
	private final ServiceConnectionCallback callback;

	public ServiceConnection(ServiceConnectionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
		callback.onServiceConnected(client);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		callback.onServiceDisconnected();
	}
}
