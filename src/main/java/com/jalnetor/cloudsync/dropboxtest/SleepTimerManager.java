/*
 * Keeps a repeating timer or alarm running whose kind and interval come from account 0's
 * connection settings, and dispatches a Task through the event hub each time it fires. start, a
 * system time change and a connection-settings change all reload the settings into a shared
 * TimerState and reschedule. Each firing reschedules in a finally block, so the cycle continues
 * after a failure. A wake lock is held while the settings ask to stay connected and released
 * otherwise.
 */
package com.jalnetor.cloudsync.dropboxtest;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.jalnetor.cloudsync.callbacks.ConnectionManagementCallback;
import com.jalnetor.cloudsync.database.rows.ConnectionManagementRow;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.time.TimeChangeListener;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.SleepBlocker;
import com.elmelia.alarms.ScheduleKind;
import com.elmelia.alarms.TimerOrAlarmScheduler;
import com.elmelia.eventing.EventBus2;

import java.util.List;

public class SleepTimerManager {

	private EventHub scheduler;
	private SleepBlocker notifier;
	private TimerOrAlarmScheduler timer;
	private Context context;
	private PowerManager powerManager;
	private EventBus2 eventBus;
	/**
	 * Shared by refreshSettings, which writes it, and restartTimer, which reads it; a refresh must
	 * run before the first restart, or alarmType is still null and the interval is 0.
	 */
	private TimerState state;

	public SleepTimerManager() {
		eventBus = new EventBus2();
		state = new TimerState();
		context = ServiceLocator.get(Context.class);
		notifier = ServiceLocator.get(SleepBlocker.class);
		powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		scheduler = ServiceLocator.get(EventHub.class);
		int id = 1;
		// The scheduler's two callbacks split by kind: alarm firings always dispatch, while timer
		// ticks are skipped when the screen is off.
		timer = new TimerOrAlarmScheduler(id) {

			@Override
			protected void onAlarmFired() {
				SleepTimerManager.this.onAlarmFired();
			}

			@Override
			protected void onTimerFired() {
				SleepTimerManager.this.onTimerTick();
			}
		};
		registerListeners();
	}

	private void log(String format, Object... args) {
		Track.me("Sleep", format, args);
	}

	/**
	 * Both listeners go through the same hub and bus. A time change and a settings change each
	 * lead to refresh-then-restart.
	 */
	private void registerListeners() {
		scheduler.register(eventBus, new TimeChangeListener() {

			@Override
			public void onTimeChanged() {
				SleepTimerManager.this.onSystemTimeChanged();
			}

		});
		scheduler.register(eventBus, new ConnectionManagementCallback() {

			@Override
			public void onChanged() {
				SleepTimerManager.this.onConnectionManagementChanged();
			}

		});
	}

	public synchronized void start() {
		log("onApplicationStart");
		refreshSettings();
		restartTimer();
	}

	protected void onConnectionManagementChanged() {
		log("onConnectionManagementRowsChanged");
		refreshSettings();
		restartTimer();
	}

	final synchronized void onSystemTimeChanged() {
		log("onSystemTimeChanged");
		refreshSettings();
		restartTimer();
	}

	/**
	 * Timer ticks are dropped while the screen is off, but the finally block still reschedules, so
	 * ticking resumes with the next interval.
	 */
	final void onTimerTick() {
		try {
			boolean screenIsOff = isScreenOff();
			if (screenIsOff) {
				log("Ignore timer callback. Screen is turned off.");
				return;
			}
			// Dispatching Task reaches every listener registered for it, such as the mail check
			// that may start a sync.
			scheduler.dispatch(Task.class).run();
		} finally {
			restartTimer();
		}
	}

	protected void onAlarmFired() {
		try {
			scheduler.dispatch(Task.class).run();
		} finally {
			restartTimer();
		}
	}

	private void restartTimer() {
		log("Restart timer: %s, %s", state.alarmType, state.interval);
		timer.schedule(state.alarmType, state.interval);
	}

	/**
	 * Settings are read from the cache each time, so changes take effect on the next refresh.
	 */
	private void refreshSettings() {
		List<ConnectionManagementRow> rows = loadConnectionRows();
		state.enabled = hasAlwaysOn(rows);
		state.alarmType = selectAlarmType(rows);
		state.interval = minCheckInterval(rows);
		// Stay-connected mode holds the wake lock, and any other state releases it, so the lock
		// follows the latest settings.
		if (state.enabled) {
			notifier.acquireWakeLock();
		} else {
			notifier.releaseWakeLock();
		}
	}

	private ScheduleKind selectAlarmType(List<ConnectionManagementRow> rows) {
		// Periodic or stay-connected mode needs an alarm; manual mode or no row at all falls back
		// to a plain timer.
		if (needsAlarm(rows)) {
			return ScheduleKind.Alarm;
		} else {
			return ScheduleKind.Timer;
		}
	}

	/**
	 * Rows whose interval is -1 are skipped. With intervals 15, -1 and 5, the result is 5; with no
	 * usable row it stays Integer.MAX_VALUE.
	 */
	private int minCheckInterval(List<ConnectionManagementRow> rows) {
		int min = Integer.MAX_VALUE;
		for (ConnectionManagementRow row : rows) {
			if (row.checkMailInterval == -1)
				continue;
			min = Math.min(min, row.checkMailInterval);
		}
		return min;
	}

	// PowerManager.isScreenOn() is available from API 7 on
	private boolean isScreenOff() {
		// Older API levels report the screen as on, so timer ticks are never skipped there.
		boolean newApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
		if (!newApi)
			return false;
		return !CommonUtils.isScreenOn(powerManager);
	}

	private boolean needsAlarm(List<ConnectionManagementRow> rows) {
		for (ConnectionManagementRow row : rows) {
			if (row.sleepMode == ConnectionModes.MODE_PERIODICALLY) {
				return true;
			}
			if (row.sleepMode == ConnectionModes.MODE_STAY_CONNECTED) {
				return true;
			}
		}
		return false;
	}

	private boolean hasAlwaysOn(List<ConnectionManagementRow> rows) {
		for (ConnectionManagementRow row : rows) {
			if (row.sleepMode == ConnectionModes.MODE_STAY_CONNECTED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only account 0's row is collected, so the list holds zero or one row.
	 */
	private List<ConnectionManagementRow> loadConnectionRows() {
		ConnectionManagementCache table = SyncUtils.getPreferencesTable();
		List<ConnectionManagementRow> rows = CommonUtils.newArrayList();
		{
			int accountId = 0;
			ConnectionManagementRow row = table.findByAccountId(accountId);
			if (row != null) {
				rows.add(row);
			}
		}
		return rows;
	}
}
