/*
 * Wraps the default thread factory and prefixes each thread's name with this class's full name,
 * e.g. "com.elmelia.dispatch.NamedThreadFactory, pool-1-thread-1".
 */
package com.elmelia.dispatch;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

class NamedThreadFactory implements ThreadFactory {
	
	private ThreadFactory delegate;

	public NamedThreadFactory() {
		this.delegate = Executors.defaultThreadFactory();
	}

	@Override
	public Thread newThread(Runnable r) {
		Thread t = this.delegate.newThread(r);
		String name = getClass().getName() + ", " + t.getName();
		t.setName(name);
		return t;
	}
}
