package com.jalnetor.filebrowser.entity.location;

import android.net.Uri;

/**
 * A cloud:// URI taken apart: its query, the path or id it points at, and the child file name.
 */
public class CloudLocation {
	/**
	 * uri is the whole location; the other fields are taken from it.
	 */
	public Uri uri;
	public String path;
	public String id;
	public String fileName;
}
