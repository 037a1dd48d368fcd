/*
 * Provides one matcher per text style, each pairing a test for whether an attached span has that
 * style with a factory for a new span of it. Every matcher first rejects spans whose flags carry
 * bit 0x100. It then checks the span's class or, for bold and italic, the style bits of a
 * StyleSpan. The foreground color, background color and typeface matchers can only test, since
 * their create throws.
 */
package com.jalnetor.editor.spans;

import android.graphics.Typeface;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

public class SpanTypes {

	/**
	 * create builds a StyleSpan with only the bold bit, which matches then accepts again, so
	 * created spans can be found and cleared later.
	 */
	public static final SpanMatcher bold = new SpanMatcher() {
		@Override
		public boolean matches(Object span, int spanFlags) {
			// Exclude internal spans.
			if (hasInternalFlag(spanFlags))
				return false;
			// A StyleSpan carrying both bold and italic bits passes this matcher and the italic
			// one.
			return SpanUtils.hasStyleFlag(span, Typeface.BOLD);
		}

		@Override
		public Object create() {
			return SpanUtils.newStyleSpan(Typeface.BOLD);
		}
	};

	public static final SpanMatcher italic = new SpanMatcher() {
		@Override
		public boolean matches(Object span, int spanFlags) {
			// Exclude internal spans.
			if (hasInternalFlag(spanFlags))
				return false;
			return SpanUtils.hasStyleFlag(span, Typeface.ITALIC);
		}

		@Override
		public Object create() {
			return SpanUtils.newStyleSpan(Typeface.ITALIC);
		}
	};

	public static final SpanMatcher underline = new SpanMatcher() {
		@Override
		public boolean matches(Object span, int spanFlags) {
			// Exclude internal spans.
			if (hasInternalFlag(spanFlags))
				return false;
			// instanceof also accepts subclasses of UnderlineSpan.
			return span instanceof UnderlineSpan;
		}

		@Override
		public Object create() {
			return new UnderlineSpan();
		}
	};

	public static final SpanMatcher strikethrough = new SpanMatcher() {
		@Override
		public boolean matches(Object span, int spanFlags) {
			// Exclude internal spans.
			if (hasInternalFlag(spanFlags))
				return false;
			return span instanceof StrikethroughSpan;
		}

		@Override
		public Object create() {
			return new StrikethroughSpan();
		}
	};

	public static final SpanMatcher foregroundColor = new SpanMatcher() {
		@Override
		public boolean matches(Object span, int spanFlags) {
			// Exclude internal spans.
			if (hasInternalFlag(spanFlags))
				return false;
			return span instanceof ForegroundColorSpan;
		}

		@Override
		public Object create() {
			// Callers must not ask this matcher for a new span, since it throws.
			throw new RuntimeException("Not supported.");
		}
	};

	public static final SpanMatcher backgroundColor = new SpanMatcher() {
		@Override
		public boolean matches(Object span, int spanFlags) {
			// Exclude internal spans.
			if (hasInternalFlag(spanFlags))
				return false;
			return span instanceof BackgroundColorSpan;
		}

		@Override
		public Object create() {
			throw new RuntimeException("Not supported.");
		}
	};

	public static final SpanMatcher typeface = new SpanMatcher() {
		@Override
		public boolean matches(Object span, int spanFlags) {
			// Exclude internal spans.
			if (hasInternalFlag(spanFlags))
				return false;
			return span instanceof TypefaceSpan;
		}

		@Override
		public Object create() {
			throw new RuntimeException("Not supported.");
		}
	};

	public static final SpanMatcher subscript = new SpanMatcher() {
		@Override
		public boolean matches(Object span, int spanFlags) {
			// Exclude internal spans.
			if (hasInternalFlag(spanFlags))
				return false;
			return span instanceof SubscriptSpan;
		}

		@Override
		public Object create() {
			// Each call returns a new span object, so every application gets its own attachment.
			return new SubscriptSpan();
		}
	};

	public static final SpanMatcher superscript = new SpanMatcher() {
		@Override
		public boolean matches(Object span, int spanFlags) {
			// Exclude internal spans.
			if (hasInternalFlag(spanFlags))
				return false;
			return span instanceof SuperscriptSpan;
		}

		@Override
		public Object create() {
			return new SuperscriptSpan();
		}
	};

	/**
	 * Tests bit 0x100 of the span flags; SpanUtils.isExclusive tests the same bit.
	 */
	protected static boolean hasInternalFlag(int flag) {
		return (flag & 0x100) != 0;
	}
}
