package com.jalnetor.commons.popup;

import android.view.View;

public interface OnPopupItemClick {
	/**
	 * Gets the id of the clicked item.
	 */
	void onItemClick(int which, View view);

	/**
	 * A multi-select popup stays open after a click.
	 */
	boolean isMultiSelect();
}
