/*
 * Callbacks that MyActivity dispatches before and after the superclass handles onPause.
 */
package com.jalnetor.activity;

import android.app.Activity;

public interface PauseListener {
	void beforePause(Activity activity);
	void afterPause(Activity activity);
}
