package com.jalnetor.about;

import com.jalnetor.app.AppInfo;

/**
 * Compares a version code with the running app's version code.
 */
public class VersionChecker {

	public static boolean isCurrentVersion(int version) {
		return AppInfo.getInstance().getVersionCode() == version;
	}

}
