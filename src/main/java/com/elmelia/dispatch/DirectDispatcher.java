/*
 * Runs each runnable on the calling thread before returning; exceptions reach the caller.
 */
package com.elmelia.dispatch;

public class DirectDispatcher implements Dispatcher {
	@Override
	public void dispatch(Runnable r) {
		r.run();
	}
}
