/*
 * Splits the time between two dates into whole days plus leftover hours, minutes and seconds; for
 * example, 90061 seconds gives one of each.
 */
package com.jalnetor.text;

import java.util.Date;

public class TimeSpan {

	public long seconds;
	public long minutes;
	public long hours;
	public long days;

	public TimeSpan(Date start, Date end) {
		seconds = (end.getTime() - start.getTime()) / 1000;
		minutes = seconds / 60;
		hours = minutes / 60;
		days = hours / 24;
		seconds %= 60;
		minutes %= 60;
		hours %= 24;
	}

}
