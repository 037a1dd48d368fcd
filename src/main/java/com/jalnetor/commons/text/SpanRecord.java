package com.jalnetor.commons.text;

/**
 * A span with its place in a text, as the editor's history keeps it.
 */
public class SpanRecord {
	public Object span;
	public int start;
	public int end;
	/**
	 * The flags are kept as read, so a restored span keeps its inclusive or exclusive ends.
	 */
	public int flags;
}
