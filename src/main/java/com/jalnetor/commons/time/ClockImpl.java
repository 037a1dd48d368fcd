/*
 * Registers a broadcast receiver for clock and time-zone changes when constructed, and forwards
 * each broadcast to TimeChangeListener through the EventHub.
 */
package com.jalnetor.commons.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.ioc.ServiceLocator;

/**
 * Raises TimeChangeListener on the EventHub when the user sets the clock or the time zone.
 */
public class ClockImpl implements Clock {
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The hub is looked up from the ServiceLocator on every broadcast rather than held in
			// a field.
			ServiceLocator.get(EventHub.class).get(TimeChangeListener.class).onTimeChanged();
		}
	};

	public ClockImpl() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		// The Context must already be bound in the ServiceLocator when this constructor runs.
		ServiceLocator.get(Context.class).registerReceiver(receiver, filter);
	}
}
