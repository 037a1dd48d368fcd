/*
 * Starts an activity for a result and keeps one pending listener, which receives the next
 * delivered result and is then dropped.
 */
package com.jalnetor.activity;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultLauncher {
	private ActivityResultListener callback;
	private Activity activity;

	public ActivityResultLauncher(Activity activity) {
		this.activity = activity;
	}

	public void startForResult(Intent intent, int requestCode, ActivityResultListener callback) {
		this.callback = callback;
		this.activity.startActivityForResult(intent, requestCode);
	}

	public void deliverResult(int requestCode, int resultCode, Intent data) {
		// The request code is not compared, so the pending listener gets whichever result arrives
		// first.
		if (callback != null) {
			try {
				callback.onResult(requestCode, resultCode, data);
			} finally {
				// Cleared in finally so that even a throwing listener is never called again; a
				// second startForResult before delivery replaces the first listener.
				callback = null;
			}
		}
	}
}
