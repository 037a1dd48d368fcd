/*
 * Discards every dispatched runnable, so work sent here never runs.
 */
package com.elmelia.dispatch;

public class NullDispatcher implements Dispatcher {
	@Override
	public void dispatch(Runnable r) {
		// Do nothing.
	}
}
