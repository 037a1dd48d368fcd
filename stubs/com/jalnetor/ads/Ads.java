package com.jalnetor.ads;

import android.app.Activity;

/**
 * Stand-in for the ad service: no ad network is contacted and nothing is shown. It only lets the
 * screens' start, stop and ad-slot calls run.
 */
public class Ads {

	public static void onStartActivity(Activity activity) {
	}

	public static void onStopActivity(Activity activity) {
	}

	/**
	 * The container keeps its own content; no ad view is added to it.
	 */
	public static void append(Activity activity, int containerViewId, AdArgs args) {
	}
}
