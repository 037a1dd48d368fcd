/*
 * Looks up installed packages through the app context's PackageManager. A NameNotFoundException
 * becomes a null PackageInfo, so isPackageInstalled is just a null check. Flags 0 ask for no
 * optional details.
 */
package com.jalnetor.commons.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {
	public static boolean isPackageInstalled(String packageName) {
		return getPackageInfo(packageName) != null;
	}

	public static PackageInfo getPackageInfo(String packageName) {
		PackageManager manager = CommonUtils.getContext().getPackageManager();

		PackageInfo p;
		try {
			p = manager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			p = null;
		}
		return p;
	}

	public static String getPackageName2() {
		return CommonUtils.getContext().getPackageName();
	}
}
