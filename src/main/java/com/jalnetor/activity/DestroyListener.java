/*
 * Callbacks that MyActivity dispatches just before and just after the superclass handles
 * onDestroy.
 */
package com.jalnetor.activity;

import android.app.Activity;

public interface DestroyListener {
	void beforeDestroy(Activity activity);
	void afterDestroy(Activity activity);
}
