/*
 * Hands each runnable to BackgroundRunner, tagged with this dispatcher's runtime class.
 */
package com.elmelia.dispatch;

import com.jalnetor.commons.threading.BackgroundRunner;

public class ThreadDispatcher implements Dispatcher {
	@Override
	public void dispatch(Runnable r) {
		BackgroundRunner.run(getClass(), r);
	}
}
