/*
 * Runs a Runnable once at a given date, or repeatedly, through its own java.util.Timer. A
 * cancelled flag is guarded by the instance lock, so once cancel returns the Runnable does not
 * start again.
 */
package com.jalnetor.commons.licensing;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskScheduler {
	private Timer timer = new Timer();
	private boolean cancelled = false;
	private Runnable task;
	private TimerTask timerTask;

	public TimerTaskScheduler(Runnable task) {
		this.task = task;
		// A TimerTask can be scheduled only once, so each instance accepts a single schedule call.
		timerTask = new TimerTask() {

			@Override
			public void run() {
				TimerTaskScheduler.this.run();
			}
		};
	}

	public void scheduleRepeating(long delay, long period) {
		timer.schedule(timerTask, delay, period);
	}

	public void scheduleAt(Date date) {
		timer.schedule(timerTask, date);
	}

	public synchronized void cancel() {
		timer.cancel();
		cancelled = true;
	}

	final synchronized void run() {
		if (!cancelled) {
			task.run();
		}
	}
}
