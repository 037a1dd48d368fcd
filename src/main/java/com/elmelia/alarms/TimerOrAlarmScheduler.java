/*
 * Schedules one callback after a number of minutes, either with an in-process java.util.Timer,
 * which calls onTimerFired on the timer's thread, or with an AlarmScheduler wakeup alarm, which
 * calls onAlarmFired. schedule cancels both kinds first, so at most one callback is pending at a
 * time.
 */
package com.elmelia.alarms;

import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.DateUtils;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TimerOrAlarmScheduler {

	private Timer timer;
	private TimerTask timerTask;
	private AlarmScheduler alarm;

	public TimerOrAlarmScheduler(int alarmId) {
		// One Timer, whose thread is named after the concrete subclass, is reused for every
		// scheduled task.
		this.timer = new Timer(getClass().getName());
		alarm = new AlarmScheduler(alarmId) {
			@Override
			protected void onAlarm() {
				onAlarmFired();
			}
		};
	}

	public void schedule(ScheduleKind scheduleKind, int intervalInMinutes) {
		cancelTimer();
		cancelAlarm();

		dispatch(scheduleKind, intervalInMinutes);
	}

	private void dispatch(ScheduleKind scheduleKind, int intervalInMinutes) {
		// Integer.MAX_VALUE means "do not schedule": after the cancels in schedule, nothing is
		// left pending.
		if (intervalInMinutes == Integer.MAX_VALUE) {
			return;
		}
		if (scheduleKind == ScheduleKind.Alarm) {
			scheduleAlarm2(intervalInMinutes);
		} else {
			scheduleTimer2(intervalInMinutes);
		}
	}

	protected abstract void onTimerFired();

	protected abstract void onAlarmFired();

	private void scheduleTimer2(int intervalInMinutes) {
		log("scheduleTimer(%s)", intervalInMinutes);

		this.timerTask = new TimerTask() {
			@Override
			public void run() {
				onTimerFired();
			}
		};

		long intervalInMilliseconds = DateUtils.minutesToMilliseconds(intervalInMinutes);
		timer.schedule(timerTask, intervalInMilliseconds);
	}

	private void scheduleAlarm2(int intervalInMinutes) {
		log("scheduleAlarm(intervalInMinutes = %s)", intervalInMinutes);
		alarm.setAlarm(intervalInMinutes);
	}

	private void cancelAlarm() {
		log("cancelAlarm");
		alarm.cancel();
	}

	private void cancelTimer() {
		if (timerTask != null) {
			log("cancelTimer");
			timerTask.cancel();
			timerTask = null;
		}
	}

	private void log(String format, Object... args) {
		Track.me("Sleep", "[TimerOrAlarm] " + format, args);
	}

}
