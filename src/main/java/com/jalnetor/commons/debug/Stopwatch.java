/*
 * Accumulates elapsed time over repeated start/stop intervals using System.nanoTime. It records
 * the last interval, the running total and the number of completed intervals. The getters convert
 * nanoseconds by integer division, so results are truncated; for example, 1,999,999 ns reads as 1
 * ms.
 */
package com.jalnetor.commons.debug;

public class Stopwatch {

	private long startNanos, totalNanos;
	private long lastNanos;
	private int count;
	private boolean running;

	/**
	 * Calling start again while already running restarts the current interval, and the earlier
	 * partial interval is neither added nor counted.
	 */
	public void start() {
		startNanos = System.nanoTime();
		running = true;
	}

	public void stop() {
		// A stop without a matching start is ignored, leaving the total, the last interval and the
		// count unchanged.
		if (!running)
			return;
		final long now = System.nanoTime();
		lastNanos = now - startNanos;
		totalNanos += lastNanos;
		count++;
		running = false;
	}

	public long getTotalMillis() {
		long millis = totalNanos / 1000 / 1000;
		return millis;
	}

	public long getTotalSeconds() {
		long seconds = getTotalMillis() / 1000;
		return seconds;
	}

	public long getTotalNanos() {
		return totalNanos;
	}

	public long getLastMillis() {
		long millis = lastNanos / 1000 / 1000;
		return millis;
	}

	public long getLastSeconds() {
		long seconds = getLastMillis() / 1000;
		return seconds;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Clears the total and the count but leaves lastNanos and the running flag as they were. An
	 * interval in progress keeps running, now measured from this moment.
	 */
	public void reset() {
		final long now = System.nanoTime();
		startNanos = now;
		totalNanos = 0;
		count = 0;
	}

}
