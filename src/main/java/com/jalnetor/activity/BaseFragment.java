/*
 * Fragment base, parallel to AppFragment, that exposes UI-host operations and gives its host
 * activity to ActivityProvider callers. onAttach records the activity in an ActivityHolder, so
 * getHostActivity and provideActivity keep returning the last attached activity once
 * super.getActivity() is null. Scheduling and availability checks go through FragmentUtils.
 * Toasts, notices and result launching are forwarded to the owning MyActivity.
 */
package com.jalnetor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jalnetor.commons.ActivityProvider;
import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.threading.BackgroundRunner;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.ActivityEventHub;
import com.elmelia.eventing.EventBus2;

public class BaseFragment<TActivity extends MyActivity> extends Fragment implements UiHost, ActivityProvider {
	protected EventHub services = ServiceLocator.get(EventHub.class);
	/**
	 * Private here; other code reaches it through getEventSource or FragmentUtils.getEventSource.
	 */
	private ActivityEventSource eventSource = new ActivityEventSource();
	protected EventBus2 eventing = new EventBus2();
	private ActivityHolder activityHolder = new ActivityHolder();

	@Override
	public Activity provideActivity() {
		// After detach this returns the activity stored at attach time rather than null.
		return getHostActivity();
	}

	@Override
	public void onAttach(Activity activity) {
		// Only non-null activities overwrite the stored one.
		activityHolder.setActivity(activity);
		super.onAttach(activity);
	}

	public FragmentActivity getHostActivity() {
		return activityHolder.getActivity(super.getActivity());
	}

	public TActivity getMyActivity() {
		// Casts to MyActivity in FragmentUtils, so another host type throws ClassCastException;
		// the TActivity cast is unchecked.
		return (TActivity) FragmentUtils.getActivity(this);
	}

	public ActivityEventSource getEventSource() {
		return eventSource;
	}

	public ActivityEventHub getEventing() {
		// Uses the activity's hub, not the eventing field, and throws NullPointerException when no
		// activity is found.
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

	public void showToast(String text) {
		// Requires an attached MyActivity; when detached this throws NullPointerException.
		getMyActivity().showToast(text);
	}

	public void showNotice(String text) {
		// Same requirement as showToast; when detached this throws NullPointerException.
		getMyActivity().showNotice(text);
	}

	@Override
	public View findViewById(int id) {
		// Resolved through CommonUtils, not FragmentUtils.findView as in AppFragment.
		return CommonUtils.findFragmentView(this, id);
	}

	public boolean isUnavailable() {
		return FragmentUtils.isUnavailable(this);
	}

	@Override
	public Context getContext() {
		// Has no fallback to the stored activity, so this returns null whenever the fragment is
		// not attached.
		return getActivity();
	}

	@Override
	public void startActivityWithCallback(Intent intent, int requestCode, ActivityResultListener listener) {
		TActivity myActivity = getMyActivity();
		// When no MyActivity is found the request is dropped and the listener never runs.
		if (myActivity != null) {
			myActivity.startActivityWithCallback(intent, requestCode, listener);
		}
	}
	
	protected void runSafely(Runnable runnable) {
		// Passes the concrete runtime class to BackgroundRunner along with the work.
		BackgroundRunner.run(getClass(), runnable);
	}
}
