/*
 * Records a task's value or error and releases await callers when onDone counts the one-shot latch
 * down, which also makes the worker's writes visible to them; later awaits return at once.
 */
package com.elmelia.async;

import com.jalnetor.commons.utils.CommonUtils;

import java.util.concurrent.CountDownLatch;

/**
 * async -> sync adapter.
 */
public class SyncResult extends Callback {

	private CountDownLatch latch = new CountDownLatch(1);

	public Object value;
	public Exception error;

	@Override
	public void onResult(Object r) {
		value = r;
	}

	@Override
	public void onError(Exception x) {
		error = x;
	}

	@Override
	public void onDone() {
		latch.countDown();
	}

	public void await() {
		CommonUtils.awaitUninterruptibly(latch);
	}
}
