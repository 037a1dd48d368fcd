package com.jalnetor.editor.spans;

/**
 * Recognizes the spans of one formatting kind and makes a new span of that kind.
 */
public interface SpanMatcher {
	/**
	 * spanFlags are the span's flags in its text, as getSpanFlags returns them.
	 */
	boolean matches(Object span, int spanFlags);

	Object create();
}
