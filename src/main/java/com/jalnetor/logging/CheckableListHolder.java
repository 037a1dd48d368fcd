/*
 * Keeps a list view and a check box together in one object.
 */
package com.jalnetor.logging;

import android.widget.CheckBox;
import android.widget.ListView;

class CheckableListHolder {
	public ListView listView;
	public CheckBox checkBox;
}
