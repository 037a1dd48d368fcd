/*
 * Queries and edits the spans attached to Spannable text. Lookups collect the spans in a range
 * that pass any of several matchers or are instances of any of several classes. isCovered checks
 * whether such spans leave gaps, and clipSpans trims, splits or removes them so a range is free of
 * a style. applyStyle merges overlapping StyleSpans into one widened span, and new spans are set
 * exclusive-inclusive through SpanHelper.
 */
package com.jalnetor.editor.spans;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.jalnetor.commons.text.SpanHelper;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.Comparisons;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Operations on text spans.
 */
public class SpanUtils {

	/**
	 * Returns a new list of the spans in start..end whose object and flags pass at least one
	 * matcher; with no matchers the list is empty.
	 */
	public static List<Object> getSpansMatching(Spannable spannable, int start, int end, SpanMatcher... matchers) {
		List<Object> spans = CommonUtils.newArrayList();
		for (Object span : spannable.getSpans(start, end, Object.class)) {
			if (matchesAny(span, spannable.getSpanFlags(span), matchers))
				spans.add(span);
		}
		return spans;
	}

	/**
	 * Stops at the first matcher that accepts the span.
	 */
	private static boolean matchesAny(Object span, int spanFlags, SpanMatcher... matchers) {
		boolean matches = false;
		for (SpanMatcher matcher : matchers) {
			if (matcher.matches(span, spanFlags)) {
				matches = true;
				break;
			}
		}
		return matches;
	}

	public static List<Object> getSpansOfTypes(Spanned span, Class<?>... spanTypes) {
		return getSpansOfTypes(span, 0, span.length(), spanTypes);
	}

	public static List<Object> getSpansOfTypes(Spanned span, int start, int end, Class<?>... spanTypes) {
		List<Object> spans = CommonUtils.newArrayList();
		for (Object s : span.getSpans(start, end, Object.class)) {
			if (isInstanceOfAny(s, spanTypes)) {
				spans.add(s);
			}
		}
		return spans;
	}

	/**
	 * Uses Class.isInstance, so subclasses count; an empty type list matches nothing.
	 */
	private static boolean isInstanceOfAny(Object span, Class<?>... spanTypes) {
		boolean matches = false;
		for (Class<?> spanType : spanTypes) {
			if (spanType.isInstance(span)) {
				matches = true;
				break;
			}
		}
		return matches;
	}

	/**
	 * A StyleSpan passes if its style shares any bit with styleFlag, so bold-italic passes for
	 * either flag.
	 */
	static boolean hasStyleFlag(Object span, int styleFlag) {
		return ((span instanceof StyleSpan)
				&& (((StyleSpan)span).getStyle() & styleFlag) != 0);
	}

	public static boolean isRangeCovered(Spannable spannable, int a, int b, SpanMatcher matcher) {
		List<Object> spans = getSpansMatching(spannable, a, b, matcher);
		return isCovered(spannable, spans, a, b);
	}

	/**
	 * Sorts the given list in place by span start, then sweeps left to right keeping the furthest
	 * end reached. For range 0-10, spans 0-4 and 3-10 move the reach to 4 then 10, so the range is
	 * covered. Spans 0-3 and 5-10 fail at 5 because the reach of 3 is below it. An empty list
	 * gives false even for an empty range.
	 */
	public static boolean isCovered(final Spannable spannable, List<Object> spans, int fullStart, int fullEnd) {
		boolean covered = true;
		if (spans.size() == 0)
			return false;
		Collections.sort(spans, new Comparator<Object>() {
			@Override
			public int compare(Object o1, Object o2) {
				int a = spannable.getSpanStart(o1);
				int b = spannable.getSpanStart(o2);
				return Comparisons.compare(a, b);
			}
		});
		int nextNeeded = fullStart;
		for (Object s : spans) {
			int spanStart = spannable.getSpanStart(s);
			int spanEnd = spannable.getSpanEnd(s);
			if (nextNeeded < spanStart) {
				// A gap before this span leaves part of the range uncovered.
				return false;
			}
			// Max stops a span nested inside an earlier one from pulling the reach back.
			nextNeeded = Math.max(nextNeeded, spanEnd);
		}
		// Last piece checks out - so we are covered if this is beyond the end.
		covered = (nextNeeded >= fullEnd ? true : false);
		return covered;
	}

	/**
	 * Remove styles of all specified style types for the range.
	 */
	public static void removeMatching(Spannable spannable, int start, int end, SpanMatcher... matchers) {
		// Spans are queried again for each matcher, after the previous matcher's clipping.
		for (SpanMatcher matcher : matchers) {
			List<Object> spans = getSpansMatching(spannable, start, end, matcher);
			clipSpans(spannable, spans, start, end);
		}
	}

	public static void removeOfTypes(Spannable spannable, int start, int end, Class<?>... types) {
		for (Class<?> spanType : types) {
			List<Object> spans = getSpansOfTypes((Spanned)spannable, start, end, spanType);
			clipSpans(spannable, spans, start, end);
		}
	}

