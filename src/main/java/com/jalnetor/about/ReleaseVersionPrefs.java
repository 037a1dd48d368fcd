/*
 * Remembers the last version name marked as shown, stored under the "version" key in the private
 * "my_prefs" preferences file. isReleaseShown compares the stored name with the current one, and
 * markReleaseShown overwrites it, so each new version name reads as unshown until it is marked.
 */
package com.jalnetor.about;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.utils.SdkVersion;

public class ReleaseVersionPrefs {

	private static final String PREFS_KEY_VERSION = "version";

	public static boolean isReleaseShown() {
		SharedPreferences prefs = getPrefs();
		// This is null when nothing has been stored yet, so the comparison below is false.
		String value = prefs.getString(PREFS_KEY_VERSION, null);
		SdkVersion version = getCurrentVersion();
		return version.versionName.equals(value);
	}

	public static void markReleaseShown() {
		SdkVersion version = getCurrentVersion();
		SharedPreferences prefs = getPrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFS_KEY_VERSION, version.versionName);
		// commit writes synchronously, so the new value is stored before the method returns.
		editor.commit();
	}

	private static SharedPreferences getPrefs() {
		Context context = ServiceLocator.get(Context.class);
		SharedPreferences prefs = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
		return prefs;
	}

	private static SdkVersion getCurrentVersion() {
		return SdkVersion.get();
	}

}
