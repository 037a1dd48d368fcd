/*
 * Callback that ClockImpl raises through the EventHub after a clock or time-zone change.
 */
package com.jalnetor.commons.time;

public interface TimeChangeListener {
	void onTimeChanged();
}
