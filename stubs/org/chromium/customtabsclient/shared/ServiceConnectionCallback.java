package org.chromium.customtabsclient.shared;

import android.support.customtabs.CustomTabsClient;

/**
 * Stand-in for the custom-tabs sample's helper module (not published as a package): told when the
 * browser's Custom Tabs service connects or goes away.
 */
public interface ServiceConnectionCallback {
	void onServiceConnected(CustomTabsClient client);

	void onServiceDisconnected();
}
