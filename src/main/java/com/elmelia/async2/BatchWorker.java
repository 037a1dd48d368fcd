/*
 * A background thread waits on a latch, takes every task posted so far, calls process() once and
 * then runs those tasks, so a burst of post() or signal() calls collapses into a single process()
 * round.
 */
package com.elmelia.async2;

import com.jalnetor.commons.threading.BackgroundRunner;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.CompletionLatch;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/*
 * Use countdownlatch to convert pushing to pulling.
 */
public abstract class BatchWorker {
	private volatile CountDownLatch latch = new CountDownLatch(1);
	private volatile List<Runnable> pending = CommonUtils.newArrayList();
	private Object lock = new Object();
	private boolean started;

	public synchronized void start() {
		if (started) {
			return;
		}
		BackgroundRunner.start(getClass(), new Runnable() {
			@Override
			public void run() {
				runLoop();
			}
		});
		started = true;
	}

	public void post(Runnable task) {
		synchronized (lock) {
			if (task != null) {
				this.pending.add(task);
			}
			// Counted down even when the task is null, so signal() wakes the loop without queuing
			// anything.
			latch.countDown();
		}
	}

	public void signal() {
		this.post(null);
	}

	public void runAndWait() {
		CompletionLatch task = new CompletionLatch();
		this.post(task);
		task.await();
	}

	protected void runLoop() {
		try {
			while (true) {
				latch.await();
				List<Runnable> tasks;
				synchronized (lock) {
					tasks = pending;
					pending = CommonUtils.newArrayList();
					// Swapped under the same lock that post() takes, so later posts land in the
					// new list and open the fresh latch for another round.
					latch = new CountDownLatch(1);
				}

				try {
					process();
				} catch (RuntimeException e) {
					Thread current = Thread.currentThread();
					current.getUncaughtExceptionHandler().uncaughtException(current, e);
				} finally {
					// Runs in finally, so a runAndWait() caller is released even when process()
					// throws.
					CommonUtils.runAll(tasks);
				}
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public abstract void process();
}
