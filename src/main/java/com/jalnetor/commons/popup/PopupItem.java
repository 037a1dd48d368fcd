/*
 * One row of showList: text is shown, id is passed to the click listener.
 */
package com.jalnetor.commons.popup;

public class PopupItem {
	public int id;
	public CharSequence text;
}
