/*
 * Static helpers that accept null where String's own methods would throw: contains, startsWith and
 * equalsIgnoreCaseOneOf answer false for null input unless a null is matched against a null, the
 * transforms hand null back, split gives an empty array, and the join overloads write nothing for
 * a null collection or array. Case changes use Locale.US so the result does not depend on the
 * device's locale.
 */
package com.jalnetor.pub.commons.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Null-safe string helpers.
 */
public class StringUtils {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean contains(String s, String part) {
		return s != null && part != null && s.contains(part);
	}

	/**
	 * True if the text starts with any of the prefixes.
	 */
	public static boolean startsWith(String s, String... prefixes) {
		if (s == null) {
			return false;
		}
		for (String prefix : prefixes) {
			// Null prefixes are skipped rather than matched; an empty prefix matches any non-null
			// text.
			if (prefix != null && s.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		// Two nulls are equal; null on either side against actual text is unequal.
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static boolean equalsIgnoreCaseOneOf(String s, Collection<String> candidates) {
		if (candidates != null) {
			for (String candidate : candidates) {
				if (equalsIgnoreCase(s, candidate)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Replaces every occurrence of the literal target; null text stays null.
	 */
	public static String replace(String s, String target, String replacement) {
		return s == null ? null : s.replace(target, replacement);
	}

	/**
	 * Splits on the literal separator and leaves out empty pieces: "/a//b" with "/" gives [a, b].
	 */
	public static String[] split(String s, String separator) {
		List<String> parts = new ArrayList<String>();
		if (s != null) {
			int start = 0;
			while (start <= s.length()) {
				int end = s.indexOf(separator, start);
				if (end < 0) {
					end = s.length();
				}
				// Skips the empty piece between adjacent separators or at either end of the text.
				if (end > start) {
					parts.add(s.substring(start, end));
				}
				// Steps past the whole separator, so multi-character separators work; once end has
				// reached the text length this pushes start beyond it and ends the loop.
				start = end + separator.length();
			}
		}
		return parts.toArray(new String[parts.size()]);
	}

	public static String join(Collection<?> items, String separator) {
		return items == null ? "" : join(items.toArray(), separator);
	}

	public static String join(Object[] items, String separator) {
		StringBuilder sb = new StringBuilder();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (i > 0) {
					sb.append(separator);
				}
				// StringBuilder.append(Object) writes a null item as "null".
				sb.append(items[i]);
			}
		}
		return sb.toString();
	}

	public static String join(int[] items, String separator) {
		StringBuilder sb = new StringBuilder();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (i > 0) {
					sb.append(separator);
				}
				sb.append(items[i]);
			}
		}
		return sb.toString();
	}

	public static String toLowerCase(String s) {
		// Locale.US keeps the mapping fixed, so "I" lowercases to "i" even on a device set to
		// Turkish.
		return s == null ? null : s.toLowerCase(Locale.US);
	}

	public static String toUpperCase(String s) {
		return s == null ? null : s.toUpperCase(Locale.US);
	}

	public static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * Orders null first, then by String.compareTo; gives -1, 0 or 1.
	 */
	public static int compare(String a, String b) {
		if (a == null || b == null) {
			return a == b ? 0 : (a == null ? -1 : 1);
		}
		// signum reduces compareTo's distance to one step: "apple" against "banana" gives -1.
		return Integer.signum(a.compareTo(b));
	}
}
