/*
 * Static helpers that put spans on Spannable text, append spanned text to a builder and read a
 * span's start, end and flags back into a SpanInfo. Each method is one call into the android.text
 * API, so span ranges follow its rules.
 */
package com.jalnetor.commons.spans;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class SpanUtils {

	/**
	 * Over the whole text.
	 */
	public static void setSpan(Spannable text, Object span, int flags) {
		text.setSpan(span, 0, text.length(), flags);
	}

	public static void setSpan(Spannable text, Object span, int start, int end, int flags) {
		text.setSpan(span, start, end, flags);
	}

	/**
	 * Appends the text with the span over it.
	 */
	public static void appendWithSpans(SpannableStringBuilder builder, String text, Object span) {
		// The start is read before appending so the span covers exactly the new text;
		// EXCLUSIVE_EXCLUSIVE keeps it from growing over text inserted later at either end.
		int start = builder.length();
		builder.append(text);
		builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * For a span not attached to the text the platform gives -1 for start and end and 0 for flags.
	 */
	public static SpanInfo getSpanInfo(Spanned text, Object span) {
		SpanInfo info = new SpanInfo();
		info.start = text.getSpanStart(span);
		info.end = text.getSpanEnd(span);
		info.flags = text.getSpanFlags(span);
		return info;
	}

	public static String toText(Spannable text) {
		return text.toString();
	}
}
