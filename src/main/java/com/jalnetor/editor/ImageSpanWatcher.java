package com.jalnetor.editor;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;

import com.jalnetor.editor.spans.SpanUtils;

/**
 * Removes image spans from a range before that range is replaced.
 */
public class ImageSpanWatcher implements TextWatcher {

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Only multi-character replacements are handled; a single-character delete leaves its
		// spans alone.
		if (count > 1) {
			// Drop the image spans inside the range that is about to be replaced.
			SpanUtils.removeOfType((Editable) s, start, start + count, ImageSpan.class);
		}
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
	}
}
