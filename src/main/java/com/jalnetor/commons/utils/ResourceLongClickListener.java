/*
 * Shows a string resource as a short toast on long click and returns true, marking the long click
 * as consumed.
 */
package com.jalnetor.commons.utils;

import android.view.View;

class ResourceLongClickListener implements View.OnLongClickListener {

	private final int resId;

	ResourceLongClickListener(int resId) {
		this.resId = resId;
	}

	@Override
	public boolean onLongClick(View view) {
		LongClickToast.showResToast(view.getContext(), resId);
		return true;
	}

}
