/*
 * Posts a task to the activity's UI thread that runs whenUnavailable if finished was true and
 * whenActive otherwise; finished is the value captured at call time and is not read again on the
 * UI thread.
 */
package com.jalnetor.activity;

import android.app.Activity;

public class ActivityRunner {
	public static void runWhenActive(Activity activity, final boolean finished, final Runnable whenActive, final Runnable whenUnavailable) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (finished) {
					whenUnavailable.run();
					return;
				}
				whenActive.run();
			}
		});
	}
}
