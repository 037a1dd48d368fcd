package com.elmelia;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs periodic work on one shared background timer thread.
 */
public class Scheduler {
	/**
	 * A daemon thread, so pending tasks never keep the process alive.
	 */
	private static final Timer timer = new Timer("Scheduler", true);

	public static void schedule(TimerTask task, long delayMs, long periodMs) {
		timer.schedule(task, delayMs, periodMs);
	}
}
