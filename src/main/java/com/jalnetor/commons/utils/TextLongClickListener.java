/*
 * Shows fixed text as a short toast on long click and returns true, marking the long click as
 * consumed.
 */
package com.jalnetor.commons.utils;

import android.view.View;

class TextLongClickListener implements View.OnLongClickListener {

	private final CharSequence text;

	TextLongClickListener(CharSequence text) {
		this.text = text;
	}

	@Override
	public boolean onLongClick(View view) {
		LongClickToast.showToast(view.getContext(), text);
		return true;
	}

}
