/*
 * Shows toasts through two lazily created, reused Toast objects, one short and one long, built
 * from CommonUtils.getContext; each show sets new text on the same object, while makeToast and the
 * Toast overloads work on toasts the caller supplies.
 */
package com.jalnetor.commons.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	private static Toast shortToast;
	private static Toast longToast;

	public static void show(CharSequence message) {
		showShort(message);
	}

	public static Toast createToast(Context context) {
		return makeToast(context);
	}

	public static void show(Toast toast, String text) {
		showToastText(toast, text);
	}

	public static void showShort(CharSequence message) {
		Toast toast = getShortToast();
		toast.setText(message);
		toast.show();
	}

	/**
	 * The first call needs CommonUtils.getContext to return a context; later calls reuse the same
	 * Toast.
	 */
	private static Toast getShortToast() {
		if (shortToast == null)
			shortToast = Toast.makeText(CommonUtils.getContext(), "", Toast.LENGTH_SHORT);
		return shortToast;
	}

	public static void showLong(CharSequence message) {
		final Toast toast = getLongToast();
		toast.setText(message);
		toast.show();
	}

	private static Toast getLongToast() {
		if (longToast == null)
			longToast = Toast.makeText(CommonUtils.getContext(), "", Toast.LENGTH_LONG);
		return longToast;
	}

	public static Toast makeToast(final Context context) {
		return Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	public static void showToastText(final Toast toast, final String text) {
		toast.setText(text);
		toast.show();
	}
}
