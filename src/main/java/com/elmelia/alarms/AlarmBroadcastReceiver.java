package com.elmelia.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.events.EventHub;
import com.elmelia.dispatch.Dispatchers;
import com.elmelia.dispatch.SequentialTask;

/**
 * Turns an alarm broadcast into an AlarmListener event on the background dispatcher, holding a
 * wake lock until the handlers finish.
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The hub and the lock are taken here, not when the receiver is made: a host may create
		// its manifest receivers before the application has set up the service locator.
		final EventHub eventBus = ServiceLocator.get(EventHub.class);
		final PowerManager.WakeLock wakeLock = WakeLocks.acquire();
		// -1 marks an intent without the extra; it matches no scheduler unless one uses that id.
		final int alarmName = intent.getIntExtra("AlarmName", -1);
		log("onReceive, alarmName = %s", alarmName);

		SequentialTask task = new SequentialTask() {
			@Override
			protected void step() throws Exception {
				try {
					eventBus.fire(AlarmListener.class).onAlarmEvent(alarmName);
				} finally {
					// Released in finally so a failing handler cannot leave the device awake.
					wakeLock.release();
				}
			}
		};
		// Each broadcast has its own lock; it is not reference counted, so a single release frees
		// it. Acquired before handing off, because the device may sleep once onReceive returns.
		wakeLock.acquire();
		task.runOn(Dispatchers.backgroundDispatcher);
	}

	private void log(String format, Object... args) {
		Track.me("Sleep", format, args);
	}

}
