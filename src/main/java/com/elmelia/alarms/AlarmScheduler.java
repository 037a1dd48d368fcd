/*
 * Wraps a one-shot wakeup alarm identified by an int id. setAlarm arms a broadcast to
 * AlarmBroadcastReceiver, which fires an AlarmListener event on the EventHub. Every scheduler
 * subscribed there sees that event, and each one calls onAlarm only for its own id. The Context
 * and EventHub are read from ServiceLocator in the constructor, so both must be registered before
 * any scheduler is created.
 */
package com.elmelia.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.utils.DateUtils;
import com.elmelia.eventing.EventBus2;

public abstract class AlarmScheduler {

	private EventBus2 eventSource = new EventBus2();
	private Context context;
	private EventHub eventBus;
	private AlarmManager alarmManager;
	private PendingIntent pendingIntent;
	int alarmId;

	public AlarmScheduler(int alarmId) {
		this.context = ServiceLocator.get(Context.class);
		this.eventBus = ServiceLocator.get(EventHub.class);
		this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		this.alarmId = alarmId;

		subscribe();
	}

	private void subscribe() {
		eventBus.subscribe(eventSource, new AlarmListener() {
			@Override
			public void onAlarmEvent(int alarmId) {
				// The filter is needed because every live scheduler receives every alarm event,
				// whatever its id.
				if (AlarmScheduler.this.alarmId == alarmId) {
					onAlarm();
				}
			}
		});
	}

	protected abstract void onAlarm();

	/**
	 * Does nothing when no alarm is armed, and clearing the field makes repeated calls harmless.
	 */
	public void cancel() {
		if (pendingIntent != null) {
			alarmManager.cancel(pendingIntent);
			pendingIntent = null;
		}
	}

	public void setAlarm(int intervalInMinutes) {
		long intervalInMilliseconds;
		intervalInMilliseconds = DateUtils.minutesToMilliseconds(intervalInMinutes);

		if (pendingIntent != null) {
			alarmManager.cancel(pendingIntent);
		}

		Intent alarmIntent = new Intent(context, AlarmBroadcastReceiver.class);
		alarmIntent.putExtra("AlarmName", alarmId);

		// Using the id as request code gives each id its own PendingIntent, so re-arming the same
		// id replaces its alarm without touching the others.
		int requestCode = alarmId;
		pendingIntent = PendingIntent.getBroadcast(context, requestCode, alarmIntent, 0);

		// Measured on the elapsed-realtime clock, so changing the wall clock does not move the
		// trigger.
		long triggerAtMilliseconds = SystemClock.elapsedRealtime() + intervalInMilliseconds;
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMilliseconds, pendingIntent);
	}
}
