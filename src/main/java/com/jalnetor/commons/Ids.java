package com.jalnetor.commons;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Increasing unique numbers for this process.
 */
public class Ids {
	private static final AtomicLong last = new AtomicLong();

	public static long next() {
		// The first call gives 1, so 0 is never handed out; the atomic increment keeps values
		// unique across threads.
		return last.incrementAndGet();
	}
}
