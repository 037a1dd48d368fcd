/*
 * Stack entry holding a screen's items, its scroll position and its title.
 */
package com.elmelia.preferences;

import java.util.List;

class ScreenState2 {
	public List<PreferenceItem> items;
	public int firstVisiblePosition;
	public int offsetTop;
	public CharSequence title;
}
