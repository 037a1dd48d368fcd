/*
 * PreferenceActivity counterpart of MyActivity. It has the same finished flag and runWhenActive
 * routing, and delivers results to hub listeners first and then to the launcher's pending
 * callback. Unlike MyActivity it dispatches no lifecycle events, and the home item always finishes
 * the activity.
 */
package com.jalnetor.activity;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.jalnetor.commons.CopyOptions;
import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.events.EventHub;
import com.elmelia.ActivityEventHub;

public class MyPreferenceActivity extends PreferenceActivity implements UiHost {
	protected boolean finished;
	protected ActivityEventHub eventing = new ActivityEventHub();
	protected ActivityResultLauncher resultLauncher = new ActivityResultLauncher(this);
	/**
	 * Looked up from ServiceLocator once, at construction.
	 */
	protected EventHub services = ServiceLocator.get(EventHub.class);

	public ActivityEventHub getEventing() {
		return eventing;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
	}

	@Override
	public void runWhenActive(Runnable runnable) {
		// CopyOptions.defaultRunnable is used as the unavailable branch.
		runWhenActive(runnable, CopyOptions.defaultRunnable);
	}

	@Override
	public void runWhenActive(Runnable whenActive, Runnable whenUnavailable) {
		// finished is copied at call time and not read again when the task runs.
		ActivityRunner.runWhenActive(this, finished, whenActive, whenUnavailable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set only after the superclass has handled onDestroy.
		finished = true;
	}

	@Override
	public void finish() {
		// Set before the superclass call, so later runWhenActive calls take the unavailable
		// branch.
		finished = true;
		super.finish();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void startActivityWithCallback(Intent intent, int requestCode, ActivityResultListener listener) {
		resultLauncher.startForResult(intent, requestCode, listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Hub listeners receive every result before the launcher's single pending callback, which
		// is then cleared.
		eventing.dispatch(ActivityResultListener.class).onResult(requestCode, resultCode, data);
		resultLauncher.deliverResult(requestCode, resultCode, data);
	}
}
