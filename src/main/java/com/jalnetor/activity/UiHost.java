/*
 * Common UI operations implemented by MyActivity, MyPreferenceActivity and both fragment bases, so
 * helpers can work with any of them.
 */
package com.jalnetor.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public interface UiHost {
	void startActivityWithCallback(Intent intent, int requestCode, ActivityResultListener listener);
	/**
	 * No shown class declares this; the platform Activity and Fragment methods with this signature
	 * satisfy it.
	 */
	void startActivityForResult(Intent intent, int requestCode);
	void runWhenActive(Runnable runnable);
	void runWhenActive(Runnable whenActive, Runnable whenUnavailable);
	Context getContext();
	<T extends View> T findViewById(int id);
}
