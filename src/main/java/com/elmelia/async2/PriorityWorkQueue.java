package com.elmelia.async2;

import com.jalnetor.commons.threading.BackgroundRunner;
import com.jalnetor.commons.utils.CompareUtils;

import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Single-thread queue; items are processed in ascending order of their ids.
 */
public abstract class PriorityWorkQueue<T> {
	private Thread worker;
	private BlockingQueue<QueueItem> queue;

	public PriorityWorkQueue() {
		// 100 is only the initial capacity; the queue grows without bound.
		queue = new PriorityBlockingQueue<QueueItem>(100, new Comparator<QueueItem>() {
			@Override
			public int compare(QueueItem o1, QueueItem o2) {
				return compareItems(o1, o2);
			}

			public int compareItems(QueueItem o1, QueueItem o2) {
				// Ids are taken at enqueue time, so unless Ids.next() decides otherwise, earlier
				// items run first.
				int result = CompareUtils.compare(o1.timestamp, o2.timestamp);
				return result;
			}
		});
	}

	/**
	 * Repeated calls start only one worker thread.
	 */
	public synchronized void start() {
		if (worker != null) {
			return;
		}
		worker = BackgroundRunner.start(getClass(), new Runnable() {
			@Override
			public void run() {
				try {
					processLoop();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	public void enqueue(T task) {
		QueueItem item = new QueueItem(this);
		item.payload = task;
		queue.add(item);
	}

	/**
	 * Blocks until an item arrives and never returns on its own; an interrupt ends the worker with
	 * a RuntimeException.
	 */
	protected void processLoop() throws InterruptedException {
		while (true) {
			QueueItem item = queue.take();
			T payload = (T) item.payload;
			process(payload);
		}
	}

	protected abstract void process(T task);
}
