/*
 * Shows a string resource to the user, as a short toast or through CloudUtils.showMessage; the ids
 * resolve through Strings.
 */
package com.jalnetor.filebrowser.utils;

import android.app.Activity;
import android.widget.Toast;

import com.jalnetor.filebrowser.cloud.CloudUtils;

public class Notifier {
	public static void show(Activity activity, int resId) {
		Toast.makeText(activity, Strings.get(resId), Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Activity activity, int resId) {
		CloudUtils.showMessage(activity, Strings.get(resId));
	}
}
