package com.jalnetor.filebrowser;

import com.jalnetor.commons.diagnostic.Track;

/**
 * The file browser's log, under the tag "FileBrowser".
 */
public class FileBrowserLog {
	/**
	 * Keeps the tag in one place; format and args go on to Track unchanged.
	 */
	public static void log(String format, Object... args) {
		Track.me("FileBrowser", format, args);
	}
}
