package com.jalnetor.about;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.SdkVersion;

/**
 * Compares a version code with the running app's version code.
 */
public class VersionChecker {

	private static final String PREFS_KEY_EULA_VERSION = "eula_version";

	public static boolean isCurrentVersion(int version) {
		return SdkVersion.getInstance().versionCode == version;
	}

	/**
	 * True only when this very EULA version was accepted; a new version has to be accepted again.
	 */
	public static boolean isAccepted(int eulaVersion) {
		return getPrefs().getInt(PREFS_KEY_EULA_VERSION, -1) == eulaVersion;
	}

	public static void markAccepted(int eulaVersion) {
		getPrefs().edit().putInt(PREFS_KEY_EULA_VERSION, eulaVersion).commit();
	}

	private static SharedPreferences getPrefs() {
		// The same private "my_prefs" file as ReleaseVersionPrefs.
		return CommonUtils.getContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
	}

}
