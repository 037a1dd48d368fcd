/*
 * Chooses between an in-process timer and a wakeup alarm in TimerOrAlarmScheduler.
 */
package com.elmelia.alarms;

public enum ScheduleKind {
	Timer, Alarm,
}
