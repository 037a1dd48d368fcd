/*
 * Formats byte counts in binary units with one decimal, using the US locale.
 */
package com.jalnetor.filebrowser.format;

import java.util.Locale;

public class Formatters {
	public static final SizeFormat size = new SizeFormat();

	/** Bytes as "512 B", "1.5 KB", "2.0 MB"... */
	public static class SizeFormat {
		public String format(long bytes) {
			if (bytes < 1024)
				return bytes + " B";
			String units = "KMGTPE";
			double value = bytes;
			// unit starts at -1 so that the first division lands on K: 1536 gives 1.5 KB. The loop
			// stops at E.
			int unit = -1;
			while (value >= 1024 && unit < units.length() - 1) {
				value /= 1024;
				unit++;
			}
			return String.format(Locale.US, "%.1f %sB", value, units.charAt(unit));
		}
	}
}
