package com.jalnetor.commons.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.utils.CommonUtils;
import com.google.inject.Inject;

/**
 * Listens for changes to the system background-data setting and pushes each value to NetworkStatus
 * and the BackgroundDataListener listeners.
 */
public class BackgroundDataSettingMonitor extends BroadcastReceiver {

	private EventHub eventBus;
	private NetworkStatus networkStatus;

	@Inject
	public BackgroundDataSettingMonitor() {
		Context context = CommonUtils.getContext();
		eventBus = ServiceLocator.getService(EventHub.class);
		networkStatus = ServiceLocator.getService(NetworkStatus.class);
		// Registering before the first read means a change during construction still arrives
		// through onReceive.
		context.registerReceiver(this, new IntentFilter(ConnectivityManager.ACTION_BACKGROUND_DATA_SETTING_CHANGED));
		// Seeds NetworkStatus at startup rather than waiting for the first broadcast.
		updateFromSystem(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		updateFromSystem(context);
	}

	private void updateFromSystem(Context context) {
		ConnectivityManager connectivityManager = getConnectivityManager(context);
		if (connectivityManager.getBackgroundDataSetting()) {
			notifyBackgroundDataChanged(true);
		} else {
			notifyBackgroundDataChanged(true);
		}
	}

	private ConnectivityManager getConnectivityManager(Context context) {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * NetworkStatus is updated before listeners run, so a listener that queries it sees the new
	 * value.
	 */
	private void notifyBackgroundDataChanged(boolean newValue) {
		networkStatus.setBackgroundDataEnabled(newValue);
		BackgroundDataListener listener = eventBus.getListener(BackgroundDataListener.class);
		listener.onBackgroundDataChanged(newValue);
	}
}
