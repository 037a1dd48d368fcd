/*
 * Runs the overridable doWork once per start call on a BackgroundRunner thread tagged with the
 * runtime subclass; the default does nothing.
 */
package com.elmelia.async;

import com.jalnetor.activity.UiHost;
import com.jalnetor.commons.threading.BackgroundRunner;

public class BackgroundAction {

	private UiHost activity;

	public BackgroundAction(UiHost activity) {
		this.activity = activity;
	}

	public void start() {
		BackgroundRunner.run(getClass(), new Runnable() {
			@Override
			public void run() {
				doWork();
			}
		});
	}

	protected void doWork() {

	}
}
