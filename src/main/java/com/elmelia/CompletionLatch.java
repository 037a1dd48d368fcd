/*
 * Works as a one-shot signal: run counts a single-count latch down. After that, every call to
 * await returns at once, and an interrupt during the wait is rethrown as a RuntimeException.
 */
package com.elmelia;

import java.util.concurrent.CountDownLatch;

public class CompletionLatch implements Runnable {
	private CountDownLatch latch;

	public CompletionLatch() {
		this.latch = new CountDownLatch(1);
	}

	@Override
	public void run() {
		latch.countDown();
	}

	public void await() {
		try {
			latch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
