/*
 * Gives the commons code one place to read resource ids from. The nested classes of mutable ints
 * are filled in by the app at startup, while the final classes copy their ids straight from the
 * app's R class.
 */
package com.jalnetor.commons;

import com.jalnetor.cloudsync.R;

/**
 * Resource ids the commons libraries use: Strings and Layouts are set by the application at
 * start; the others are the app's own resources.
 */
public class CommonsR {

	/**
	 * Each field holds 0 until the app assigns it, so reading one before startup sets it gives no
	 * valid string id.
	 */
	public static class Strings {
		public static int delete;
		public static int error;
		public static int caption;
		public static int no;
		public static int ok;
		public static int message;
		public static int empty;
		public static int yes;
		public static int cancel;
		public static int close;
	}

	/**
	 * Like Strings, this is set at startup and reads 0 until then.
	 */
	public static class Layouts {
		public static int alertDialogTitle;
	}

	/**
	 * These are final copies of R ids, so the commons code compiles against CommonsR instead of
	 * the app package's R.
	 */
	public static final class id {
		public static final int margin_x = R.id.margin_x;
		public static final int margin_y = R.id.margin_y;
		public static final int checkbox = R.id.checkbox;
		public static final int container = R.id.container;
		public static final int header = R.id.header;
		public static final int icon = R.id.icon;
		public static final int separator = R.id.separator;
		public static final int summary = R.id.summary;
		public static final int title = R.id.title;
		public static final int swipe_first_label = R.id.swipe_first_label;
		public static final int swipe_second_label = R.id.swipe_second_label;
		public static final int swipe_checkbox = R.id.swipe_checkbox;
	}

	public static final class drawable {
		public static final int swipe_first_label_dark = R.drawable.swipe_first_label_dark;
		public static final int swipe_first_label_light = R.drawable.swipe_first_label_light;
		public static final int swipe_first_label_plain = R.drawable.swipe_first_label_plain;
	}

	public static final class layout {
		public static final int preference_item = R.layout.preference_item;
	}
}
