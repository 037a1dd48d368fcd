/*
 * Attaches long-click listeners to views that show a short toast with fixed text or a string
 * resource; the listener classes call back into showToast and showResToast here.
 */
package com.jalnetor.commons.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class LongClickToast {

	/**
	 * Null or empty text leaves the view's current long-click listener in place, so no blank toast
	 * appears.
	 */
	public static void setLongClickToast(View view, CharSequence text) {
		if (text == null)
			return;
		if (text.length() == 0)
			return;
		view.setOnLongClickListener(new TextLongClickListener(text));
	}

	public static void setLongClickResToast(View view, int textId) {
		view.setOnLongClickListener(new ResourceLongClickListener(textId));
	}

	static void showToast(Context context, CharSequence text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
	}

	static void showResToast(Context context, int resourceId) {
		Toast toast = Toast.makeText(context, resourceId, Toast.LENGTH_SHORT);
		toast.show();
	}

}
