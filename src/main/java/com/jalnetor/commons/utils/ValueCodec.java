/*
 * Converts dates and string lists to and from single strings for storage: dates become decimal
 * millisecond counts, and lists become comma-joined Base64 items.
 */
package com.jalnetor.commons.utils;

import com.jalnetor.pub.commons.utils.StringUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ValueCodec {

	public static String dateToString(Date date) {
		return date == null ? null : "" + date.getTime();
	}

	public static Date stringToDate(String text) {
		return text == null ? null : new Date(Long.parseLong(text));
	}

	public static String encodeList(List<String> list) {
		// A null or empty list encodes to null, which decodes back to an empty list.
		if (list == null || list.size() == 0) {
			return null;
		}

		String[] parts = new String[list.size()];
		for (int i = 0; i < parts.length; i++) {
			// Base64 text contains no commas, so commas inside an item cannot break the join.
			parts[i] = Base64Utils.encode(list.get(i));
		}

		return StringUtils.join(parts, ",");
	}

	public static List<String> decodeList(String text) {
		if (text != null) {
			String[] parts = StringUtils.split(text, ",");
			for (int i = 0; i < parts.length; i++) {
				parts[i] = Base64Utils.decode(parts[i]);
			}
			return Arrays.asList(parts);
		}

		return Collections.emptyList();
	}

}
