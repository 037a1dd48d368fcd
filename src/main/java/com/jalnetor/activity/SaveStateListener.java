/*
 * Callbacks that MyActivity dispatches around onSaveInstanceState, each receiving the bundle being
 * filled.
 */
package com.jalnetor.activity;

import android.app.Activity;
import android.os.Bundle;

public interface SaveStateListener {
	void beforeSaveState(Activity activity, Bundle outState);
	void afterSaveState(Activity activity, Bundle outState);
}
