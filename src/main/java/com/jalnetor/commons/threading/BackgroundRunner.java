/*
 * Starts work either on a new daemon thread or on one lazily created cached pool, and names
 * threads by owner class plus a shared counter. Pool tasks append the owner's simple name to the
 * worker's name while they run and restore it afterwards.
 */
package com.jalnetor.commons.threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work off the calling thread: run/start on a new thread named after the owner class,
 * execute on a shared pool. Threads are daemons.
 */
public class BackgroundRunner {
	/**
	 * One counter for all owners, so each configured thread gets the next number: owner Foo then
	 * owner Bar give Foo-1 and Bar-2.
	 */
	private static final AtomicInteger counter = new AtomicInteger();
	private static ExecutorService pool;

	public static void run(Runnable runnable) {
		start(BackgroundRunner.class, runnable);
	}

	public static void run(Class<?> owner, Runnable runnable) {
		start(owner, runnable);
	}

	public static Thread start(Class<?> owner, Runnable runnable) {
		Thread thread = new Thread(runnable);
		configure(thread, owner);
		thread.start();
		return thread;
	}

	public static void execute(final Class<?> owner, final Runnable runnable) {
		getPool().execute(new Runnable() {
			@Override
			public void run() {
				Thread thread = Thread.currentThread();
				String name = thread.getName();
				// Pool threads are reused, so the old name is put back in finally even when the
				// task throws; worker BackgroundRunner-3 reads "BackgroundRunner-3 Foo" only while
				// Foo's task runs.
				thread.setName(name + " " + owner.getSimpleName());
				try {
					runnable.run();
				} finally {
					thread.setName(name);
				}
			}
		});
	}

	public static void configure(Thread thread, Class<?> owner) {
		thread.setName(owner.getSimpleName() + "-" + counter.incrementAndGet());
		thread.setDaemon(true);
	}

	/**
	 * Synchronized so that concurrent first calls create a single pool; its threads become daemons
	 * through configure.
	 */
	private static synchronized ExecutorService getPool() {
		if (pool == null) {
			pool = Executors.newCachedThreadPool(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r);
					configure(thread, BackgroundRunner.class);
					return thread;
				}
			});
		}
		return pool;
	}
}
