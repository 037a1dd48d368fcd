/*
 * Runs dispatched runnables one at a time on a single loop thread, started by the constructor,
 * that blocks on a queue of capacity 100. While one is pending or running, dispatch hands new ones
 * to onBusy, which by default drops them.
 */
package com.elmelia.dispatch;

import com.jalnetor.commons.threading.BackgroundRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class LoopDispatcher implements Dispatcher, Runnable {

	private boolean running;
	private BlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(100);

	public LoopDispatcher() {
		BackgroundRunner.run(getClass(), this);
	}

	public void onBusy(Runnable r) {
		// Do nothing.
	}

	@Override
	public synchronized void dispatch(Runnable r) {
		if (this.running) {
			onBusy(r);
		} else {
			queue.add(r);
			this.running = true;
		}
	}

	@Override
	public void run() {
		try {
			while (true) {
				Runnable r = queue.take();
				try {
					r.run();
				} catch (RuntimeException e) {
					// A RuntimeException is printed and the loop goes on; an interrupt ends the
					// loop.
					e.printStackTrace();
				}
				// running is cleared outside the lock.
				this.running = false;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
