/*
 * Fills an existing view from an item and its position, with the same shape as
 * TextListAdapter.bindItemView.
 */
package com.elmelia;

import android.view.View;

public interface ViewBinder {
	void bindView(View view, Object item, int position);
}
