/*
 * Formats the span between two dates as text, with a caller-given label and a space placed in
 * front. Android's relative-time string is tried first. If that throws
 * UnknownFormatConversionException, a fixed English description in days, hours or minutes is used
 * instead, with the alternative label.
 */
package com.jalnetor.text;

import android.text.format.DateUtils;

import com.jalnetor.commons.utils.CommonUtils;

import java.util.Date;
import java.util.UnknownFormatConversionException;

public class RelativeTime {

	public static String formatRelative(Date then, Date now, String format, String noFormat) {
		String text;
		try {
			text = getRelativeSpan(then, now);
			text = prefixWith(format, text);
		} catch (UnknownFormatConversionException e) {
			// Fall back to a plain English description
			text = describeElapsed(then, now);
			text = prefixWith(noFormat, text);
		}
		return text;
	}

	private static String prefixWith(String format, String text) {
		// A label that isEmptyString rejects adds nothing, so no leading space appears.
		if (!CommonUtils.isEmptyString(format))
			text = format + " " + text;
		return text;
	}

	private static String describeElapsed(Date then, Date now) {
		String text;
		TimeSpan span = new TimeSpan(then, now);
		// Only the largest nonzero unit is shown, so 1 day and 5 hours gives "1 day."
		if (span.days == 0) {
			if (span.hours == 0) {
				if (span.minutes == 0) {
					text = String.format("less than a minute ago.");
				} else if (span.minutes == 1) {
					text = String.format("1 min ago.");
				} else {
					text = String.format("%s mins ago.", span.minutes);
				}
			} else {
				if (span.hours == 1) {
					text = String.format("%s hour.", span.hours);
				} else {
					text = String.format("%s hours.", span.hours);
				}
			}
		} else {
			if (span.days == 1) {
				text = String.format("%s day.", span.days);
			} else {
				text = String.format("%s days.", span.days);
			}
		}
		return text;
	}

	private static String getRelativeSpan(Date then, Date now) {
		String text;
		// Uses a minimum resolution of 0 and no flags.
		text = (String) DateUtils.getRelativeTimeSpanString(then.getTime(), now.getTime(), 0, 0);
		return text;
	}

}
