/*
 * Defines two named int constants, with values one and two.
 */
package com.elmelia.alarms;

public interface AlarmTypes {
	int TYPE_ONE = 1;
	int TYPE_TWO = 2;
}
