package com.jalnetor.commons;

import android.app.Activity;

/**
 * Implemented by fragments that know their host activity even when getActivity() gives null.
 */
public interface ActivityProvider {
	Activity provideActivity();

	Activity getHostActivity();
}
