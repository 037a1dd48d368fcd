/*
 * Sets a view's elevation, where supported, using dp converted to pixels: 8dp for hide and 2dp for
 * show.
 */
package com.jalnetor.cloudsync.dropboxtest;

import android.view.View;

import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.commons.utils.Dimens;

public class ViewVisibility {
	public static void hide(View view) {
		SyncUtils.setElevationIfSupported(view, Dimens.dpToPx(8));
	}

	public static void show(View view) {
		SyncUtils.setElevationIfSupported(view, Dimens.dpToPx(2));
	}
}
