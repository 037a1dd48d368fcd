/*
 * Delivers fired alarms, each identified only by its int id.
 */
package com.elmelia.alarms;

public interface AlarmListener {
	void onAlarmEvent(int alarmId);
}
