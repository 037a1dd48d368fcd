/*
 * Adjusts window attributes of activities and dialogs; each method reads the window's
 * LayoutParams, changes them and hands them back with setAttributes, which is what applies the
 * change.
 */
package com.jalnetor.commons.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class DialogWindowUtils {

	public static void setDialogSize(Activity act, float width, float height) {
		WindowManager m = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();
		Window window = act.getWindow();
		WindowManager.LayoutParams p = window.getAttributes();
		// width and height are fractions of the default display, e.g. 0.8 on a 1080-pixel-wide
		// display gives 864 pixels.
		p.width = (int) (d.getWidth() * width);
		p.height = (int) (d.getHeight() * height);
		p.gravity = Gravity.CENTER;
		// Dimming behind needs this flag as well as dimAmount; 0.7 lies on the scale from 0 (no
		// dimming) to 1 (fully dark).
		p.flags |= LayoutParams.FLAG_DIM_BEHIND;
		p.dimAmount = 0.7f;
		window.setAttributes(p);
	}

	public static void setWatchOutsideTouch(Activity act, boolean set) {
		Window window = act.getWindow();
		WindowManager.LayoutParams p = window.getAttributes();
		if (set)
			p.flags |= LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		else
			p.flags = CommonUtils.clearBits(p.flags, LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		window.setAttributes(p);
	}

	public static void setDialogDimAmount(Dialog dlg, float value) {
		setWindowDimAmount(dlg.getWindow(), value);
	}

	public static void setWindowDimAmount(Window window, float value) {
		WindowManager.LayoutParams p = window.getAttributes();
		p.dimAmount = value;
		window.setAttributes(p);
	}

}
