/*
 * Holds weekday constants numbered 1 for Sunday through 7 for Saturday, the same positions used by
 * DateFormatSymbols.getWeekdays, along with short names and tests on sets of days. When the class
 * loads, the static block cuts the default-locale weekday names down to two letters and fills the
 * weekend, work-day and all-day arrays that the set tests use.
 */
package com.jalnetor.helpers;

import java.text.DateFormatSymbols;
import java.util.Set;

public class WeekdayHelper {
	private static final String[] weekdayNames = new DateFormatSymbols().getWeekdays();
	private static String[] shortWeekdayNames = new String[weekdayNames.length];
	public static final int SUNDAY = 1;
	public static final int MONDAY = 2;
	public static final int TUESDAY = 3;
	public static final int WEDNESDAY = 4;
	public static final int THURSDAY = 5;
	public static final int FRIDAY = 6;
	public static final int SATURDAY = 7;

	public static final int[] WEEKEND_DAYS;
	public static final int[] WORK_DAYS;
	public static final int[] ALL_DAYS;

	static {
		for (int i = 0; i < weekdayNames.length; i++) {
			String s = weekdayNames[i];
			// Null entries are skipped, and names of two characters or fewer are kept whole; e.g.
			// "Monday" becomes "Mo".
			if (s == null) {
				continue;
			}
			if (s.length() > 2) {
				s = s.substring(0, 2);
			}
			shortWeekdayNames[i] = s;
		}
		WEEKEND_DAYS = new int[] { SUNDAY, SATURDAY };
		WORK_DAYS = new int[] { MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY };
		ALL_DAYS = new int[] { SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY };
	}

	public static boolean isEveryDay(Set<Integer> days) {
		// Only the size is checked, so any seven distinct integers count as every day.
		return days.size() == 7;
	}

	public static boolean isWorkWeek(Set<Integer> days) {
		// True only when all five work days are present and neither weekend day is; values outside
		// 1 to 7 do not affect the result.
		for (int i : WORK_DAYS) {
			if (!days.contains(i)) {
				return false;
			}
		}
		for (int i : WEEKEND_DAYS) {
			if (days.contains(i)) {
				return false;
			}
		}
		return true;
	}

	public static boolean isWeekendOnly(Set<Integer> days) {
		// The mirror of isWorkWeek: true only when both weekend days are present and no work day
		// is.
		for (int i : WORK_DAYS) {
			if (days.contains(i)) {
				return false;
			}
		}
		for (int i : WEEKEND_DAYS) {
			if (!days.contains(i)) {
				return false;
			}
		}
		return true;
	}

	public static String getShortWeekdayName(int weekday) {
		// weekday indexes the array directly, so callers pass the 1-to-7 constants.
		return shortWeekdayNames[weekday];
	}

}
