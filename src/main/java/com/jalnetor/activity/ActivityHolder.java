/*
 * Remembers the last non-null activity a fragment was attached to, so getActivity can fall back to
 * it when the framework reports none.
 */
package com.jalnetor.activity;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

public class ActivityHolder {
	private FragmentActivity activity;

	public void setActivity(Activity activity) {
		// An activity that is not a FragmentActivity throws ClassCastException here.
		storeActivity((FragmentActivity) activity);
	}

	public FragmentActivity getActivity(FragmentActivity value) {
		return value == null ? activity : value;
	}

	private void storeActivity(FragmentActivity activity) {
		if (activity != null) {
			this.activity = activity;
		}
	}
}
