/*
 * Runs dispatched runnables on ThreadPool one at a time in arrival order: if A, B and C are
 * dispatched together, A starts, and B and C each start once the one before ends, even by
 * exception.
 */
package com.elmelia.dispatch;

import java.util.LinkedList;
import java.util.List;

public class SerialDispatcher implements Dispatcher {

	private boolean running;
	private final List<Runnable> queue = new LinkedList<Runnable>();

	public synchronized void dispatch(Runnable runnable) {
		if (this.running) {
			// All tasks must be executed serially.
			this.queue.add(runnable);
		} else {
			startTask(runnable);
		}
	}

	private void startTask(final Runnable runnable) {
		Runnable task = new Runnable() {
			public void run() {
				try {
					runnable.run();
				} finally {
					onTaskFinished();
				}
			}
		};

		ThreadPool.execute(task);
		// The task's onTaskFinished needs this monitor, which startTask's caller holds, so it
		// cannot run before running is set.
		this.running = true;
	}

	protected synchronized void onTaskFinished() {
		if (this.queue.size() == 0) {
			this.running = false;
		} else {
			Runnable next = this.queue.remove(0);
			startTask(next);
		}
	}
}
