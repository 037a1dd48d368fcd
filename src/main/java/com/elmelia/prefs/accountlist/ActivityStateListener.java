package com.elmelia.prefs.accountlist;

import android.app.Activity;

import com.jalnetor.activity.DestroyListener;

/**
 * Runs the resume check from beforeDestroy, so a refresh can only happen there.
 */
class ActivityStateListener implements DestroyListener {
	final AbstractAccountListScreen outer;

	ActivityStateListener(AbstractAccountListScreen outer) {
		this.outer = outer;
	}

	@Override
	public void beforeDestroy(Activity activity) {
		outer.onActivityResumed();
	}

	@Override
	public void afterDestroy(Activity activity) {
	}
}
