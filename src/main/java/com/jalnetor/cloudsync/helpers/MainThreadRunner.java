/*
 * Runs each queued Runnable inline when the priority work queue passes it to process.
 */
package com.jalnetor.cloudsync.helpers;

import com.elmelia.async2.PriorityWorkQueue;

class MainThreadRunner extends PriorityWorkQueue<Runnable> {
	@Override
	protected void process(Runnable aItem) {
		aItem.run();
	}
}