	/**
	 * Make sure the {@code keepA}-{@code keepB} range is not covered by the specified list of spans.
	 */
	public static <T> void clipSpans(Spannable spannable, List<T> spans, int keepA, int keepB) {
		// A span inside the range is removed, one running past keepB is cut to start there, one
		// starting before keepA is cut to end there, and one reaching both sides is split. A span
		// 2-10 with keep range 4-6 becomes copies at 2-4 and 6-10.
		for (T span : spans) {
			int aa = spannable.getSpanStart(span);
			int bb = spannable.getSpanEnd(span);
			if (aa >= keepA && bb <= keepB)
				spannable.removeSpan(span);
			else if (aa >= keepA && bb > keepB)
				SpanHelper.setSpan(spannable, span, keepB, bb, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			else if (aa < keepA && bb <= keepB)
				SpanHelper.setSpan(spannable, span, aa, keepA, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			else if (aa < keepA && bb > keepB) {
				// Two new spans with the same settings are built because one span object can be
				// attached at only one range; types not listed here throw.
				Class<? extends Object> spanType = span.getClass();
				CharacterStyle s1 = null, s2 = null;
				// Subclasses of StyleSpan pass here, while the other branches need the exact
				// class.
				if (span instanceof StyleSpan) {
					int style = ((StyleSpan)span).getStyle();
					s1 = new StyleSpan(style);
					s2 = new StyleSpan(style);
				} else if (spanType.equals(UnderlineSpan.class)) {
					s1 = new UnderlineSpan();
					s2 = new UnderlineSpan();
				} else if (spanType.equals(ForegroundColorSpan.class)) {
					int color = ((ForegroundColorSpan)span).getForegroundColor();
					s1 = new ForegroundColorSpan(color);
					s2 = new ForegroundColorSpan(color);
				} else if (spanType.equals(BackgroundColorSpan.class)) {
					int color = ((BackgroundColorSpan)span).getBackgroundColor();
					s1 = new BackgroundColorSpan(color);
					s2 = new BackgroundColorSpan(color);
				} else if (spanType.equals(SubscriptSpan.class)) {
					s1 = new SubscriptSpan();
					s2 = new SubscriptSpan();
				} else if (spanType.equals(SuperscriptSpan.class)) {
					s1 = new SuperscriptSpan();
					s2 = new SuperscriptSpan();
				} else if (spanType.equals(AbsoluteSizeSpan.class)) {
					int size = ((AbsoluteSizeSpan)span).getSize();
					s1 = new AbsoluteSizeSpan(size);
					s2 = new AbsoluteSizeSpan(size);
				} else if (spanType.equals(RelativeSizeSpan.class)) {
					float size = ((RelativeSizeSpan)span).getSizeChange();
					s1 = new RelativeSizeSpan(size);
					s2 = new RelativeSizeSpan(size);
				} else if (spanType.equals(TypefaceSpan.class)) {
					String face = ((TypefaceSpan)span).getFamily();
					s1 = new TypefaceSpan(face);
					s2 = new TypefaceSpan(face);
				} else {
					throw new RuntimeException("Unexpected style: " + span.getClass().getName());
				}
				SpanHelper.setSpan(spannable, s1, aa, keepA, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				SpanHelper.setSpan(spannable, s2, keepB, bb, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				spannable.removeSpan(span);
			}
		}
	}

	/**
	 * True when a matching span that touches point starts somewhere other than point.
	 */
	public static boolean hasMatchStartingElsewhere(Spannable spannable, int point, SpanMatcher matcher) {
		List<Object> spans = getSpansMatching(spannable, point, point, matcher);
		boolean hasMatch = false;
		for (Object span : spans) {
			if (spannable.getSpanStart(span) != point) {
				hasMatch = true;
				break;
			}
		}
		return hasMatch;
	}

	/**
	 * If any StyleSpan overlaps start..end, the new span is widened to the earliest start and
	 * latest end of those spans and the request. For example, an existing span 2-5 with a request
	 * of 4-10 gives 2-10. All overlapping StyleSpans are removed whatever their style.
	 */
	public static void applyStyle(Spannable spannable, int start, int end, StyleSpan styleToApply) {
		// Widening uses every StyleSpan in the range, whatever its style.
		Object[] styles = spannable.getSpans(start, end, StyleSpan.class);
		if (styles.length != 0) {
			start = Math.min(start, minStart(spannable, styles));
			end = Math.max(end, maxEnd(spannable, styles));
		}
		removeAll(spannable, styles);
		SpanHelper.setSpan(spannable, styleToApply, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	}

	public static void removeAll(Spannable spannable, Object[] styles) {
		for (Object span : styles) {
			spannable.removeSpan(span);
		}
	}

	public static <T> void removeOfType(Spannable from, Class<T> type) {
		removeOfType(from, 0, from.length(), type);
	}

	public static <T> void removeOfType(Spannable from, int start, int end, Class<T> type) {
		for (Object span : from.getSpans(start, end, type)) {
			from.removeSpan(span);
		}
	}

	/**
	 * Starting at Integer.MAX_VALUE lets the first span set the minimum; only called with a
	 * non-empty array.
	 */
	private static int minStart(Spannable spannable, Object[] styles) {
		int start = Integer.MAX_VALUE;
		for (Object span : styles) {
			start = Math.min(start, spannable.getSpanStart(span));
		}
		return start;
	}

	/**
	 * Starting at 0 works because ends of attached spans are not negative.
	 */
	private static int maxEnd(Spannable spannable, Object[] styles) {
		int end = 0;
		for (Object span : styles) {
			end = Math.max(end, spannable.getSpanEnd(span));
		}
		return end;
	}

	protected static StyleSpan newStyleSpan(int style) {
		return new StyleSpan(style);
	}

	/**
	 * The cast means a CharSequence that is not Spanned raises ClassCastException.
	 */
	public static Object[] getAllSpans(CharSequence text) {
		Spanned span = (Spanned)text;
		return span.getSpans(0, span.length(), Object.class);
	}

	/**
	 * getSpanStart returns -1 for a span not attached to this text.
	 */
	public static boolean isAttached(Spanned spanned, Object span) {
		return spanned.getSpanStart(span) != -1;
	}

	public static boolean isExclusiveSpan(Spannable text, Object span) {
		return isExclusive(text.getSpanFlags(span));
	}

	public static boolean isExclusive(int spanFlags) {
		return (spanFlags & 0x100) != 0;
	}

}
