package com.jalnetor.commons.spans;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span drawn as a link in the text's own colour.
 */
public abstract class LinkSpan extends ClickableSpan {
	@Override
	public void updateDrawState(TextPaint paint) {
		// Not calling super keeps the text's own colour; only the underline is added.
		paint.setUnderlineText(true);
	}
}
