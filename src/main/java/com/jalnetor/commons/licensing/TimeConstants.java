/*
 * Millisecond constants, each built by multiplying the one before it.
 */
package com.jalnetor.commons.licensing;

public class TimeConstants {
	// Time Constants
	public static final int MILLIS_PER_SECOND = 1000;
	public static final int MILLIS_PER_MINUTE = MILLIS_PER_SECOND * 60;
	public static final int MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
	/**
	 * Equals 86,400,000, which fits in an int.
	 */
	public static final int MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;
	public static final boolean DEBUG_MODE = false;
	/**
	 * Computed in long arithmetic because of the 1000L factor; it equals 1,209,600,000.
	 */
	public static final long TWO_WEEKS_MILLIS = 2 * 7 * 24 * 60 * 60 * 1000L;
}
