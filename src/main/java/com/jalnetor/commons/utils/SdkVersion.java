/*
 * Holds two cached values: the app's package version, loaded once from PackageManager into a
 * lazily created singleton, and the platform API level parsed from Build.VERSION.SDK. Both can be
 * overridden: setVersion replaces the singleton without a package lookup, and setSdkVersion
 * replaces the cached level.
 */
package com.jalnetor.commons.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class SdkVersion {

	private static SdkVersion instance;
	public int versionCode;
	public String versionName;
	/**
	 * The same as versionName.
	 */
	public String version;

	public static final int SDK_HONEYCOMB = 11;
	public static final int SDK_ICE_CREAM_SANDWICH = 14;

	private SdkVersion() {
	}

	private void loadPackageInfo() {
		PackageInfo info = null;
		try {
			Context context = CommonUtils.getContext();
			PackageManager manager = context.getPackageManager();
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The checked lookup failure is rethrown unchecked, so callers of getInstance need no
			// catch clause.
			throw new RuntimeException(e);
		}
		versionName = info.versionName;
		version = versionName;
		versionCode = info.versionCode;
	}

	/**
	 * Synchronized, so concurrent first callers share one package lookup.
	 */
	public static synchronized SdkVersion getInstance() {
		if (instance == null) {
			instance = new SdkVersion();
			instance.loadPackageInfo();
		}
		return instance;
	}

	public static synchronized void setVersion(String versionName, int versionCode) {
		instance = new SdkVersion();
		instance.versionName = versionName;
		instance.version = versionName;
		instance.versionCode = versionCode;
	}

	/**
	 * -1 marks the level as not yet read; any other value, including one set by setSdkVersion or
	 * useEclairSdk (7), is returned as is.
	 */
	private static int sdkVersion = -1;

	public static SdkVersion get() {
		return getInstance();
	}

	public static int getSdkInt() {
		return getSdkVersion();
	}

	public static int getSdkVersion() {
		if (sdkVersion == -1) {
			String ver = Build.VERSION.SDK;
			sdkVersion = Integer.parseInt(ver);
		}
		return sdkVersion;
	}

	public static void setSdkVersion(int sdkVersion) {
		SdkVersion.sdkVersion = sdkVersion;
	}

	public static void useEclairSdk() {
		setSdkVersion(7);
	}

}
