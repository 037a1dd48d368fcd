package org.chromium.customtabsclient.shared;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * Stand-in for the custom-tabs sample's helper module: picks the browser to open a Custom Tab in.
 */
public class CustomTabsHelper {
	private static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";

	/**
	 * The package of a browser that offers the Custom Tabs service, the default browser first;
	 * null when no browser offers it.
	 */
	public static String getPackageNameToUse(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
		ResolveInfo defaultInfo = pm.resolveActivity(view, 0);
		if (defaultInfo != null && supportsCustomTabs(pm, defaultInfo.activityInfo.packageName)) {
			return defaultInfo.activityInfo.packageName;
		}
		List<ResolveInfo> browsers = pm.queryIntentActivities(view, 0);
		for (ResolveInfo info : browsers) {
			if (supportsCustomTabs(pm, info.activityInfo.packageName)) {
				return info.activityInfo.packageName;
			}
		}
		return null;
	}

	private static boolean supportsCustomTabs(PackageManager pm, String packageName) {
		Intent service = new Intent(ACTION_CUSTOM_TABS_CONNECTION);
		service.setPackage(packageName);
		return pm.resolveService(service, 0) != null;
	}
}
