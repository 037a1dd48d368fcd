/*
 * Static helpers shared by both fragment bases for host lookup, event-source access and
 * availability checks; the host is always found by casting CommonUtils' fragment activity to
 * MyActivity.
 */
package com.jalnetor.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.jalnetor.commons.CopyOptions;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.ActivityEventHub;

public class FragmentUtils {
	public static MyActivity getActivity(Fragment fragment) {
		return (MyActivity) CommonUtils.getFragmentActivity(fragment);
	}

	public static ActivityEventSource getEventSource(Fragment fragment) {
		ActivityEventSource eventSource;
		if (fragment instanceof BaseFragment) {
			eventSource = ((BaseFragment<?>) fragment).getEventSource();
		} else if (fragment instanceof AppFragment) {
			eventSource = ((AppFragment<?>) fragment).getEventSource();
		} else {
			// Only BaseFragment and AppFragment carry an event source; any other fragment throws.
			throw new RuntimeException();
		}
		return eventSource;
	}

	public static void runWhenActive(Fragment fragment, Runnable whenActive) {
		// CopyOptions.defaultRunnable is used as the unavailable branch.
		runWhenActive(fragment, whenActive, CopyOptions.defaultRunnable);
	}

	/**
	 * With no MyActivity, whenUnavailable runs at once on the calling thread; otherwise the choice
	 * is made on the UI thread from the activity's finished flag and the fragment's view.
	 */
	public static void runWhenActive(final Fragment fragment, final Runnable whenActive, final Runnable whenUnavailable) {
		MyActivity activity = getActivity(fragment);
		if (activity == null) {
			whenUnavailable.run();
		} else {
			activity.runWhenActive(new Runnable() {
				@Override
				public void run() {
					// Checked when the posted task runs, so a view destroyed after posting still
					// leads to whenUnavailable.
					if (fragment.getView() == null) {
						whenUnavailable.run();
					} else {
						whenActive.run();
					}
				}
			}, whenUnavailable);
		}
	}

	public static View findView(Fragment fragment, int id) {
		// Throws NullPointerException when the fragment has no view.
		return fragment.getView().findViewById(id);
	}

	public static boolean isUnavailable(Fragment fragment) {
		MyActivity activity = getActivity(fragment);
		// True for a missing or finished activity, or for a fragment that has no view.
		return activity == null || activity.isFinished() || fragment.getView() == null;
	}

	public static ActivityEventHub getEventing(Fragment fragment) {
		MyActivity myActivity = getActivity(fragment);
		// Returns null for a missing activity instead of throwing, unlike the fragments'
		// getEventing.
		return myActivity == null ? null : myActivity.getEventing();
	}
}
