/*
 * Maps four integer icon codes (6, 7, 8 and 9) to drawable resources. getIconRes returns just the
 * resource id, while getIconDrawable also places the icon over a white circle. Any other code
 * throws UnexpectedException carrying that code. Both methods hold the same mapping, so a code
 * added to one must also be added to the other.
 */
package com.jalnetor.cloudsync;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.CircleShape2;
import com.elmelia.R;
import com.elmelia.UnexpectedException;

public class CloudSyncIcons {

	public static Drawable getIconDrawable(int upIcon) {
		int resId;
		if (upIcon == 7) {
			resId = CloudSyncIcons.getFirstIconRes();
		} else if (upIcon == 6) {
			resId = CloudSyncIcons.getSecondIconRes();
		} else if (upIcon == 8) {
			resId = CloudSyncIcons.getThirdIconRes();
		} else if (upIcon == 9) {
			resId = CloudSyncIcons.getFourthIconRes();
		} else {
			throw new UnexpectedException(upIcon);
		}

		Drawable d2 = CommonUtils.getDrawableById(resId);
		// The icon is layered on top of a white circle.
		CircleShape2 shape = new CircleShape2(Color.WHITE, 0);
		// The circle comes first in the array so it sits beneath the icon.
		Drawable dd = SyncUtils.createLayerDrawable(new Drawable[] { new ShapeDrawable(shape), d2 });

		return dd;
	}

	public static int getFirstIconRes() {
		return R.drawable.cloud_circle;
	}

	public static int getSecondIconRes() {
		return R.drawable.shared_circle2;
	}

	public static int getThirdIconRes() {
		return R.drawable.attention_red_circle;
	}

	public static int getFourthIconRes() {
		return R.drawable.ok_circle;
	}

	/**
	 * Uses the same code-to-resource mapping as getIconDrawable but returns the bare resource
	 * without the circle.
	 */
	public static int getIconRes(int upIcon) {
		if (upIcon == 7) {
			return getFirstIconRes();
		} else if (upIcon == 6) {
			return getSecondIconRes();
		} else if (upIcon == 8) {
			return getThirdIconRes();
		} else if (upIcon == 9) {
			return getFourthIconRes();
		} else {
			throw new UnexpectedException(upIcon);
		}

	}

}
