/*
 * Supplies SharedPreferences by file name and mode; SettingsStore looks it up through
 * ServiceLocator.
 */
package com.jalnetor.commons.preferences;

import android.content.SharedPreferences;

public interface PreferencesProvider {
	SharedPreferences getSharedPreferences2(String fileName, int mode);
}
