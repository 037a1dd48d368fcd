package com.elmelia.prefs.accountlist;

import android.app.Activity;

import com.jalnetor.activity.ResumeListener;

/**
 * Runs the resume check after the activity resumes, so a screen that changed accounts elsewhere
 * is refreshed on return.
 */
class ActivityStateListener implements ResumeListener {
	final AbstractAccountListScreen outer;

	ActivityStateListener(AbstractAccountListScreen outer) {
		this.outer = outer;
	}

	@Override
	public void beforeResume(Activity activity) {
	}

	@Override
	public void afterResume(Activity activity) {
		outer.onActivityResumed();
	}
}
