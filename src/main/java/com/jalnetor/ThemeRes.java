package com.jalnetor;

/**
 * The theme the file browser sets on itself (an AppCompat theme with an action bar); the host app
 * may replace it.
 */
public class ThemeRes {
	/**
	 * Not final, so the host app can assign another style resource.
	 */
	public static int THEME = R.style.AppTheme;
}
