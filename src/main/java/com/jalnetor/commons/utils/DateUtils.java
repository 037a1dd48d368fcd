/*
 * Date helpers for time-of-day comparison, duration text, minute and day offsets and unit
 * conversion, all done through millisecond arithmetic on java.util.Date.
 */
package com.jalnetor.commons.utils;

import com.elmelia.UnexpectedException;

import java.util.Date;

public class DateUtils {

	/**
	 * Two nulls count as equal and one null as different, so compareTimeOfDay, which throws on
	 * null, is reached only with both dates set; the date part and milliseconds are ignored.
	 */
	public static boolean isSameTime(Date a, Date b) {
		if (a == null && b == null)
			return true;
		if (a == null || b == null)
			return false;
		if (compareTimeOfDay(a, b) != 0)
			return false;
		return true;
	}

	/**
	 * @return <0, if (a < b)<br>
	 *         0, if (a == b)<br>
	 *         >0, if (a > b)
	 */
	public static int compareTimeOfDay(Date a, Date b) {
		if (a == null || b == null)
			throw new UnexpectedException("Parameters can't be null.");
		// Both times are moved onto the same fixed day in local time, so only hours, minutes and
		// seconds decide, e.g. 23:00 on one day is after 01:00 on any other day.
		long x = new Date(0, 0, 0, a.getHours(), a.getMinutes(), a.getSeconds()).getTime();
		long y = new Date(0, 0, 0, b.getHours(), b.getMinutes(), b.getSeconds()).getTime();
		int k = 0;
		if (x < y)
			k = -1;
		else if (x > y)
			k = 1;
		return k;
	}

	/**
	 * Zero parts are dropped only when nothing nonzero follows them, e.g. 3725 gives "1h 2m 5s",
	 * 3600 gives "1h", 3605 gives "1h 0m 5s" and 0 gives "0s".
	 */
	public static String formatDuration(long seconds) {
		long hours = (seconds / 3600);
		long mins = (seconds % 3600) / 60;
		long secs = (seconds % 3600) % 60;

		if (hours != 0) {
			if ((mins == 0) && (secs == 0))
				return String.format("%sh", hours);
			else if (secs == 0)
				return String.format("%sh %sm", hours, mins);
			else
				return String.format("%sh %sm %ss", hours, mins, secs);
		} else if (mins != 0) {
			return ((secs != 0) ? String.format("%sm %ss", mins, secs) : String.format("%sm", mins));
		} else
			return String.format("%ss", secs);
	}

	public static Date now() {
		return new Date();
	}

	public static Date certainMinutesEarlier(Date date, int minutes) {
		return new Date(date.getTime() - minutesToMilliseconds(minutes));
	}

	public static Date certainDaysLater(Date date, int days) {
		// 24L makes the product long, e.g. 30 days is 2,592,000,000 ms, beyond the int maximum.
		return new Date(date.getTime() + days * 24L * 60 * 60 * 1000);
	}

	/**
	 * Strictly earlier.
	 */
	public static boolean lt(Date a, Date b) {
		return a.getTime() < b.getTime();
	}

	/**
	 * a minus b, in milliseconds.
	 */
	public static long delta(Date a, Date b) {
		return a.getTime() - b.getTime();
	}

	/**
	 * Whole days, rounded down.
	 */
	public static long millisecondsToDays(long millis) {
		return millis / (24L * 60 * 60 * 1000);
	}

	public static long millisecondsToSeconds(long millis) {
		return millis / 1000;
	}

	public static long hoursToMilliseconds(int hours) {
		return hours * 60L * 60 * 1000;
	}

	public static long minutesToMilliseconds(int minutes) {
		return minutes * 60L * 1000;
	}

}
