/*
 * Formats a date or a time with the user's locale settings through the application context; a null
 * date gives an empty string.
 */
package com.jalnetor.filebrowser.util;

import android.text.format.DateFormat;

import com.jalnetor.commons.utils.CommonUtils;

import java.util.Date;

public class DateFormatter {
	public static String formatDate(Date date) {
		return date == null ? "" : DateFormat.getDateFormat(CommonUtils.getContext()).format(date);
	}

	public static String formatTime(Date date) {
		return date == null ? "" : DateFormat.getTimeFormat(CommonUtils.getContext()).format(date);
	}
}
