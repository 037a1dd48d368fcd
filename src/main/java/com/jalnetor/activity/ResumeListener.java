/*
 * Callbacks that MyActivity dispatches before and after the superclass handles onResume.
 */
package com.jalnetor.activity;

import android.app.Activity;

public interface ResumeListener {
	void beforeResume(Activity activity);
	void afterResume(Activity activity);
}
