/*
 * Fragment base that hands UI-host work to FragmentUtils and the owning MyActivity. onAttach
 * stores the attached activity in an ActivityHolder. getHostActivity, which also backs getContext,
 * prefers the framework's current activity and falls back to that stored one. runWhenActive,
 * findViewById and isUnavailable delegate to FragmentUtils. Result launching and toasts are
 * forwarded to MyActivity and skipped when no such activity is found.
 */
package com.jalnetor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.events.EventHub;
import com.elmelia.ActivityEventHub;
import com.elmelia.FragmentBase;
import com.elmelia.eventing.EventBus2;

public class AppFragment<TActivity extends MyActivity> extends FragmentBase implements UiHost {
	protected ActivityEventSource eventSource = new ActivityEventSource();
	protected EventBus2 eventing = new EventBus2();
	/**
	 * Filled in onAttach; its last non-null activity outlives a detach.
	 */
	private ActivityHolder activityHolder = new ActivityHolder();
	/**
	 * Looked up from ServiceLocator once, when the fragment is constructed.
	 */
	protected EventHub services = ServiceLocator.get(EventHub.class);

	@Override
	public void onAttach(Activity activity) {
		activityHolder.setActivity(activity);
		super.onAttach(activity);
	}

	public TActivity getMyActivity() {
		// FragmentUtils casts the host to MyActivity, so a host of another type throws
		// ClassCastException; the cast to TActivity is unchecked and fails only where the caller
		// uses the result.
		return (TActivity) FragmentUtils.getActivity(this);
	}

	public ActivityEventSource getEventSource() {
		return eventSource;
	}

	public ActivityEventHub getEventing() {
		// Returns the activity's hub, not this fragment's own eventing field, and throws
		// NullPointerException if no activity is found.
		return getMyActivity().getEventing();
	}

	@Override
	public void runWhenActive(Runnable runnable) {
		FragmentUtils.runWhenActive(this, runnable);
	}

	@Override
	public void runWhenActive(Runnable whenActive, Runnable whenUnavailable) {
		FragmentUtils.runWhenActive(this, whenActive, whenUnavailable);
	}
	
	@Override
	public View findViewById(int id) {
		// FragmentUtils.findView calls getView(), so this throws NullPointerException before the
		// view exists or after it is destroyed.
		return FragmentUtils.findView(this, id);
	}
	
	public boolean isUnavailable() {
		return FragmentUtils.isUnavailable(this);
	}
	
	@Override
	public Context getContext() {
		return getHostActivity();
	}
	
	public FragmentActivity getHostActivity() {
		// When super.getActivity() is null, for example after detach, the activity stored at
		// attach time is returned.
		return activityHolder.getActivity(super.getActivity());
	}
	
	public <TView extends View> TView findView(int id) {
		// Unchecked cast: a wrong TView makes the caller's assignment throw ClassCastException.
		return (TView) findViewById(id);
	}
	
	@Override
	public void startActivityWithCallback(Intent intent, int requestCode, ActivityResultListener listener) {
		TActivity myActivity = getMyActivity();
		// Does nothing when no MyActivity is found, so the listener is never called.
		if (myActivity != null) {
			myActivity.startActivityWithCallback(intent, requestCode, listener);
		}
	}
	
	public void showToast(String text) {
		TActivity activity = getMyActivity();
		// The toast is dropped silently when the fragment has no MyActivity.
		if (activity != null) {
			activity.showToast(text);
		}
	}
}
