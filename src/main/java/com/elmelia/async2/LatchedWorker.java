/*
 * A background thread calls doWork(), then blocks until release() counts down the latch, installs
 * a fresh latch and repeats; start() launches that thread at most once.
 */
package com.elmelia.async2;

import com.jalnetor.commons.threading.BackgroundRunner;

import java.util.concurrent.CountDownLatch;

/*
 * Use countdownlatch to convert pushing to pulling.
 */
public abstract class LatchedWorker {
	private volatile CountDownLatch latch = new CountDownLatch(1);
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

	public void release() {
		latch.countDown();
	}

	protected void runLoop() {
		try {
			while (true) {
				// Runs once right after start, before any release.
				doWork();
				// A release made while doWork() runs lets this return at once.
				latch.await();
				latch = new CountDownLatch(1);
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public abstract void doWork();
}
