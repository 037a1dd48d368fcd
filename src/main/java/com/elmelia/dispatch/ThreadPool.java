/*
 * Shared pool behind execute, with named threads. Up to 10 threads start first, then tasks queue
 * up to 1000, and only then are extra threads added; these exit after 60 idle seconds. For
 * example, 1015 long tasks give 10 running, 1000 queued and 5 extra threads.
 */
package com.elmelia.dispatch;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

	private static final int CORE_POOL_SIZE = 10;
	private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
	private static final long KEEP_ALIVE_SECONDS = 60L;
	
	private static final ThreadFactory threadFactory = new NamedThreadFactory();
	private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(1000);
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue, threadFactory);
	
	public static void execute(Runnable r) {
		ThreadPool.executor.execute(r);
	}

}
