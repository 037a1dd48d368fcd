/*
 * Told the clicked adapter position after showAdapter's popup closes.
 */
package com.jalnetor.commons.popup;

public interface OnPopupPositionSelected {
	void onSelected(int position);
}
