/*
 * Default PreferencesProvider: opens the named SharedPreferences file from the shared application
 * context.
 */
package com.jalnetor.commons.preferences;

import android.content.SharedPreferences;

import com.jalnetor.commons.utils.CommonUtils;

public class ContextPreferencesProvider implements PreferencesProvider {
	@Override
	public SharedPreferences getSharedPreferences2(String fileName, int mode) {
		return CommonUtils.getContext().getSharedPreferences(fileName, mode);
	}
}
