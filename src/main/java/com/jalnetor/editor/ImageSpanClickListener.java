package com.jalnetor.editor;

import android.text.style.ImageSpan;

/**
 * Told when an image span in a MyEditText is tapped.
 */
public interface ImageSpanClickListener {
	/**
	 * Only the span is passed; its range comes from the text's getSpanStart and getSpanEnd.
	 */
	void onImageSpanClicked(ImageSpan span);
}
