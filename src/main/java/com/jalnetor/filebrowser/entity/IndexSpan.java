/*
 * Clickable span that passes its index to one static ValueListener and draws without an underline.
 */
package com.jalnetor.filebrowser.entity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalnetor.filebrowser.callbacks.ValueListener;

public class IndexSpan extends ClickableSpan {

	private int index;
	/**
	 * Static, so every span shares one handler, and it must be set before any span is clicked.
	 */
	public static ValueListener handler;

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}

	public IndexSpan(int index) {
		this.index = index;
	}

	@Override
	public void onClick(View widget) {
		handler.onSelected(index);
	}
}
