/*
 * Collects runnables in a queue of capacity 100; each runNext call blocks for one and runs it on
 * that caller's thread.
 */
package com.elmelia.dispatch;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class QueueDispatcher implements Dispatcher {

	public QueueDispatcher() {

	}

	private BlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(100);

	@Override
	public void dispatch(Runnable r) {
		// add throws IllegalStateException once 100 runnables are waiting.
		queue.add(r);
	}

	public void runNext() {
		try {
			Runnable r = queue.take();
			r.run();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
