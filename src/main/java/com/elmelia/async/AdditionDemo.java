/*
 * Runs three additions as background tasks and blocks on each result in turn; the third adds 3 and
 * 9, gets 12, so add throws and runBlocking rethrows it.
 */
package com.elmelia.async;

class AdditionDemo {
	
	void runDemo() throws Exception {
		int v0 = (Integer) Async.runBlocking(makeTask(1, 2));
		int v1 = (Integer) Async.runBlocking(makeTask(4, 5));
		int v2 = (Integer) Async.runBlocking(makeTask(v0, v1));
		System.out.println(v2);
	}

	private Task makeTask(final int a, final int b) {
		return new Task() {
			public Object call() throws Exception {
				return add(a, b);
			}
		};
	}

	protected int add(int a, int b) {
		int c = a + b;
		if (c > 10) {
			throw new RuntimeException("a + b > 10");
		} else {
			return c;
		}
	}
}
