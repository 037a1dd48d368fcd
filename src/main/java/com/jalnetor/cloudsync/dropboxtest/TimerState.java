/*
 * Mutable schedule settings: alarm kind, interval and stay-connected flag.
 */
package com.jalnetor.cloudsync.dropboxtest;

import com.elmelia.alarms.ScheduleKind;

class TimerState {
	public ScheduleKind alarmType;
	public int interval;
	public boolean enabled;
}
