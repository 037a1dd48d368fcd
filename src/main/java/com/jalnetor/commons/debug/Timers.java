/*
 * Provides four shared, static Stopwatch instances that any code can use for ad-hoc timing without
 * creating its own.
 */
package com.jalnetor.commons.debug;

public class Timers {

	public static Stopwatch //
	primaryTimer = new Stopwatch(), //
	secondaryTimer = new Stopwatch(), //
	tertiaryTimer = new Stopwatch(), //
	quaternaryTimer = new Stopwatch();
}
