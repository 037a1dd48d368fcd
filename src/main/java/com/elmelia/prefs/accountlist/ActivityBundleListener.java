/*
 * Adds the screen's restart flag to the bundle when the activity's state is saved; the before-hook
 * does nothing.
 */
package com.elmelia.prefs.accountlist;

import android.app.Activity;
import android.os.Bundle;

import com.jalnetor.activity.SaveStateListener;

class ActivityBundleListener implements SaveStateListener {
	final AbstractAccountListScreen outer;

	ActivityBundleListener(AbstractAccountListScreen outer) {
		this.outer = outer;
	}

	@Override
	public void beforeSaveState(Activity activity, Bundle state) {
	}

	@Override
	public void afterSaveState(Activity activity, Bundle state) {
		outer.saveState(state);
	}
}
