package com.jalnetor.commons.spans;

/**
 * Where a span sits in a text, and its flags.
 */
public class SpanInfo {
	/**
	 * These hold what Spanned reports, so start and end are -1 for a span not in the text.
	 */
	public int start;
	public int end;
	public int flags;
}
